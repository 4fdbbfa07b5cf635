/*
 * Base for a spelling quiz screen whose subclass binds the views. setupViews fills the option
 * TextViews from the AllArray singleton, shows the current word in answer and tv_test, and wires
 * the back and sound buttons. Each tapped option is checked against Rightarray. Correct taps
 * record the option index in arrayInt and shake it. Wrong taps add the current tv_test word to
 * wrongAnswer. Once every right option is picked, the options fly onto tv_test, tv_test flies onto
 * answer and fades, and then the next word or chapter loads. After the last word of the last
 * chapter, a result dialog shows and the score is stored through SPUtils.
 */
package com.fenritec.school.fragment.spelling;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.airbnb.lottie.LottieAnimationView;
import com.fenritec.common.player.TTSMediaPlayer;
import com.fenritec.common.utils.SPUtils;
import com.fenritec.school.R;
import com.fenritec.school.fragment.lianzi.SchoolBasFragment;
import com.fenritec.school.fragment.lianzi.Tools.Json.ReadChaiJson;
import com.fenritec.school.fragment.spelling.tools.AllArray;
import com.fenritec.school.fragment.spelling.tools.GameLevel;
import com.fenritec.school.fragment.spelling.tools.Json.Chapter;
import com.fenritec.school.fragment.spelling.tools.ThreadAudio.PlayAudio;
import com.fenritec.school.fragment.spelling.tools.ToastUtil;

import java.util.ArrayList;
import java.util.HashSet;

public abstract class SpellingFragment extends SchoolBasFragment implements View.OnClickListener {
    protected TextView tv_test, answer, answer_0, answer_1, answer_2, answer_3, answer_4, answer_5;
    protected AllArray allArray;
    protected TTSMediaPlayer player;
    protected NavController navController;
    protected ImageView sound, back;
    /**
     * Holds the tv_test words on which a wrong option was tapped, so several wrong taps on one
     * word count once.
     */
    protected HashSet<String> wrongAnswer;
    /**
     * optionsNum is how many option views each loop walks. chapterNum and newWordNum index
     * ReadChaiJson's chapters and their groupWords. allAnswer counts finished words.
     */
    protected int optionsNum = 6, chapterNum = 0,
            newWordNum = 0, allAnswer = 0;
    /**
     * Rightarray holds the option texts that count as correct for the current word, and
     * arrayAnswer holds the texts shown on the options.
     */
    protected ArrayList<String> Rightarray = new ArrayList<>(), arrayAnswer;
    protected final PlayAudio playAudio = new PlayAudio();

    protected LottieAnimationView lo_0, lo_1, lo_2, lo_3, lo_4, lo_5;
    protected LottieAnimationView[] lottieAnimationViews;
    protected TextView[] textviews;
    /**
     * Holds the indices of option views tapped correctly, each index at most once. The word is
     * complete when its size reaches Rightarray's size.
     */
    protected ArrayList<Integer> arrayInt = new ArrayList<>();
    /**
     * Slots in translateAnimations are indexed by option index, so the array needs room for every
     * index below optionsNum.
     */
    protected TranslateAnimation ta0, ta1, ta2, ta3, ta4, ta5, translateAnimations[];

    /**
     * Written by getXY: the first view's screen position goes in tv1_x and tv1_y, the second's in
     * tv2_X and tv2_Y. They are read right away to get translation deltas.
     */
    protected int tv1_x, tv1_y, tv2_X, tv2_Y;

    protected SpellingFragment() {}

