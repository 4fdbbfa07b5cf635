/*
 * Shows chapter six's first warm-up page: setElements gives WarmFragment its title sound and text
 * view, starts houziqianmaright's frame animation and fades in diliuzhang and then biaoti, and
 * action moves on to the second warm-up page.
 */
package com.fenritec.school.fragment.charpters.charpterSix;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.widget.ImageView;

import com.fenritec.school.R;
import com.fenritec.school.utils.WarmFragment;

public class SixWarmUp1 extends WarmFragment {
    private ImageView diliuzhang, biaoti, houziqianmaright;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_six_wram_up1;
    }

    @Override
    public void setElements() {
        // player and superTextView are not declared here; they are filled for WarmFragment.
        player = MediaPlayer.create(getContext(), R.raw.chapter6_title);
        superTextView = getView().findViewById(R.id.level6_warm_text1);

        diliuzhang = getView().findViewById(R.id.imageViewdiliuzhang);
        biaoti = getView().findViewById(R.id.imageView6title);
        houziqianmaright = getView().findViewById(R.id.imageViewqianma);
        houziqianmaright.setImageResource(R.drawable.level6_title_abc);
        AnimationDrawable houziqianmarightAnimation = (AnimationDrawable) houziqianmaright.getDrawable();
        houziqianmarightAnimation.start();

        ObjectAnimator alpha = ObjectAnimator.ofFloat(diliuzhang,"alpha",0f,1f);
        ObjectAnimator alpha1 = ObjectAnimator.ofFloat(biaoti,"alpha",0f,1f);
        AnimatorSet animatorSet = new AnimatorSet();
        // setDuration on the set gives each fade two seconds, so biaoti starts once diliuzhang is
        // in and both are shown after four seconds.
        animatorSet.playSequentially(alpha,alpha1);
        animatorSet.setDuration(2000);
        animatorSet.start();
    }

    @Override
    public void action() {
        navController.navigate(R.id.action_sixWarmUp1_to_sixWarmUp2,bundle);
    }
}
