/*
 * Shows a warm-up screen: setElements fills the inherited WarmFragment fields player and
 * superTextView, starts a frame animation on one image, then slides that image and a second one
 * 1500 px left together over 10 s. action opens the chapter-six study screen with a new Bundle
 * holding level 5.
 */
package com.fenritec.school.fragment.charpters.charpterSix;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.ImageView;

import com.fenritec.school.R;
import com.fenritec.school.utils.WarmFragment;

public class SixWarmUp3 extends WarmFragment {

    private ImageView houziqianmawarm2;
    private ImageView pig;


    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_six_wram_up3;
    }

    @Override
    public void setElements() {
        player = MediaPlayer.create(getContext(),R.raw.chapter6_nuanchang2);
        superTextView = getView().findViewById(R.id.level6_warm_text3);

        pig = getView().findViewById(R.id.imageViewzhu);
        houziqianmawarm2 = getView().findViewById(R.id.imageViewHouziqianmawarm2);
        houziqianmawarm2.setImageResource(R.drawable.level6_warm_abc);
        // The cast needs level6_warm_abc to be an animation-list drawable; otherwise it throws
        // ClassCastException.
        AnimationDrawable am2 = (AnimationDrawable) houziqianmawarm2.getDrawable();
        am2.start();

        // Both sets start back to back on the same thread, so the two views move in step.
        houziqianmaLeftAnimation(houziqianmawarm2);
        houziqianmaLeftAnimation(pig);

    }

    private void houziqianmaLeftAnimation(ImageView view) {
        // translationX goes from the layout position (0) to -1500 px, which is leftward. The view
        // stays there after the set ends, because every listener callback is empty.
        ObjectAnimator anitamaortemy2 = ObjectAnimator.ofFloat(view,"translationX",0,-1500);
        AnimatorSet set2 = new AnimatorSet();

        set2.play(anitamaortemy2);
        set2.setDuration(10000);
        set2.start();
        set2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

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
        // This local Bundle, not the inherited bundle field that SixWarmUp2 passes on, carries the
        // level key.
        Bundle bundle = new Bundle();
        bundle.putInt("level",5);
        navController.navigate(R.id.action_sixWarmUp3_to_charpterSixStudy,bundle);
    }
}
