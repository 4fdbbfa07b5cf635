/*
 * Second chapter-five warm-up screen. setElements sets the font and this screen's audio on the
 * inherited fields, starts the houziqianma frame animation, and then runs a slow move-away
 * animation. That animation drifts the image up and to the left while shrinking it, and hides it
 * when it finishes. action goes on to the third warm-up with the inherited bundle. The other
 * overrides only call super.
 */
package com.fenritec.school.fragment.charpters.charpterFive;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.widget.ImageView;

import com.fenritec.school.R;
import com.fenritec.school.utils.WarmFragment;

public class FiveWramUp2 extends WarmFragment {

    private ImageView houziqianma;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_five_wram_up2;
    }

    @Override
    public void setElements() {
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "font/FZKTJW.ttf");
        superTextView = getView().findViewById(R.id.level5_showing_text2);
        superTextView.setTypeface(typeface);
        player = MediaPlayer.create(getContext(), R.raw.chapter5_nuanchang1);

        houziqianma = getView().findViewById(R.id.imageViewHouziqianma);
        houziqianma.setImageResource(R.drawable.chapterfive_title_abc);
        AnimationDrawable animationDrawable = (AnimationDrawable) houziqianma.getDrawable();
        animationDrawable.start();

        houziqianmaLeftMoveAnimation();
    }

    /**
     * Over 20000 ms the image moves 1300 px left and 250 px up while shrinking to 0.3 of its size.
     * All four animators run together because they are chained with with().
     */
    private void houziqianmaLeftMoveAnimation(){
        ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(houziqianma, "translationX", 0, -1300);
        ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(houziqianma, "translationY", 0, -250);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(houziqianma, "scaleX", 1f, 0.3f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(houziqianma, "scaleY", 1f, 0.3f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(translationXAnimator).with(translationYAnimator).with(scaleXAnimator).with(scaleYAnimator);

        // Twenty seconds is long, so the image is still moving across the screen while the
        // screen's audio plays.
        animatorSet.setDuration(20000);
        animatorSet.start();

        // The listener is added after start(), but it still receives the end callback 20 s later.
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Setting alpha to 0 only makes the image invisible. It keeps its final offset and
                // small scale, and it still takes up space in the layout.
                houziqianma.setAlpha(0);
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
        // The inherited bundle is passed on unchanged.
        navController.navigate(R.id.action_fiveWramUp2_to_fiveWramUp3, bundle);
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
