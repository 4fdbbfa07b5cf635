/*
 * Answers Policy's dialog; the flag lives in the default preferences file, and disagreeing
 * finishes only the activity that showed the dialog.
 */
package com.fenritec.school;

import android.app.Activity;

import com.fenritec.common.utils.SPUtils;
import com.fenritec.school.fragment.policy.Policy;

/**
 * Agreeing records that the summary was shown, so it does not show again; disagreeing closes
 * the app.
 */
public class SchoolActivityPolicyListener implements Policy.RuleListener {
    @Override
    public void rule(Activity activity, boolean agree) {
        if (agree) {
            SPUtils.getInstance().put("has_show_private", true);
        } else {
            activity.finish();
        }
    }
}
