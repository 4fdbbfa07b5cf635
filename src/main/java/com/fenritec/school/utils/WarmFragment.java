/*
 * Runs a warm-up screen where text types itself out while a sound plays, then fades out, and the
 * subclass's action runs when the fade ends. setupViews builds a bundle flagged "warm" with the
 * game level, lets the subclass bind superTextView and player in setElements, then setup wires the
 * typing, fade, font and skip button. Skipping, by button or left fling, shows the text at once,
 * drops the fade delay and seeks the sound to its end.
 */
package com.fenritec.school.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.king.view.supertextview.SuperTextView;
import com.fenritec.school.R;
import com.fenritec.school.fragment.SchoolBaseFragment;

/**
 * 热身页面的父类
 */

public abstract class WarmFragment extends SchoolBaseFragment {
    /**
     * Must be created in setElements, because setup and the lifecycle methods use it without a
     * null check.
     */
    protected MediaPlayer player;

    protected Bundle bundle;
    protected NavController navController;
    protected ObjectAnimator animator;
    protected SuperTextView superTextView;
    protected TextView skip;

    @Override
    protected void setupViews() {
        super.setupViews();
        bundle = new Bundle();
        // Built for subclasses to pass on, marking that the warm-up was reached and at which game
        // level.
        bundle.putBoolean("warm", true);
        bundle.putInt("level", getGameLevel());
        setElements();
        setup(superTextView);
    }

    void setup(SuperTextView superTextView) {
        skip = getView().findViewById(R.id.stu_skip);
        navController = Navigation.findNavController(getView());
        // Fades the text out over 500 ms after a 1 s delay, starting when typing completes and
        // calling action at its end.
        animator = ObjectAnimator.ofFloat(superTextView, "alpha", 1f, 0f);
        animator.setStartDelay(1000);
        animator.setDuration(500);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                action();
            }
        });
        superTextView.setDynamicStyle(SuperTextView.DynamicStyle.TYPEWRITING);
        superTextView.setOnDynamicListener(new SuperTextView.OnDynamicListener() {
            @Override
            public void onChange(int currPos) {
            }

            @Override
            public void onCompile() {
                animator.start();
            }
        });
        superTextView.start();
        // The sound starts together with the typing.
        player.start();
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "font/myrb.TTF");
        skip = getView().findViewById(R.id.stu_skip);
        skip.setTypeface(typeface);
        superTextView.setTypeface(typeface);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                skip();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player and detaches both listeners, so the fade no longer calls action
        // after destruction.
        player.release();
        superTextView.setOnDynamicListener(null);
        animator.removeAllListeners();
    }

    // 热身页面不让返回了，想返回只能点击跳过
    @Override
    protected void leftFling() {
        skip();
    }

    private void skip() {
        // With zero duration and no typing style, restarting the text shows it whole, and the fade
        // then starts without its delay.
        superTextView.setDuration(0);
        superTextView.setDynamicStyle(null);
        animator.setStartDelay(0);
        superTextView.start();
        // Seeking to the full duration ends the sound.
        player.seekTo(player.getDuration());
    }

    @Override
    public void onCompleteDownload() {

    }

    public abstract void setElements();

    public abstract void action();

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the sound while the screen is paused, and onResume starts it again.
        player.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        player.start();
    }
}
