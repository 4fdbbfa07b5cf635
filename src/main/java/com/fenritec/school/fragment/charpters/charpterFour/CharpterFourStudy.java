/*
 * Runs chapter four's study screen. setElements fills the view fields inherited from
 * StudyFragment, prepares the flying sound and starts three clouds drifting in endless loops. When
 * toExercise runs, the monkey image spins, shrinks and flies toward the top left for five seconds
 * while the sound plays. At the end the exercise button is hidden and a dialog shows the peaches
 * earned, which are added to the stored total at once. The dialog's only button records progress
 * and opens the chapter four game at level 3.
 */
package com.fenritec.school.fragment.charpters.charpterFour;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenritec.common.utils.SPUtils;
import com.fenritec.school.R;
import com.fenritec.school.utils.StudyFragment;


public class CharpterFourStudy extends StudyFragment {
    /**
     * Created in setElements and released in onDestroy, so toExercise and onPause rely on
     * setElements having run first.
     */
    private MediaPlayer playerFly;
    private ImageView hou;
    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_charpter_four_study;
    }

    @Override
    protected void lastAnimation() {

    }

    @Override
    protected void nextAnimation() {

    }

    @Override
    protected void toStore() {

    }

    @Override
    protected void toExercise() {
        exercise_button.setClickable(false); // the flight and its peaches come once
        houAnimation(hou);
    }

    @Override
    protected void setElements() {
        playerFly = MediaPlayer.create(getContext(),R.raw.chapter4_study_flyyinxiao);
        // These assignments fill fields declared in StudyFragment, not here; toExercise uses
        // exercise_button, so this must run before it.
        im_study_play = getView().findViewById(R.id.im_study_play);
        peach = getView().findViewById(R.id.level1_study_peach);
        left_button = getView().findViewById(R.id.left_button);
        right_button = getView().findViewById(R.id.right_button);
        play_audio = getView().findViewById(R.id.play_audio);
        back_shool = getView().findViewById(R.id.back_shool);
        exercise_button = getView().findViewById(R.id.exercise_button);
        hou = getView().findViewById(R.id.imageViewhouright);
        ImageView cloudRight = getView().findViewById(R.id.imageViewcloudright);
        ImageView cloudLeft = getView().findViewById(R.id.imageViewcloudleft);
        ImageView cloudLeft2 = getView().findViewById(R.id.imageView31);
        cloudRightMoveAnimation(cloudRight);
        cloudLeftMoveAnimation(cloudLeft);
        cloudLeftMoveAnimation(cloudLeft2);
    }
    // Drifts the cloud to the left, then repositions it and starts again
    private void cloudLeftMoveAnimation(View view){
        // Read before the animation moves the view, so it holds the cloud's position at the start
        // of this pass.
        float cloudLeftx = view.getX();
        ObjectAnimator moveAnimator = ObjectAnimator.ofFloat(view,"translationX" , 0, -1000);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(moveAnimator);
        animatorSet.setDuration(30000);
        animatorSet.start();
        // Adding the listener just after start still catches the end, which arrives 30 s later on
        // the UI thread.
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Places the cloud 600 px right of where this pass began; the next pass's animator
                // then drives translationX from 0 again.
                view.setX(cloudLeftx+600);
                // Restarting from the callback means calls don't nest. Each pass builds a new set
                // and listener; the loop ends once the screen's view is gone.
                if (getView() != null) cloudLeftMoveAnimation(view);


            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }
    // Drifts the cloud to the right, then repositions it and starts again
    private void cloudRightMoveAnimation(View view){
        // The left loop mirrored: X is captured, the cloud moves 1000 px right over 30 s, then it
        // is reset 600 px left of its start.
        float cloudRightx = view.getX();
        ObjectAnimator moveAnimator = ObjectAnimator.ofFloat(view,"translationX" , 0, 1000);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(moveAnimator);
        animatorSet.setDuration(30000);
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setX(cloudRightx-600);
                // Stops looping once the fragment's view is gone, as in the left cloud loop.
                if (getView() != null) cloudRightMoveAnimation(view);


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
     * Plays the fly sound and runs five animators together for 5 s. The image turns -1800 degrees,
     * five full counter-clockwise turns, while it shrinks to nothing and moves 1500 px left and
     * 800 px up.
     */
    private void houAnimation(View view){
        playerFly.start();
        ObjectAnimator rotate = ObjectAnimator.ofFloat(view,"rotation",0,-1800);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view,"scaleX",1,0);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view,"scaleY",1,0);
        ObjectAnimator translationX = ObjectAnimator.ofFloat(view,"translationX", 0,-1500);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(view,"translationY", 0,-800);
        AnimatorSet set = new AnimatorSet();
        set.play(rotate).with(scaleX).with(scaleY).with(translationX).with(translationY);
        set.setDuration(5000);
        set.start();
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (getView() == null) return; // the screen was left before this ran
                // stop, not pause: a stopped MediaPlayer needs prepare before it can start again,
                // which this class never calls.
                playerFly.stop();
                // Alpha 0 hides the exercise button; toExercise already stopped its taps.
                exercise_button.setAlpha(0);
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
    protected void setLearnBlock() {
        learn_block = getView().findViewById(R.id.learn_block);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // After release playerFly can't be used; onPause runs before onDestroy, so its guard never
        // sees a released player.
        playerFly.release();
    }
    @Override
    public void onPause() {
        super.onPause();
        // The isPlaying check keeps pause from being called when the player is idle or stopped,
        // states where MediaPlayer rejects it.
        if (playerFly.isPlaying()) playerFly.pause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }
    /**
     * Builds the reward dialog, credits the peaches at once and wires its button to leave for the
     * game.
     */
    public void dialogShow(){
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext(),R.style.dialog);
        View enter_exercise = LayoutInflater.from(getContext()).inflate(R.layout.first_study_to_exercise,null,false);
        builder.setView(enter_exercise);
        // Not cancellable, so back presses and outside taps can't close it; the button is the only
        // way out.
        builder.setCancelable(false);
        final AlertDialog customAlert = builder.show();

        ImageButton button = enter_exercise.findViewById(R.id.imageButton17);
        TextView textView = enter_exercise.findViewById(R.id.peachNum);
        // The same getCharacterNum value labels the dialog and is added to the store below.
        textView.setText(String.valueOf(getCharacterNum()));
        // Add the earned peaches to the stored total
        SPUtils peachNum = SPUtils.getInstance();
        // Read-modify-write with 0 as the default on a first visit: a stored 5 plus 3 earned
        // writes 8. The credit happens when the dialog appears, before the button is pressed.
        peachNum.put("sp_store_peach",peachNum.getInt("sp_store_peach", 0)+getCharacterNum());

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Level 3 matches the level FourWarmUp3 passes when it leaves its screen.
                bundle.putInt("level", 3);
                record(4);
                navController.navigate(R.id.action_charpterFour_to_charpterFourGame,bundle);
                customAlert.dismiss();
            }
        });
        customAlert.show();

    }
}
