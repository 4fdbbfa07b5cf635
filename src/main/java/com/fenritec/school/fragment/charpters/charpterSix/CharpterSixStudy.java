/*
 * Shows the chapter's study screen and, on exercise, a scripted animation chain that leads into
 * the chapter six game. setElements binds the views StudyFragment expects and starts zhubajie's
 * frame animation and slide, and toExercise starts the chain. xifufeilai, yunfeilai and
 * bajiefeizou each start the next step from their end listener, with the playerFly sound running
 * from the first end to the last. The last step opens a dialog that adds getCharacterNum peaches
 * to the stored total and navigates to the game, while the lifecycle callbacks pause and release
 * playerFly.
 */
package com.fenritec.school.fragment.charpters.charpterSix;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenritec.common.utils.SPUtils;
import com.fenritec.school.R;
import com.fenritec.school.utils.StudyFragment;


public class CharpterSixStudy extends StudyFragment {
    private  ImageView zhubajiexifuyun, zhubajie, qiangdao1, qiangdao2, qiangdao3, xifu, zhubajiexifu, yun;
    /**
     * Created in setElements, started when xifu's slide ends, stopped before the dialog and
     * released in onDestroy.
     */
    private MediaPlayer playerFly;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_charpter_six;
    }

    @Override
    protected void toExercise() {
        exercise_button.setAlpha(0f);
        exercise_button.setClickable(false); // the chain and its peaches come once
        xifufeilai(xifu);
    }

    @Override
    protected void setElements() {
        // Created here because onPause and onDestroy use it without a null check.
        playerFly = MediaPlayer.create(getContext(), R.raw.chapter4_study_flyyinxiao);
        // im_study_play, peach, the arrow buttons, back_shool and exercise_button are not declared
        // here and are filled for StudyFragment.
        im_study_play = getView().findViewById(R.id.level6_button_play);
        peach = getView().findViewById(R.id.level6_study_peach);

        left_button = getView().findViewById(R.id.level6_button_left);
        right_button = getView().findViewById(R.id.level6_button_right);
        back_shool = getView().findViewById(R.id.level6_back);
        exercise_button = getView().findViewById(R.id.level6_button_exercise);

        zhubajie = getView().findViewById(R.id.imageView156);
        zhubajie.setImageResource(R.drawable.level6_study_bajie);
        // The drawable just set is cast to a frame animation so its frames can run while
        // zhubajieAnimation slides the view.
        AnimationDrawable zhubajieAnimation = (AnimationDrawable) zhubajie.getDrawable();
        zhubajieAnimation.start();
        zhubajieAnimation();

        qiangdao1 = getView().findViewById(R.id.imageView152);
        qiangdao2 = getView().findViewById(R.id.imageView153);
        qiangdao3 = getView().findViewById(R.id.imageView154);
        xifu = getView().findViewById(R.id.imageView155);
        zhubajiexifu = getView().findViewById(R.id.imageViewbajiebeixifu);
        zhubajiexifuyun = getView().findViewById(R.id.imageViewbajiebeixifuyun);
        yun = getView().findViewById(R.id.imageView43);
    }

    /**
     * Slides zhubajie 600 px right and 180 px down over two seconds.
     */
    private void zhubajieAnimation() {
        ObjectAnimator translationX = ObjectAnimator.ofFloat(zhubajie, "translationX", 0f, 600f);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(zhubajie, "translationY", 0f, 180f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(translationX).with(translationY);
        animatorSet.setDuration(2000);
        animatorSet.start();
    }

    /**
     * First step: hides the qiangdao images, the arrow, play and exercise controls and
     * learn_block, then slides target 850 px left over two seconds.
     */
    public void xifufeilai(View target) {
        qiangdao1.setAlpha(0f);
        qiangdao2.setAlpha(0f);
        qiangdao3.setAlpha(0f);
        left_button.setAlpha(0f);
        right_button.setAlpha(0f);
        learn_block.setAlpha(0f);
        im_study_play.setAlpha(0f);
        exercise_button.setAlpha(0f);
        ObjectAnimator translatX = ObjectAnimator.ofFloat(target, "translationX", 0f, -850f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(translatX);
        animatorSet.setDuration(2000);
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (getView() == null) return; // the screen was left before this ran
                // At the end zhubajie is swapped for zhubajiexifu, xifu is hidden, the fly sound
                // starts and yunfeilai runs on yun.
                zhubajie.setAlpha(0f);
                zhubajiexifu.setAlpha(1f);
                xifu.setAlpha(0f);
                playerFly.start();
                yunfeilai(yun);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    /**
     * Second step: moves target 1600 px left and 680 px down over two seconds; at the end
     * zhubajiexifu gives way to zhubajiexifuyun, which bajiefeizou then moves.
     */
    public void yunfeilai(View target) {
        ObjectAnimator translationX = ObjectAnimator.ofFloat(target, "translationX", 0f, -1600f);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(target, "translationY", 0f, 680f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(translationX).with(translationY);
        animatorSet.setDuration(2000);
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                yun.setAlpha(0f);
                zhubajiexifu.setAlpha(0f);
                zhubajiexifuyun.setAlpha(1f);
                bajiefeizou(zhubajiexifuyun);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Last step: moves target 1600 px right and 800 px up while shrinking it to 30 percent, over
     * three seconds.
     */
    public void bajiefeizou(View target) {
        ObjectAnimator translationX = ObjectAnimator.ofFloat(target, "translationX", 0f, 1600f);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(target, "translationY", 0f, -800f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, "scaleX", 1f, 0.3f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, "scaleY", 1f, 0.3f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(translationX).with(translationY).with(scaleX).with(scaleY);
        animatorSet.setDuration(3000);
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (getView() == null) return; // the screen was left before this ran
                playerFly.stop();
                dialogShow();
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
    protected void lastAnimation() {

    }

    @Override
    protected void nextAnimation() {

    }

    @Override
    protected void setLearnBlock() {
        // learn_block is also hidden by xifufeilai when the chain starts.
        learn_block = getView().findViewById(R.id.level6_learn_block);
    }

    @Override
    protected void toStore() {

    }

    /**
     * The dialog cannot be cancelled, so its button, which opens the game, is the way on; it shows
     * getCharacterNum and adds it to sp_store_peach, taken as 0 when unset.
     */
    private void dialogShow(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.dialog);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.level5_xuexi_toexe, null, false); //获取界面
        builder.setView(view);
        builder.setCancelable(false);
        final AlertDialog customAlert = builder.show();
        TextView qulianxi = view.findViewById(R.id.level5qulianxi);
        TextView peachNum = view.findViewById(R.id.peachNum);
        peachNum.setText(String.valueOf(getCharacterNum()));
        SPUtils.getInstance().put("sp_store_peach", SPUtils.getInstance().getInt("sp_store_peach", 0) + getCharacterNum());
        qulianxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("level", 5);
                record(6);
                navController.navigate(R.id.action_charpterSixStudy_to_charpterSixGame, bundle);
                customAlert.dismiss();
            }
        });
        customAlert.show();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the player created in setElements.
        playerFly.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the fly sound only if it is playing when the screen pauses.
        if (playerFly.isPlaying()) playerFly.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
