/*
 * Runs the last warm-up screen of chapter two and then returns to the chapter. It binds the same
 * kind of six horses and a monkey from its own layout, starts their frame drawables, and slides
 * the horses left. The slide is faster than on the previous screen. action builds a fresh bundle
 * so the chapter screen opens with level set to 1.
 */
package com.fenritec.school.fragment.charpters.charpterTwo;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.fenritec.school.R;
import com.fenritec.school.utils.WarmFragment;

public class TwoWarmUp3 extends WarmFragment {


    private ImageView horse1;
    private ImageView horse2;
    private ImageView horse3;
    private ImageView horse4;
    private ImageView horse5;
    private ImageView horse6;
    private ImageView monkey;

    private AnimationDrawable horse1Drawable;
    private AnimationDrawable horse2Drawable;
    private AnimationDrawable horse3Drawable;
    private AnimationDrawable horse4Drawable;
    private AnimationDrawable horse5Drawable;
    private AnimationDrawable horse6Drawable;
    private AnimationDrawable monkeyDrawable;

    /**
     * 获取视图的id
     *
     * @return the id of layout
     */
    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_two_warm_up3;
    }

    //获取元素
    @Override
    public void setElements() {
        player = MediaPlayer.create(this.getContext(), R.raw.chapter2_nuanchang2);
        superTextView = getView().findViewById(R.id.level2_warm_text3);
        // The IDs differ from TwoWarmUp2's because this screen has a separate layout with its own
        // views.
        horse1 = getView().findViewById(R.id.imageViewHorse11);
        horse2 = getView().findViewById(R.id.imageViewHorse22);
        horse3 = getView().findViewById(R.id.imageViewHorse33);
        horse4 = getView().findViewById(R.id.imageViewHorse44);
        horse5 = getView().findViewById(R.id.imageViewHorse55);
        horse6 = getView().findViewById(R.id.imageViewHorse66);
        monkey = getView().findViewById(R.id.imageViewMonWarm1);
        horse1.setImageResource(R.drawable.level2_warm_yellowhorse1);
        horse2.setImageResource(R.drawable.level2_warm_yellowhorse1);
        horse3.setImageResource(R.drawable.level2_warm_yellowhorse2);
        horse4.setImageResource(R.drawable.level2_warm_yellowhorse2);
        horse5.setImageResource(R.drawable.level2_warm_grayhorse);
        horse6.setImageResource(R.drawable.level2_warm_grayhorse);
        monkey.setImageResource(R.drawable.level2_warm_monkey);
        // Each cast relies on the resource being an animation list; any other drawable type fails
        // with ClassCastException.
        horse1Drawable = (AnimationDrawable) horse1.getDrawable();
        horse2Drawable = (AnimationDrawable) horse2.getDrawable();
        horse3Drawable = (AnimationDrawable) horse3.getDrawable();
        horse4Drawable = (AnimationDrawable) horse4.getDrawable();
        horse5Drawable = (AnimationDrawable) horse5.getDrawable();
        horse6Drawable = (AnimationDrawable) horse6.getDrawable();
        monkeyDrawable = (AnimationDrawable) monkey.getDrawable();


        // All seven frame animations start together, and only the six horses are then moved.
        horse1Drawable.start();
        horse2Drawable.start();
        horse3Drawable.start();
        horse4Drawable.start();
        horse5Drawable.start();
        horse6Drawable.start();
        monkeyDrawable.start();
        StartTranslate(horse1);
        StartTranslate(horse2);
        StartTranslate(horse3);
        StartTranslate(horse4);
        StartTranslate(horse5);
        StartTranslate(horse6);
    }

    /**
     * Moves the view 400 px left in 5000 ms, or 0.08 px per ms, against 0.05 px per ms in
     * TwoWarmUp2. The view stays at -400 when it ends, because nothing repeats or resets it.
     */
    public void StartTranslate(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", 0f, -400f);
        animator.setDuration(5000);
        AnimatorSet set = new AnimatorSet();
        set.play(animator);
        set.start();

    }


    @Override
    public void action() {
        // This local bundle hides the inherited bundle field, so only the "level" entry reaches
        // the destination.
        Bundle bundle = new Bundle();
        bundle.putInt("level", 1);
        // This leaves the warm-up sequence for the chapter two screen, not for a further warm-up.
        navController.navigate(R.id.action_twoWarmUp3_to_charpterTwo, bundle);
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
