/*
 * A lazily made, stateless singleton; showRuleDialog tints each occurrence of the two document
 * names and shows a dialog that can only be closed by one of its two buttons, whose choice goes to
 * the listener.
 */
package com.fenritec.school.fragment.policy;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

/**
 * The summary of the user agreement and privacy policy, shown before first use. The names of the
 * two documents in the text take the link colour.
 */
public class Policy {
    private static final String[] DOCUMENTS = {"《用户协议》", "《隐私政策》"};
    private static Policy instance;

    public interface RuleListener {
        void rule(Activity activity, boolean agree);
    }

    public static synchronized Policy getInstance() {
        if (instance == null) {
            instance = new Policy();
        }
        return instance;
    }

    public void showRuleDialog(Activity activity, String title, String content, int linkColorRes, RuleListener listener) {
        SpannableString text = new SpannableString(content);
        for (String document : DOCUMENTS) {
            // Restarting the search one past each hit finds every occurrence, so a name at index 4
            // and again at 30 gets two spans; the spans only colour the text and are not
            // clickable.
            for (int i = content.indexOf(document); i >= 0; i = content.indexOf(document, i + 1)) {
                // linkColorRes must name a colour resource; it is resolved once per span.
                text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, linkColorRes)), i, i + document.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(text)
                .setCancelable(false)
                .setPositiveButton("同意", (dialog, which) -> listener.rule(activity, true))
                .setNegativeButton("不同意", (dialog, which) -> listener.rule(activity, false))
                .show();
    }
}
