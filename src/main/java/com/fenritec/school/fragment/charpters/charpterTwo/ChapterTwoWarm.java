/*
 * Warm-up screen built on WarmFragment: it supplies the layout to inflate, and setElements looks
 * up the warm_montext view into the inherited superTextView field. action does nothing, and the
 * lifecycle and fling overrides only pass on to the base class.
 */
package com.fenritec.school.fragment.charpters.charpterTwo;

import com.king.view.supertextview.SuperTextView;
import com.fenritec.school.R;
import com.fenritec.school.utils.WarmFragment;

public class ChapterTwoWarm extends WarmFragment {
    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_chapter_two_study_warm;
    }

    @Override
    public void setElements() {
        superTextView.setAlpha(1.0f);
        superTextView = getView().findViewById(R.id.warm_montext);
    }

    @Override
    public void action() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void leftFling() {
        super.leftFling();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
