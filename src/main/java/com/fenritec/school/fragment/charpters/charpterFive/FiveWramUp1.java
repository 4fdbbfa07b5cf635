/*
 * First chapter-five warm-up screen. setElements applies an asset font to the inherited text view,
 * gives the inherited player the title audio, starts the houziqianma frame animation, and fades in
 * the two title images one after the other. action moves on to the second warm-up with the
 * inherited bundle. The remaining overrides only call super.
 */
package com.fenritec.school.fragment.charpters.charpterFive;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.widget.ImageView;

import com.fenritec.school.R;
import com.fenritec.school.utils.WarmFragment;

public class FiveWramUp1 extends WarmFragment {

    private ImageView diwuzhang, biaoti, houziqianma;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_five_wram_up1;
    }

    @Override
    public void setElements() {
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "font/FZKTJW.ttf");
        superTextView = getView().findViewById(R.id.level5_showing_text);
        superTextView.setTypeface(typeface);
        player = MediaPlayer.create(getContext(), R.raw.chapter5_title);

        diwuzhang = getView().findViewById(R.id.imageViewDiwuzhang);
        biaoti = getView().findViewById(R.id.imageViewBiaoti);
        houziqianma = getView().findViewById(R.id.imageViewHouziqianma);
        houziqianma.setImageResource(R.drawable.chapterfive_title_abc);
        // The cast works because the drawable set on the line above is an animation resource.
        AnimationDrawable animationDrawable = (AnimationDrawable) houziqianma.getDrawable();
        animationDrawable.start();

        ObjectAnimator diwuzhangAnimator = ObjectAnimator.ofFloat(diwuzhang, "alpha", 0f, 1f);
        ObjectAnimator biaotiAnimator = ObjectAnimator.ofFloat(biaoti, "alpha", 0f, 1f);

        AnimatorSet animatorSet = new AnimatorSet();
        // setDuration on the set applies 2000 ms to each child, so diwuzhang fades in over the
        // first 2 s and biaoti over the next 2 s, about 4 s in total.
        animatorSet.playSequentially(diwuzhangAnimator, biaotiAnimator);
        animatorSet.setDuration(2000);
        animatorSet.start();
    }

    @Override
    public void action() {
        // The inherited bundle is passed on unchanged.
        navController.navigate(R.id.action_fiveWramUp1_to_fiveWramUp2, bundle);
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
