/*
 * Study screen built on StudyFragment. It binds the inherited controls to this layout and animates
 * the jingubang image, which shrinks by a step on each forward move and grows back on each
 * backward move. The step size comes from the distinct word count of the study chapters plus five.
 * When study ends, a non-cancellable dialog shows the character count and adds it to the stored
 * peach total. Its button records progress and navigates to the quiz with a level argument.
 */
package com.fenritec.school.fragment.charpters.charpterTwo;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenritec.common.utils.SPUtils;
import com.fenritec.school.R;
import com.fenritec.school.global.globalSchoolData;
import com.fenritec.school.utils.StudyFragment;
import com.fenritec.school.wordPathEntity.CWordInfo;
import com.fenritec.school.wordPathEntity.Chapter;

import java.util.HashSet;

import pl.droidsonroids.gif.GifImageView;

public class CharpterTwoStudy extends StudyFragment {
    ImageView jingubang;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_charpter_two;
    }

    @Override
    protected void nextAnimation() {
        // Example: 9 distinct words give 9 + 5 = 14 steps, and floorDiv(140, 14) = 10, so each
        // forward move shrinks the image by 10 px in width and height. Because of the rounding
        // down, the steps can add up to less than 140.
        int wordListSize = 5;
        int target = getAnswersList().size() + wordListSize;
        Log.e("target", String.valueOf(target));
        int apart = Math.floorDiv(140, target);
        Log.e("apart", String.valueOf(apart));
        jingubangAnimation(jingubang, -apart, -apart);
    }
    @Override
    protected void lastAnimation() {
        // The divisor is distinct words + 5, as in nextAnimation, so a step back undoes a step
        // forward.
        int i = getAnswersList().size() + 5;
        Log.d("error yuanhou", "lastAnimation");
        jingubangAnimation(jingubang, Math.floorDiv(140, i), Math.floorDiv(140, i));
    }
    /**
     * Animates the view's layout width and height by w and h from their current values, each after
     * a 500 ms delay and with the default ValueAnimator duration. Every frame writes the layout
     * params and requests a layout. The start values come from the layout params, so they need to
     * be pixel sizes, not the match or wrap constants.
     */
    private void jingubangAnimation(View jingubang, int w, int h) {
        Log.e("viewWidth", String.valueOf(jingubang.getLayoutParams().width));
        Log.e("viewHeight", String.valueOf(jingubang.getLayoutParams().height));
        ValueAnimator valueAnimator = ValueAnimator.ofInt(jingubang.getLayoutParams().width,
                jingubang.getLayoutParams().width + w);
        valueAnimator.setStartDelay(500);
        ValueAnimator valueAnimator1 = ValueAnimator.ofInt(jingubang.getLayoutParams().height,
                jingubang.getLayoutParams().height + h);
        valueAnimator1.setStartDelay(500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) valueAnimator.getAnimatedValue();
                jingubang.getLayoutParams().width = value;
                jingubang.requestLayout();
            }
        });
        valueAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) valueAnimator1.getAnimatedValue();
                jingubang.getLayoutParams().height = value;
                jingubang.requestLayout();
            }
        });
        valueAnimator.start();
        valueAnimator1.start();

    }
    /**
     * Builds the same set the quiz uses: the distinct word names of all study chapters, rebuilt on
     * each call.
     */
    private HashSet<String> getAnswersList() {
        HashSet<String> ans = new HashSet<>();
        for (int i = 0; i < globalSchoolData.INSTANCE.getNeedStudyChapter().size(); i++) {
            Chapter chapter = globalSchoolData.INSTANCE.getNeedStudyChapter().get(i);
            for (int j = 0 ; j < chapter.getGroupWords().size();j++){
                ans.add(chapter.getGroupWords().get(j).getWordName());
            }
        }
        return ans;
    }

    @Override
    protected void toExercise() {
        // The exercise button is made fully transparent, not removed, before the dialog is shown.
        exercise_button.setAlpha(0f);
        //创建进入练习的dialog
        dialogShow();


    }



    @Override
    protected void toStore() {

    }


    @Override
    protected void setElements() {
        // Binds this layout's views to the inherited fields and to jingubang, which nextAnimation
        // and lastAnimation resize.
        im_study_play = getView().findViewById(R.id.level2_button_play);

        peach = getView().findViewById(R.id.level2_study_peach);
        left_button = getView().findViewById(R.id.level2_learning_left);
        right_button = getView().findViewById(R.id.level2_learning_right);
        back_shool = getView().findViewById(R.id.level2_button_back);

        exercise_button = getView().findViewById(R.id.level2_button_exercise);
        jingubang = getView().findViewById(R.id.imageViewstudyjingubang);
    }

    @Override
    protected void setLearnBlock() {
        learn_block = getView().findViewById(R.id.level2_learn_block);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * The peach total grows when the dialog is shown, before any tap, and reads a default of 0
     * when nothing is stored yet.
     */
    public void dialogShow() {
        AlertDialog.Builder dialogbuilder = new AlertDialog.Builder(getContext(), R.style.dialog);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_two_studyfinish_to_exe, null, false);
        dialogbuilder.setView(view);
        dialogbuilder.setCancelable(false);
        AlertDialog customAlert = dialogbuilder.show();
        ImageButton button = view.findViewById(R.id.imageButtontwoExe);
        TextView peachNum = view.findViewById(R.id.peachNum);
        peachNum.setText(String.valueOf(getCharacterNum()));
        SPUtils.getInstance().put("sp_store_peach", SPUtils.getInstance().getInt("sp_store_peach", 0) + getCharacterNum());
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The game is opened with level 1 in its arguments after record(2) is called. The
                // dialog is dismissed only after navigate.
                bundle.putInt("level", 1);
                record(2);
                //数字为具体哪个练习
                navController.navigate(R.id.action_charpterTwo_to_charpterTwoGame, bundle);
                customAlert.dismiss();
            }
        });
        customAlert.show();

    }

}
