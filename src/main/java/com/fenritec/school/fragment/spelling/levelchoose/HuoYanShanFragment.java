/*
 * Binds the fire level to its layout and store route, filling the inherited spelling fragment
 * fields and grouping them into three arrays in index order 0 to 5; it also starts a fire
 * animation that loops without end.
 */
package com.fenritec.school.fragment.spelling.levelchoose;

import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.fenritec.school.R;
import com.fenritec.school.fragment.spelling.SpellingFragment;

public class HuoYanShanFragment extends SpellingFragment {
    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_huo_yan_shan;
    }

    @Override
    protected void toStore() {
        // Throws IllegalArgumentException if the navigation graph has no such action from the
        // current destination.
        navController.navigate(R.id.action_huoYanShanFragment_to_Store);
    }

    @Override
    protected void setElements() {
        answer_0 = getView().findViewById(R.id.answer0);
        answer_1 = getView().findViewById(R.id.answer1);
        answer_2 = getView().findViewById(R.id.answer2);
        answer_3 = getView().findViewById(R.id.answer3);
        answer_4 = getView().findViewById(R.id.answer4);
        answer_5 = getView().findViewById(R.id.answer5);
        answer = getView().findViewById(R.id.answer);

        lo_0 = getView().findViewById(R.id.lo_0);
        lo_1 = getView().findViewById(R.id.lo_1);
        lo_2 = getView().findViewById(R.id.lo_2);
        lo_3 = getView().findViewById(R.id.lo_3);
        lo_4 = getView().findViewById(R.id.lo_4);
        lo_5 = getView().findViewById(R.id.lo_5);

        back = getView().findViewById(R.id.back);

        sound = getView().findViewById(R.id.sound);

        tv_test = getView().findViewById(R.id.tv_test);

        // Holds whatever ta0 to ta5 reference at this moment; assigning those fields afterwards
        // does not change these entries.
        translateAnimations = new TranslateAnimation[]{
                ta0, ta1, ta2, ta3, ta4, ta5
        };
        lottieAnimationViews = new LottieAnimationView[]{
                lo_0, lo_1, lo_2, lo_3, lo_4, lo_5
        };
        textviews = new TextView[]{
                answer_0, answer_1, answer_2, answer_3, answer_4, answer_5
        };

        // INFINITE loops without end, and a speed of 1.2f plays 20% faster.
        LottieAnimationView fire = getView().findViewById(R.id.fire);
        // The fire view stays a local, outside the shared arrays; if the layout lacks the fire id,
        // findViewById returns null and this call throws NullPointerException.
        fire.playAnimation();
        fire.setRepeatCount(LottieDrawable.INFINITE);
        fire.setSpeed(1.2f);

    }
}
