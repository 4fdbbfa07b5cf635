/*
 * Shows the last chapter-three warm-up screen: it loads its own narration and talking text, and
 * action navigates to the study screen.
 */
package com.fenritec.school.fragment.charpters.charpterThree;

import android.media.MediaPlayer;
import android.os.Bundle;

import com.fenritec.school.R;
import com.fenritec.school.utils.WarmFragment;

public class ThreeWarmUp2 extends WarmFragment {
    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_three_warm_up3;
    }

    @Override
    public void setElements() {
        player = MediaPlayer.create(getContext(), R.raw.chapter3_nuanchang2);
        superTextView = getView().findViewById(R.id.level3_talking3);
    }

    @Override
    public void action() {
        // A fresh local Bundle hides the inherited one, so the study screen receives only level 2.
        Bundle bundle =new Bundle();
        bundle.putInt("level",2);
        navController.navigate(R.id.action_threeWarmUp3_to_charpterThreeStudy,bundle);
    }
}
