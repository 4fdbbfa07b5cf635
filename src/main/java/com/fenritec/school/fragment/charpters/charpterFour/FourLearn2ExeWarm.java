/*
 * A warm-up screen with nothing of its own to do: it supplies its layout and text view to
 * WarmFragment, and its action is empty.
 */
package com.fenritec.school.fragment.charpters.charpterFour;

import com.fenritec.school.R;
import com.fenritec.school.utils.WarmFragment;

public class FourLearn2ExeWarm extends WarmFragment {
    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_one_learn2_exe_warm;
    }

    @Override
    public void action() {

    }

    @Override
    public void setElements() {
        superTextView = getView().findViewById(R.id.level1_stu2exe);
    }
}
