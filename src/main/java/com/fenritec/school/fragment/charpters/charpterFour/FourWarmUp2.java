/*
 * Runs chapter four's second warm-up. setElements stores this screen's audio in the inherited
 * player field, binds the text view, starts the same frame animation as the title screen and
 * starts a monkey loop. The loop alternates two images: the left one glides 542 px left, is hidden
 * and put back, then the right one is shown and glides 542 px right, each leg 10 s long. The loop
 * ends only after the fragment's view is gone. action opens the third warm-up with the inherited
 * bundle.
 */
package com.fenritec.school.fragment.charpters.charpterFour;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import com.fenritec.school.R;
import com.fenritec.school.utils.WarmFragment;

public class FourWarmUp2 extends WarmFragment {
    ImageView houleft;
    ImageView houright;
    private ImageView rulai;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_four_warm_up2;
    }

    @Override
    public void action() {
        navController.navigate(R.id.action_fourWarmUp2_to_fourWarmUp3,bundle);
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
    public void setElements() {
        player = MediaPlayer.create(getContext(),R.raw.chapter4_nuanchang1);
        superTextView = getView().findViewById(R.id.level1_warm_text3);
        houleft = getView().findViewById(R.id.imageView69);
        houright = getView().findViewById(R.id.imageView70);
        rulai = getView().findViewById(R.id.imageView63);
        rulai.setImageResource(R.drawable.chapterfour_title_rulai);
        AnimationDrawable rulaiAnimatorSet = (AnimationDrawable) rulai.getDrawable();
        rulaiAnimatorSet.start();
        monkeyLeftMoveAnimation();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    // Moves the left-facing monkey, then swaps to the right-facing one
    private  void monkeyLeftMoveAnimation(){
        // Captured before moving, so the end handler can return the hidden view to where this leg
        // began.
        float houleftx = houleft.getX();
        ObjectAnimator moveAnimator = ObjectAnimator.ofFloat(houleft,"translationX",0,-542);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(moveAnimator);
        animatorSet.setDuration(10000);
        // The interpolator eases the 542 px move in and out over the 10 s leg rather than moving
        // it at a constant speed.
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hides this monkey, returns it to its start while hidden, then shows the other,
                // so one monkey is visible at a time once the first leg ends.
                houleft.setAlpha(0);
                houleft.setX(houleftx);
                houright.setAlpha(1);
                // Once the fragment's view is gone, getView returns null and the ping-pong stops.
                if (getView() != null) monkeyRightMoveAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }
    private void monkeyRightMoveAnimation(){
        // Mirror of the left leg: 542 px right over 10 s, then hide, reset and hand back to the
        // left monkey.
        float houRightx = houright.getX();
        ObjectAnimator moveAnimator = ObjectAnimator.ofFloat(houright,"translationX",0,542);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(moveAnimator);
        animatorSet.setDuration(10000);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                houright.setAlpha(0);
                houright.setX(houRightx);
                houleft.setAlpha(1);
                if (getView() != null) monkeyLeftMoveAnimation();

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }
}
