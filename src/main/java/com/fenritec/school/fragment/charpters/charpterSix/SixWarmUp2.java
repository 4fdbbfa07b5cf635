/*
 * Shows a warm-up screen: setElements fills the inherited WarmFragment fields player and
 * superTextView, starts a frame animation on one image, and slides that image 800 px right over 12
 * s before hiding it. action moves on to the next warm-up screen with the inherited bundle. The
 * lifecycle overrides only call super.
 */
package com.fenritec.school.fragment.charpters.charpterSix;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.widget.ImageView;

import com.fenritec.school.R;
import com.fenritec.school.utils.WarmFragment;

public class SixWarmUp2 extends WarmFragment {

    private ImageView houziqianmawarm;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_six_wram_up2;
    }

    @Override
    public void setElements() {
        player = MediaPlayer.create(getContext(),R.raw.chapter6_nuanchang1);
        superTextView = getView().findViewById(R.id.level6_warm_text2);
        houziqianmawarm = getView().findViewById(R.id.imageViewqianmawarm1);
        houziqianmawarm.setImageResource(R.drawable.level6_title_abc);
        // The cast holds only while level6_title_abc is an animation-list drawable; any other
        // drawable throws ClassCastException here.
        AnimationDrawable am2 = (AnimationDrawable) houziqianmawarm.getDrawable();
        am2.start();

        houziqianmaLeftAnimation();
    }

    private void houziqianmaLeftAnimation() {
        ObjectAnimator anitamaortemy3 = ObjectAnimator.ofFloat(houziqianmawarm,"translationX",0,800);
        AnimatorSet set3 = new AnimatorSet();


        set3.play(anitamaortemy3);
        // A duration set on the AnimatorSet is applied to its child, so the slide from 0 to 800 px
        // takes 12 s.
        set3.setDuration(12000);
        set3.start();

        // The listener is added after start(), so it misses the start callback, but onAnimationEnd
        // still fires when the 12 s slide finishes.
        set3.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Alpha 0 hides the image but leaves it in the layout at its translated position.
                houziqianmawarm.setAlpha(0);

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Override
    public void action() {
        navController.navigate(R.id.action_sixWarmUp2_to_sixWarmUp3,bundle);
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
