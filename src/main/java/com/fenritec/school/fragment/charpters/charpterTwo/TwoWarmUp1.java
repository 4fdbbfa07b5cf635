/*
 * Plays the opening of the second chapter's warm-up. It loads the chapter title sound into the
 * inherited player, binds the inherited text view, and fades in three images one after another.
 * The methods override hooks of WarmFragment, and action moves on to the second warm-up screen.
 */
package com.fenritec.school.fragment.charpters.charpterTwo;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.media.MediaPlayer;
import android.widget.ImageView;

import com.fenritec.school.R;
import com.fenritec.school.utils.WarmFragment;

public class TwoWarmUp1 extends WarmFragment {

    ImageView bimawen;
    ImageView dierzhang;
    ImageView guanfeng;

    /**
     * 获取视图的id
     *
     * @return the id of layout
     */
    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_two_warm_up1;
    }

    //获取元素
    @Override
    public void setElements() {
        // Fills the player and superTextView fields that are declared in WarmFragment, not here.
        player = MediaPlayer.create(this.getContext(), R.raw.chapter2_title);
        superTextView = getView().findViewById(R.id.level2_warm_text1);
        dierzhang = getView().findViewById(R.id.imageViewTwoTitle);
        guanfeng = getView().findViewById(R.id.imageViewTwoguanfeng);
        bimawen = getView().findViewById(R.id.imageViewTwobimawen);

        ObjectAnimator dierzhangAnimator = ObjectAnimator.ofFloat(dierzhang,
                "alpha", 0.0f, 1.0f);
        ObjectAnimator guanfengAnimator = ObjectAnimator.ofFloat(guanfeng,
                "alpha", 0.0f, 1.0f);
        ObjectAnimator bimawenAnimator = ObjectAnimator.ofFloat(bimawen,
                "alpha", 0.0f, 1.0f);

        AnimatorSet set = new AnimatorSet();
        // Each alpha animator runs from fully transparent to opaque, and the next one starts only
        // when the previous one ends.
        set.playSequentially(dierzhangAnimator, guanfengAnimator, bimawenAnimator);
        // On an AnimatorSet this sets the length of each child, not of the whole set, so each
        // image takes 1500 ms and all three take 4500 ms.
        set.setDuration(1500);
        set.start();
    }

    //点击或左划操作
    @Override
    public void action() {
        // Passes on the bundle inherited from the base class unchanged.
        navController.navigate(R.id.action_twoWarmUp1_to_twoWarmUp2, bundle);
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
