/*
 * Shows chapter three's title screen. setElements gives the inherited player its title audio,
 * binds the inherited superTextView, and fades three title images in one after another. action
 * moves on to the next warm-up and passes the inherited bundle along.
 */
package com.fenritec.school.fragment.charpters.charpterThree;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.media.MediaPlayer;
import android.widget.ImageView;

import com.fenritec.school.R;
import com.fenritec.school.utils.WarmFragment;

public class ThreeTitle extends WarmFragment {
    ImageView disanzhang;
    ImageView danao;
    ImageView tiangong;
    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_three_warm_up1;
    }


    @Override
    public void setElements() {
        player = MediaPlayer.create(getContext(), R.raw.chapter3_title);
        superTextView = getView().findViewById(R.id.level3_talking1);
        disanzhang = getView().findViewById(R.id.imageViewdisanzhang);
        danao = getView().findViewById(R.id.imageViewdanao);
        tiangong = getView().findViewById(R.id.imageViewtiangong);
        ObjectAnimator disanzhangshow = ObjectAnimator.ofFloat(disanzhang, "alpha", 0, 1.0f);
        ObjectAnimator danaoshow = ObjectAnimator.ofFloat(danao, "alpha", 0, 1.0f);
        ObjectAnimator tiangongshow = ObjectAnimator.ofFloat(tiangong, "alpha", 0, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(disanzhangshow,danaoshow,tiangongshow);
        // On an AnimatorSet this sets each child's duration, so the three fades take 1500 ms
        // apiece, or 4500 ms in all.
        animatorSet.setDuration(1500);
        animatorSet.start();
    }

    @Override
    public void action() {
        navController.navigate(R.id.action_threeWarmUp1_to_threeWarmUp2,bundle);
    }
}
