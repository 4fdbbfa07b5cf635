/*
 * Chapter-five study screen built on the StudyFragment hooks. setElements binds the views, creates
 * the rotation sound and starts frame animations on the five character images. nextAnimation and
 * lastAnimation spin the right or left image once with that sound. toExercise hides the controls
 * and throws the jingubang image across the screen; when that ends, the four qiangdao images
 * switch pictures and, half a second later, a dialog shows the peaches earned, adds them to the
 * stored total and leads on to the chapter game. onPause and onDestroy pause and then release the
 * shared sound.
 */
package com.fenritec.school.fragment.charpters.charpterFive;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenritec.common.utils.SPUtils;
import com.fenritec.school.R;
import com.fenritec.school.utils.StudyFragment;

public class CharpterFiveStudy extends StudyFragment {

    /**
     * Set in setElements; onAnimationEnd of goExerciseAnimation later swaps their drawables.
     */
    private ImageView qiangdao1, qiangdao2, qiangdao3, qiangdao4;

    private ImageView tangseng, jgbright, jgbleft, jingubang;

    /**
     * One player is shared by every spin: it is started in jgbAnimation, paused in onPause and
     * released in onDestroy.
     */
    private MediaPlayer playerRotate;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_charpter_five_study;
    }

    @Override
    protected void nextAnimation() {
        jgbAnimation(jgbright);
    }

    @Override
    protected void lastAnimation() {
        jgbAnimation(jgbleft);
    }

    /**
     * Turns the image one full circle (0 to 360 degrees) in 1000 ms and starts the sound at the
     * same moment. Because each call starts again from 0, a second call during a spin restarts the
     * rotation from upright.
     */
    private void jgbAnimation(ImageView imageView) {
        ObjectAnimator rotation = ObjectAnimator.ofFloat(imageView, "rotation", 0, 360);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(rotation);

        animatorSet.setDuration(1000);
        animatorSet.start();
        playerRotate.start();
    }

    @Override
    protected void toExercise() {
        goExerciseAnimation();
    }

    /**
     * Has no body, so the store hook does nothing on this screen.
     */
    @Override
    protected void toStore() {

    }

    @Override
    protected void setElements() {
        // Created first because jgbAnimation, onPause and onDestroy all use it.
        playerRotate = MediaPlayer.create(getContext(), R.raw.chapter5_study_zhuandong);

        // These fields are inherited, and goExerciseAnimation hides them later by setting alpha to
        // 0.
        im_study_play = getView().findViewById(R.id.level5_button_play);
        peach = getView().findViewById(R.id.level5_study_peach);
        left_button = getView().findViewById(R.id.level5_button_left);
        right_button = getView().findViewById(R.id.level5_button_right);
        back_shool = getView().findViewById(R.id.level5_learning_back);
        exercise_button = getView().findViewById(R.id.level5_learning_exercise);

        jgbright = getView().findViewById(R.id.imageViewjgbright);
        jgbleft = getView().findViewById(R.id.imageViewjgbleft);

        jingubang = getView().findViewById(R.id.imageViewMonkeyjgb);

        // Each drawable is set before characterAnimation runs, because characterAnimation casts
        // getDrawable() to AnimationDrawable.
        qiangdao1 = getView().findViewById(R.id.imageViewqiangdao1);
        qiangdao1.setImageResource(R.drawable.chapterfive_study_qiangdao1);
        characterAnimation(qiangdao1);
        qiangdao2 = getView().findViewById(R.id.imageViewqiangdao2);
        qiangdao2.setImageResource(R.drawable.chapterfive_study_qiangdao2);
        characterAnimation(qiangdao2);
        qiangdao3 = getView().findViewById(R.id.imageViewqiangdao3);
        qiangdao3.setImageResource(R.drawable.chapterfive_study_qiangdao3);
        characterAnimation(qiangdao3);
        qiangdao4 = getView().findViewById(R.id.imageViewqiangdao4);
        qiangdao4.setImageResource(R.drawable.chapterfive_study_qiangdao4);
        characterAnimation(qiangdao4);

        tangseng = getView().findViewById(R.id.imageViewxuexitangseng);
        tangseng.setImageResource(R.drawable.level5_exe_tangseng);
        characterAnimation(tangseng);

    }

    /**
     * If the image's drawable is not an AnimationDrawable, the cast throws ClassCastException; if
     * the image has no drawable, ad.start() throws NullPointerException.
     */
    public void characterAnimation(ImageView imageView) {
        AnimationDrawable ad = (AnimationDrawable) imageView.getDrawable();
        ad.start();
    }

    @Override
    protected void setLearnBlock() {
        // goExerciseAnimation uses learn_block, so this must be set before it runs.
        learn_block = getView().findViewById(R.id.level5_learn_block);
    }

    public void goExerciseAnimation() {
        //设置隐藏参数，使游戏开始季节显示的是空白页
        jgbleft.setAlpha(0f);
        jgbright.setAlpha(0f);
        left_button.setAlpha(0f);
        right_button.setAlpha(0f);
        learn_block.setAlpha(0f);
        im_study_play.setAlpha(0f);
        exercise_button.setAlpha(0f);
        exercise_button.setClickable(false); // the chain and its peaches come once

        //ImageView的动画
        ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(jingubang, "translationX", 0, 850);
        ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(jingubang, "translationY", 0, -200);

        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(jingubang, "scaleX", 1f, 2);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(jingubang, "scaleY", 1f, 1.5f);

        ObjectAnimator rotation = ObjectAnimator.ofFloat(jingubang, "rotation", 0, 1160);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(translationXAnimator)
                .with(translationYAnimator)
                .with(scaleXAnimator)
                .with(scaleYAnimator)
                .with(rotation);

        animatorSet.setDuration(3000);
        // With factor 3 the progress curve is t^6. At the halfway point (1500 ms) the image has
        // covered only about 1.6% of its path, so nearly all of the motion happens near the end.
        animatorSet.setInterpolator(new AccelerateInterpolator(3.0f));
        animatorSet.start();

        // The listener is added after start(), but it still receives the end callback because the
        // set runs for 3000 ms.
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The new drawables are not passed to characterAnimation, so no frame animation is
                // started on them.
                qiangdao1.setImageResource(R.drawable.chapterfive_xuexi_qiangdaodown1);
                qiangdao2.setImageResource(R.drawable.chapterfive_xuexi_qiangdaodown2);
                qiangdao3.setImageResource(R.drawable.chapterfive_xuexi_qiangdaodown3);
                qiangdao4.setImageResource(R.drawable.chapterfive_xuexi_qiangdaodown4);

                // The Handler uses the looper of the thread that runs onAnimationEnd, and the
                // dialog appears 500 ms after the throw ends.
                Handler mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() == null) return; // the screen was left before this ran
                        dialogShow();
                    }
                }, 500);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    //弹窗
    public void dialogShow() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.dialog);//样式在values-style
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.level5_xuexi_toexe, null, false);
        builder.setView(layout);
        // Back presses and taps outside cannot close the dialog, so goToGame is its only way out.
        builder.setCancelable(false);
        AlertDialog dialog = builder.show();

        //开始跳关
        TextView goToGame = layout.findViewById(R.id.level5qulianxi);

        //当前章节获得的桃子数
        TextView haveNum = layout.findViewById(R.id.peachNum);
        haveNum.setText(String.valueOf(getCharacterNum()));

        //将右上角的桃子也同步增加
        int store_peach_num = SPUtils.getInstance().getInt("sp_store_peach", 0);
        SPUtils.getInstance().put("sp_store_peach", store_peach_num + getCharacterNum());
        goToGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // record(5) runs before navigation, and the game destination receives level 4 in
                // the bundle.
                Bundle bundle = new Bundle();
                bundle.putInt("level", 4);
                record(5);
                navController.navigate(R.id.action_charpterFiveStudy_to_charpterFiveGame, bundle);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        playerRotate.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (playerRotate.isPlaying()) playerRotate.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
