/*
 * Runs chapter three's study screen: a peach-to-monkey animation chain that ends in a reward
 * dialog, played over background clouds that drift back and forth. setElements binds the views and
 * creates both sound players, and the chain depends on them. toExercise starts the chain, and each
 * stage's end listener launches the next: the peach shakes, then flies, then the eating sound
 * plays, then two cloud flights run and the final one opens the dialog. The dialog credits the
 * peach count to a stored total and navigates to the chapter's game. The players are paused in
 * onPause and released in onDestroy.
 */
package com.fenritec.school.fragment.charpters.charpterThree;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenritec.common.utils.SPUtils;
import com.fenritec.school.R;
import com.fenritec.school.utils.StudyFragment;

public class CharpterThreeStudy extends StudyFragment {

    /**
     * Sound played when the peach is hidden at the end of its flight. It is created in setElements
     * and released in onDestroy.
     */
    private MediaPlayer monkeyEatPeach;
    /**
     * Sound started as a cloud flight begins.
     */
    private MediaPlayer playerFly;
    /**
     * Peach image that shakes, flies and is then hidden. The chain changes only its rotation,
     * translation, scale and alpha.
     */
    private ImageView peachToMonkey;
    private ImageView monkey;
    /**
     * Cloud image made visible (alpha 1) just before the flights begin; it flies alongside monkey.
     */
    private ImageView cloudMonkey;


    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_charpter_three_study;
    }


    @Override
    protected void toExercise() {

        // Hide the controls while the animation chain plays; the exercise button also stops taking
        // taps, so the chain and its peaches come once.
        exercise_button.setAlpha(0);
        exercise_button.setClickable(false);
        im_study_play.setAlpha(0);
        learn_block.setAlpha(0);
        right_button.setAlpha(0);
        im_study_play.setAlpha(0);
        // Starts the chain; the whole run up to the dialog takes about 2000 + 3000 + 500 + 3000 +
        // 500 = 9000 ms.
        exeAnimation1();


    }

    /**
     * First stage: swings the peach back and forth in rotation, then hands on to exeAnimation2
     * when the set ends.
     */
    public void exeAnimation1() {

        //摇晃桃子
        ObjectAnimator monkeyVibrate = ObjectAnimator.ofFloat(peachToMonkey, "Rotation",
                0,40, -80,60, -40,20, 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(monkeyVibrate);
        animatorSet.setDuration(2000);
        // AccelerateInterpolator(2) maps elapsed fraction t to t^4, and the seven rotation
        // keyframes sit at even sixths of that fraction. At 1000 ms the fraction is 0.0625, still
        // inside the first sixth, so the peach is at 0.375 × 40 = 15 degrees, and the wider later
        // swings crowd into the final part.
        animatorSet.setInterpolator(new AccelerateInterpolator(2));
        animatorSet.start();
        //监听器
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                exeAnimation2();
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
     * Second stage: the peach moves 1000 px left and 280 px down while it shrinks to half size,
     * with all four animators running together for 3000 ms.
     */
    public void exeAnimation2() {

        //桃子向左下飞并缩小
        ObjectAnimator transx = ObjectAnimator.ofFloat(peachToMonkey, "translationX", 0, -1000f);
        ObjectAnimator transy = ObjectAnimator.ofFloat(peachToMonkey, "translationY", 0, 280f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(peachToMonkey, "ScaleX", 1f, 0.5f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(peachToMonkey, "ScaleY", 1f, 0.5f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(transx).with(transy)
                .with(scaleY).with(scaleX);
        animatorSet.setDuration(3000);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.start();
       //桃子消失，播放叫声。

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (getView() == null) return; // the screen was left before this ran
                peachToMonkey.setAlpha(0);
                monkeyEatPeach.start();
                // The Handler is created inside an animator callback on the UI thread, so the
                // Runnable runs on that thread 500 ms later.
                new android.os.Handler().postDelayed(
                        new Runnable() {
                            public void run() {
                                if (getView() == null) return; // the screen was left before this ran
                                cloudMonkey.setAlpha(1.0F);
                                // Both flights start in the same tick and last 3000 ms each. Only
                                // the monkey's flight passes isFinal true, so the dialog is
                                // scheduled once rather than twice.
                                exeAnimation3(cloudMonkey,800f,-1200f,false);
                                exeAnimation3(monkey,830f,-1080f,true);
                            }
                        },
                        500);


            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    //筋斗云飞动画
    public void exeAnimation3(final ImageView cloud,float tranX,float tranY,boolean isFinal) {

        //右上飞
        ObjectAnimator transx = ObjectAnimator.ofFloat(cloud, "translationX", 0, tranX);
        // Each flight moves the view up and right by the given offsets while it shrinks to 30%
        // size; for example, monkey moves 830 px right and 1080 px up.
        ObjectAnimator transy = ObjectAnimator.ofFloat(cloud, "translationY", 0, tranY);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(cloud, "ScaleX", 1f, 0.3f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(cloud, "ScaleY", 1f, 0.3f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(transx).with(transy).with(scaleY).with(scaleX);
        animatorSet.setDuration(3000);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.start();

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Starts the fly sound when the set begins, so the sound lines up with the motion.
                playerFly.start();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                peachToMonkey.setAlpha(0);

                //最后一个动画结束后弹出对话框
                if(isFinal) {
                    // Only the flight flagged as final schedules the dialog, 500 ms after it ends.
                    new android.os.Handler().postDelayed(
                            new Runnable() {
                                public void run() {
                                    if (getView() == null) return; // the screen was left before this ran
                                    dialogShow();
                                }
                            },
                            500);
                }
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
    protected void setElements() {

        // Binds the inherited controls that toExercise later hides, plus this screen's own views.
        // This must run before toExercise, because the chain uses peachToMonkey, monkey,
        // cloudMonkey and both players.
        im_study_play = getView().findViewById(R.id.level3_button_play);
        peach = getView().findViewById(R.id.level3_study_peach);
        left_button = getView().findViewById(R.id.level3_button_left);
        right_button = getView().findViewById(R.id.level3_button_right);
        back_shool = getView().findViewById(R.id.level3_game_back);
        exercise_button = getView().findViewById(R.id.level3_button_exercise);
        monkey = getView().findViewById(R.id.imageView111);
        peachToMonkey = getView().findViewById(R.id.imageView120);
        cloudMonkey = getView().findViewById(R.id.cloudmonkey);
        // MediaPlayer.create returns an already prepared player, so the later start calls need no
        // prepare step.
        monkeyEatPeach = MediaPlayer.create(getContext(), R.raw.chapter4_lianxi_eatyinxiao);
        playerFly = MediaPlayer.create(getContext(), R.raw.chapter4_study_flyyinxiao);


        ImageView iv1 = getView().findViewById(R.id.cloud1);
        ImageView iv3 = getView().findViewById(R.id.cloud2);
        ImageView iv5 = getView().findViewById(R.id.cloud3);
        ImageView iv7 = getView().findViewById(R.id.cloud4);
        // Clouds 4 and 3 begin by drifting left and clouds 1 and 2 by drifting right, and each
        // then loops on its own between zuoyi and youyi.
        zuoyi(iv7);
        youyi(iv1);
        youyi(iv3);

        zuoyi(iv5);

    }

    /*左右云动画，先平移后反向平移，循环往复。*/
    public void zuoyi(final View view) {
        // Each leg animates translationX from 0, not from where the previous leg ended. Over 30000
        // ms it goes 0 to -1800, then youyi runs 0 to 1800, and so on until the screen's view is
        // gone.
        ObjectAnimator translationX = ObjectAnimator.ofFloat(view, "translationX", 0,-1800);
        AnimatorSet runNeverEnd = new AnimatorSet();
        runNeverEnd.play(translationX);
        runNeverEnd.setDuration(30000);
        runNeverEnd.start();
        runNeverEnd.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (getView() != null) youyi(view);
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
     * Mirror of zuoyi: a 30000 ms leg from 0 to +1800 that hands back to zuoyi while the view
     * exists.
     */
    public void youyi(final View view) {
        ObjectAnimator translationX = ObjectAnimator.ofFloat(view, "translationX", 0,1800);
        AnimatorSet runNeverEnd = new AnimatorSet();
        runNeverEnd.play(translationX);
        runNeverEnd.setDuration(30000);
        runNeverEnd.start();
        runNeverEnd.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (getView() != null) zuoyi(view);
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
    protected void setLearnBlock() {

        // Binds the inherited learn_block that toExercise fades out.
        learn_block = getView().findViewById(R.id.level3_learn_block);
    }

    //学习结束，显示获得的桃子并进入练习
    public void dialogShow() {
        // Builds a dialog with the dialog style and its own inflated layout.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.dialog);
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_two_studyfinish_to_exe, null, false);
        builder.setView(dialogView);
        // The dialog is not cancelable, so back presses and outside taps don't close it and the
        // button is the only way forward.
        builder.setCancelable(false);
        final AlertDialog customAlert = builder.show();
        ImageButton toExerciseButton = dialogView.findViewById(R.id.imageButtontwoExe);
        TextView peachNum = dialogView.findViewById(R.id.peachNum);
        peachNum.setText(String.valueOf(getCharacterNum()));
        // Adds this chapter's count to the total stored under sp_store_peach, starting from 0 if
        // nothing is stored; with 5 stored and a count of 3, the total becomes 8. This runs as
        // soon as the dialog opens, before the button is tapped.
        SPUtils.getInstance().put("sp_store_peach", SPUtils.getInstance().getInt("sp_store_peach", 0) + getCharacterNum());
        toExerciseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The game destination receives level 2 in its arguments.
                bundle.putInt("level", 2);
                record(3);
                navController.navigate(R.id.action_charpterThreeStudy_to_charpterThreeGame, bundle);
                customAlert.dismiss();
            }
        });
        customAlert.show();
    }

    /**
     * Releases both players when the fragment is destroyed. onPause only pauses them.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        monkeyEatPeach.release();
        playerFly.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The isPlaying checks mean pause is called only on a player that is currently playing.
        if (monkeyEatPeach.isPlaying()) monkeyEatPeach.pause();
        if (playerFly.isPlaying()) playerFly.pause();
    }

    /**
     * These three hooks do nothing on this screen.
     */
    @Override
    protected void lastAnimation() {
    }

    @Override
    protected void nextAnimation() {
    }

    @Override
    protected void toStore() {
    }


}