    /**
     * Runs first in setupViews, which then uses textviews, answer, tv_test, back and sound, so the
     * subclass must bind them here.
     */
    protected abstract void setElements();
    @Override
    public void onCompleteDownload() {

    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // Must run before the loop below, which indexes textviews.
        setElements();
        navController = Navigation.findNavController(getView());
        wrongAnswer = new HashSet<>();
        Rightarray = AllArray.getInstance().getRightArray();
        arrayAnswer = AllArray.getInstance().getArray(optionsNum);
        // Expects arrayAnswer to hold at least optionsNum texts.
        for (int i = 0; i < optionsNum; i++) {
            textviews[i].setText(arrayAnswer.get(i));
            textviews[i].setOnClickListener(this);
        }
        // NextWord is called twice, and each result goes to a different view.
        answer.setText(allArray.NextWord());
        tv_test.setText(allArray.NextWord());
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navController.popBackStack();
            }
        });

        sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replays the audio for the current chapter and word indices.
                playAudio.playAudio(getContext(), chapterNum, newWordNum);
            }
        });
    }


    @Override
    public void onClick(View view) {
        // Only the option TextViews are registered with this listener, so the cast holds.
        TextView text = (TextView) view;
        for (int i = 0; i < optionsNum; i++) {
            // Taps are ignored once all right options are found. For example, with two right
            // options, after two distinct correct taps arrayInt has size 2 and nothing reacts
            // until it is cleared.
            if (arrayInt.size() < Rightarray.size() && text == textviews[i]) {
                if (Rightarray.size() > 0) {
                    // Correctness is by text, so any option whose text is in Rightarray counts.
                    if (Rightarray.contains(text.getText().toString())) {
                        player.play(R.raw.rat_hit);
                        lottieAnimationViews[i].setImageAssetsFolder("success/images/");
                        lottieAnimationViews[i].setAnimation("success/data.json");
                        lottieAnimationViews[i].playAnimation();
                        successAnimation(text);

                        // A repeat tap on an already counted option still shakes but shows a toast
                        // and is not added again.
                        if (arrayInt.contains(i)) {
                            ToastUtil.show(getContext(), "点击正确请点击下一个");
                        } else {
                            arrayInt.add(i);
                        }
                    } else {
                        // The wrong word recorded is the target in tv_test, not the tapped
                        // option's text.
                        wrongAnswer.add(tv_test.getText().toString());
                        lottieAnimationViews[i].setImageAssetsFolder("error/images/");
                        lottieAnimationViews[i].setAnimation("error/data.json");
                        lottieAnimationViews[i].playAnimation();
                        player.play(R.raw.mushroom_hit);
                    }
                }
            }
        }
    }

    // Shakes the chosen option; once all right options are picked, moves them onto tv_test and then tv_test onto the answer.
    private void successAnimation(final View view) {
        // A one-element array lets the nested listeners change the count. It goes up once per
        // back-swing repeat.
        final int[] repeatCount = {0};
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 50, 0, 0);
        translateAnimation.setInterpolator(new LinearInterpolator());
        translateAnimation.setDuration(80);
        // With one REVERSE repeat, the view moves 50px right and back, taking 80ms each way.
        translateAnimation.setRepeatCount(1);
        translateAnimation.setRepeatMode(Animation.REVERSE);
        view.setAnimation(translateAnimation);
        translateAnimation.start();
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                for (int i = 0; i < optionsNum; i++) {
                    // Taps are blocked while shaking.
                    textviews[i].setEnabled(false);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Second leg: 50px left and back.
                TranslateAnimation backAnimation = new TranslateAnimation(0, -50, 0, 0);
                backAnimation.setInterpolator(new LinearInterpolator());
                backAnimation.setDuration(80);
                backAnimation.setRepeatCount(1);
                backAnimation.setRepeatMode(Animation.REVERSE);
                // startAnimation also redraws the view, so the swing runs without another redraw
                view.startAnimation(backAnimation);
                backAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        for (int i = 0; i < optionsNum; i++) {
                            textviews[i].setEnabled(true);
                        }
                        // Trace: the first back swing repeats, making the count 1, and because 1 <
                        // 2 the right swing replays. The next back swing makes it 2, so the loop
                        // stops after two full shakes.
                        if (repeatCount[0] < 2) {
                            view.startAnimation(translateAnimation);
                        } else {
                            // Until every right option is picked, the shake is all that happens.
                            if (arrayInt.size() == Rightarray.size()) {
                                for (int i = 0; i < arrayInt.size(); i++) {
                                    getXY(textviews[arrayInt.get(i)], tv_test);
                                    // Moves each picked option's top-left onto tv_test's. For
                                    // example, an option at (100,800) and tv_test at (300,400)
                                    // give a TranslateAnimation from 0 to 200 in x and from 0 to
                                    // -400 in y.
                                    translateAnimations[arrayInt.get(i)] = new TranslateAnimation(0, tv2_X - tv1_x, 0, tv2_Y - tv1_y);
                                    translateAnimations[arrayInt.get(i)].setDuration(2000);
                                    textviews[arrayInt.get(i)].startAnimation(translateAnimations[arrayInt.get(i)]);
                                }
                                // All flights last 2000ms and start together, so one listener on
                                // the last one marks their end.
                                translateAnimations[arrayInt.get(arrayInt.size() - 1)].setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                        for (int i = 0; i < optionsNum; i++) {
                                            textviews[i].setEnabled(false);
                                        }
                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        // tv_test was hidden in onStart and after the previous
                                        // word, and is shown now for its own flight.
                                        tv_test.setVisibility(View.VISIBLE);
                                        getXY(tv_test, answer);
                                        Animation trans = new TranslateAnimation(0, tv2_X - tv1_x, 0, tv2_Y - tv1_y);
                                        trans.setDuration(2000);
                                        // The translate and the fade from 1 to 0 share the same
                                        // 2000ms, so tv_test fades out as it reaches answer.
                                        AnimationSet animSet = new AnimationSet(true);
                                        animSet.addAnimation(trans);
                                        Animation alphaAnim = AddAlphaAni(1.0f, 0f, 2000);
                                        animSet.addAnimation(alphaAnim);
                                        tv_test.startAnimation(animSet);
                                        trans.setAnimationListener(new Animation.AnimationListener() {
                                            @Override
                                            public void onAnimationStart(Animation animation) {
                                                // The picked options are hidden during this step and
                                                // made visible again, with the rest, at the end.
                                                for (int i = 0; i < arrayInt.size(); i++) {
                                                    textviews[arrayInt.get(i)].setVisibility(View.INVISIBLE);
                                                }
                                            }

                                            @Override
                                            public void onAnimationEnd(Animation animation) {
                                                allAnswer++;
                                                tv_test.setVisibility(View.INVISIBLE);
                                                for (int i = 0; i < optionsNum; i++) {
                                                    textviews[i].setEnabled(true);
                                                    textviews[i].setVisibility(View.VISIBLE);
                                                }

                                                // Finishes only on the last word of the last
                                                // chapter. Otherwise the next word is loaded.
                                                if (newWordNum == ReadChaiJson.INSTANCE.getNeedStudyChapter().get(chapterNum).getGroupWords().size() - 1 && chapterNum == ReadChaiJson.INSTANCE.getNeedStudyChapter().size() - 1) {
                                                    // The player fails if wrong words exceed half of the
                                                    // finished words. For example, with 10 words, 6
                                                    // wrong gives 6 > 5.0 and a fail, while 5 wrong
                                                    // passes.
                                                    if (wrongAnswer.size() > allAnswer * 0.5) {
                                                        showDialog(false);
                                                    } else {
                                                        // The stored level counter for the current grade key
                                                        // goes up by one only when it equals GameLevel's
                                                        // mTitle, so replaying a lower level leaves it
                                                        // unchanged.
                                                        if (SPUtils.getInstance().getgradeInt(SPUtils.getInstance().getString(SPUtils.getInstance().getString("grade"), "font/grade_one_one.json")) == GameLevel.getInstance().getmTitle()) {
                                                            SPUtils.getInstance().putgrade(SPUtils.getInstance().getString(SPUtils.getInstance().getString("grade"), "font/grade_one_one.json"), SPUtils.getInstance().getgradeInt(SPUtils.getInstance().getString(SPUtils.getInstance().getString("grade"), "font/grade_one_one.json")) + 1);
                                                        }
                                                        showDialog(true);
                                                    }
                                                } else {
                                                    // Moves to the next word in the chapter, or to the
                                                    // first word of the next chapter. The indices are
                                                    // pushed to allArray before the arrays and words are
                                                    // read again.
                                                    if (newWordNum < ReadChaiJson.INSTANCE.getNeedStudyChapter().get(chapterNum).getGroupWords().size() - 1) {
                                                        newWordNum++;
                                                        allArray.setNewWordNum(newWordNum);
                                                    } else if (chapterNum < ReadChaiJson.INSTANCE.getNeedStudyChapter().size() - 1) {
                                                        chapterNum++;
                                                        newWordNum = 0;
                                                        allArray.setNewWordNum(newWordNum);
                                                        allArray.setChapterNum(chapterNum);
                                                    }
                                                    Rightarray = AllArray.getInstance().getRightArray();
                                                    arrayAnswer = AllArray.getInstance().getArray(6);
                                                    tv_test.setText(allArray.NextWord());
                                                    answer.setText(allArray.NextWord());
                                                    // The new word's audio plays without a tap.
                                                    playAudio.playAudio(getContext(), chapterNum, newWordNum);
                                                    for (int i = 0; i < optionsNum; i++) {
                                                        textviews[i].setText(arrayAnswer.get(i));
                                                    }
                                                    // Clearing arrayInt lets the guard in onClick accept
                                                    // taps again.
                                                    arrayInt.clear();
                                                }
                                            }

                                            @Override
                                            public void onAnimationRepeat(Animation animation) {

                                            }
                                        });
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        // This count drives the stop test in onAnimationEnd.
                        repeatCount[0]++;
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Both lookups share one array. The first result is copied out before the second overwrites
     * it.
     */
    private void getXY(View tv1, View tv2) {
        int[] array = new int[2];
        tv1.getLocationOnScreen(array);
        tv1_x = array[0];
        tv1_y = array[1];
        tv2.getLocationOnScreen(array);
        tv2_X = array[0];
        tv2_Y = array[1];
    }

    /**
     * b is the pass flag. The score is finished words minus wrong words, so 12 words with 3 wrong
     * scores 9. The score is stored per grade, shown, and added to sp_store_peach.
     */
    private void showDialog(boolean b) {
        SPUtils.getInstance().put(SPUtils.getInstance().getString("grade") + "levelss7", allAnswer - wrongAnswer.size());
        SPUtils.getInstance().put(SPUtils.getInstance().getString("grade") + "passss7", b);
        // This separately inflated view gets the text and listeners. It replaces the dialog's
        // content once the dialog is shown.
        View view = View.inflate(getActivity(), R.layout.level2_dialog, null);
        TextView textPeach = view.findViewById(R.id.level2_peach);
        ImageView imageDialog = view.findViewById(R.id.level2_hint);
        TextView level2_Fback = view.findViewById(R.id.level2_Fback);
        TextView level2_gostore = view.findViewById(R.id.level2_gostore);
        textPeach.setText(String.valueOf(allAnswer - wrongAnswer.size()));
        // A stored -1 is replaced by the score instead of being added to.
        if (SPUtils.getInstance().getInt("sp_store_peach") == -1) {
            SPUtils.getInstance().put("sp_store_peach", allAnswer - wrongAnswer.size());
        } else {
            SPUtils.getInstance().put("sp_store_peach", SPUtils.getInstance().getInt("sp_store_peach") + allAnswer - wrongAnswer.size());
        }
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.level2_dialog);
        imageDialog.setImageResource(b ? R.drawable.level2_victory : R.drawable.level2_come);
        // The URI names package com.fenritec.yuanhou. The raw resource resolves only when that matches
        // the installed package.
        Uri uri = Uri.parse("android.resource://" + "com.fenritec.yuanhou" + "/" + (b ? R.raw.success_dialog : R.raw.failed_dialog));
        TTSMediaPlayer.getIntance().play(uri);
        dialog.show();
        // The transparent background leaves only the layout's own drawing visible.
        dialog.getWindow().setGravity(Gravity.DISPLAY_CLIP_HORIZONTAL);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setContentView(view);
        level2_Fback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves the quiz and closes the dialog.
                navController.popBackStack();
                dialog.dismiss();
            }
        });
        level2_gostore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toStore();
                dialog.dismiss();
            }
        });
    }

    /**
     * Each subclass decides how to open the store from the result dialog.
     */
    protected abstract void toStore();

    public static Animation AddAlphaAni(float fromAlpha, float toAlpha, long duration) {
        AlphaAnimation alphaAnima = new AlphaAnimation(fromAlpha, toAlpha);
        alphaAnima.setDuration(duration);
        return alphaAnima;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every new fragment restarts the singleton at chapter 0, word 0, matching the field
        // defaults.
        allArray = AllArray.getInstance();
        allArray.setChapterNum(0);
        allArray.setNewWordNum(0);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Playback is stopped in both onPause and onStop, so sound ends as soon as the screen is
        // left.
        TTSMediaPlayer.getIntance().Stop();
    }

    @Override
    public void onStop() {
        super.onStop();
        TTSMediaPlayer.getIntance().Stop();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onClick's player.play relies on this being set.
        player = TTSMediaPlayer.getIntance();
        // tv_test stays hidden until its flight toward answer begins.
        tv_test.setVisibility(View.INVISIBLE);
    }
}
