/*
 * Shows a chapter-three warm-up screen: it loads this screen's narration into the inherited player
 * and binds its talking text, and action forwards the inherited bundle to the next warm-up.
 */
package com.fenritec.school.fragment.charpters.charpterThree;

import android.media.MediaPlayer;

import com.fenritec.school.R;
import com.fenritec.school.utils.WarmFragment;

public class ThreeWarmUp1 extends WarmFragment {
    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_three_warm_up2;
    }

    @Override
    public void setElements() {
        player = MediaPlayer.create(getContext(), R.raw.chapter3_nuanchang1);
        superTextView = getView().findViewById(R.id.level3_talking2);
    }

    @Override
    public void action() {
        navController.navigate(R.id.action_threeWarmUp2_to_threeWarmUp3,bundle);
    }
}
