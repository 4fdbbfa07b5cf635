/*
 * Opens chapter one with a title screen. setElements creates the title audio player and sets the
 * talking text's duration from the audio length. It then fades in five title images one after
 * another. action moves on to the second warm-up screen with the base fragment's bundle.
 */
package com.fenritec.school.fragment.charpters.charpterOne;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.media.MediaPlayer;
import android.widget.ImageView;

import com.fenritec.school.R;
import com.fenritec.school.utils.WarmFragment;

public class OneWramUp1 extends WarmFragment {
    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_one_wram_up1;
    }

    @Override
    public void setElements() {
        player = MediaPlayer.create(getContext(),R.raw.chapter1_title);
        superTextView = getView().findViewById(R.id.level1_talking);
        // The duration is the audio length divided by 35; a 7000 ms track gives 200.
        superTextView.setDuration(player.getDuration()/35);
        //title之后字逐出现
        ImageView iv1 = getView().findViewById(R.id.imageViewdiyizhang);
        ImageView iv2 = getView().findViewById(R.id.imageViewname1);
        ImageView iv3 = getView().findViewById(R.id.imageViewname2);
        ImageView iv4 = getView().findViewById(R.id.imageViewname3);
        ImageView iv5 = getView().findViewById(R.id.imageViewname4);

        // 创建五个渐显动画
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(iv1,"alpha",0f,1f);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(iv2,"alpha",0f,1f);
        ObjectAnimator anim3 = ObjectAnimator.ofFloat(iv3,"alpha",0f,1f);
        ObjectAnimator anim4 = ObjectAnimator.ofFloat(iv4,"alpha",0f,1f);
        ObjectAnimator anim5 = ObjectAnimator.ofFloat(iv5,"alpha",0f,1f);

        // 组合动画
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(anim1,anim2,anim3, anim4,anim5);
        // An AnimatorSet's duration applies to each child, so each image fades in over 800 ms and
        // the sequence of five takes 4000 ms.
        animatorSet.setDuration(800); // 修改动画执行时长，单位毫秒
        animatorSet.start(); // 开始执行动画
    }

    @Override
    public void action() {
        navController.navigate(R.id.action_oneWramUp1_to_oneWramUp2,bundle);
    }

    /**
     * These overrides only delegate to the base warm-up fragment.
     */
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
