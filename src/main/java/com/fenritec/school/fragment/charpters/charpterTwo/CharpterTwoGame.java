/*
 * Runs a three-choice quiz over the words of the chapters in globalSchoolData's study list. Each
 * question comes from nextWord(getPath()): getPath walks the chapters' words in order and stores
 * the answer, and nextWord puts it in a random slot beside two wrong characters, shows its pinyin
 * and plays its audio. The click listener counts right and wrong taps. It moves on after each
 * right tap and unlocks a monkey at one third and two thirds of the distinct word count. A round
 * ends when right reaches that count or wrong reaches five, and showDialog then grades it with
 * zero to three stars.
 */
package com.fenritec.school.fragment.charpters.charpterTwo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.navigation.Navigation;

import com.airbnb.lottie.LottieAnimationView;
import com.fenritec.common.player.TTSMediaPlayer;
import com.fenritec.common.utils.DesCrypencodeSafe;
import com.fenritec.common.utils.LZTFileUtils;
import com.fenritec.common.utils.SPUtils;
import com.fenritec.school.R;
import com.fenritec.school.fragment.SchoolBaseFragment;
import com.fenritec.school.global.globalSchoolData;
import com.fenritec.school.utils.GenerateWords;
import com.fenritec.school.utils.WordBean;
import com.fenritec.school.utils.WordBeanList;
import com.fenritec.school.wordPathEntity.CWordInfo;
import com.fenritec.school.wordPathEntity.Chapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

public class CharpterTwoGame extends SchoolBaseFragment {

    //解码
    DesCrypencodeSafe decode = new DesCrypencodeSafe("YOUR_KEY", "UTF-8");

    /**
     * Chapter of the word getPath read last. It is still 0 when setupViews calls loadUsedChapters,
     * because getPath runs only afterwards.
     */
    int charpterIndex;

    LZTFileUtils lztFileUtils = LZTFileUtils.INSTANCE;

    /**
     * Built in setupViews. nextWord asks it for the wrong choices, so it has to exist before the
     * first question.
     */
    GenerateWords wordGenerator;
    //所有答案
    HashSet<String> answers = new HashSet<>();
    //获得所有学过的单元的序号
    List<Integer> usedCharpter = new ArrayList<>();

    /**
     * lottie
     */
    LottieAnimationView lott;

    /**
     * Name of the word getPath picked last. nextWord places it among the choices and looks up its
     * pinyin by it.
     */
    String answer = null;
    /**
     * Word name matched in the word list for the current answer. The click listener compares the
     * tapped text with this value, not with answer.
     */
    String answerWord = null;
    /**
     * Texts of the three choice views, indexed by slot. nextWord refills all three for each
     * question.
     */
    String[] words = new String[3];
    /**
     * Slot, from 0 to 2, that holds the correct answer in words.
     */
    int rightIndex;
    TextView answerPin;
    TextView[] textViews;
    /**
     * Index of the next word to read within chapter cur. getPath moves to the next chapter and
     * resets this to 0 once it passes the chapter's last word.
     */
    int current;
    int target;
    /**
     * Index into the study chapter list, naming the chapter that getPath reads from.
     */
    int cur = 0;
    /**
     * Count of correct taps. It decides the star grade and is the peach count that showDialog
     * stores.
     */
    int right = 0;
    /**
     * Count of wrong taps. Five ends the round, and on a finished round this count picks the star
     * grade.
     */
    int wrong = 0;

    /**
     * One third of the distinct word count, rounded down. For 9 distinct words, mark1 is 3 and
     * mark2 is 6. Field initializers run at construction, so the study chapters in
     * globalSchoolData must already be set by then.
     */
    int mark1 = Math.floorDiv(getAnswersList().size(), 3);

    int mark2 = Math.floorDiv(getAnswersList().size() * 2, 3);

    /**
     * The three monkey images unlocked in turn: monkey1 at mark1, monkey2 at mark2, and monkey3
     * only when every distinct word was answered without a wrong tap.
     */
    ImageView monkey1;
    ImageView monkey2;
    ImageView monkey3;

    {
        // Runs after the field initializers above, in textual order. target counts distinct word
        // names, so a word that appears in two chapters counts once toward finishing.
        textViews = new TextView[3];
        current = cur;
        target = getAnswersList().size();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_charpter_two_game;
    }

    /**
     * Reads the word at `current` from chapter `cur` to study, stores it in answer and
     * advances current. It must run before nextWord, which reads answer; nextWord(getPath()) gets
     * this order from argument evaluation.
     */
    private String getPath() {
        // Past the last word of a chapter, go on with the first word of the next one.
        if (current >= globalSchoolData.INSTANCE.getNeedStudyChapter().get(cur).getGroupWords().size()) { cur++; current = 0; }
        charpterIndex = cur;
        Chapter chapter = globalSchoolData.INSTANCE.getNeedStudyChapter().get(cur);
        String wordName = chapter.getGroupWords().get(current).getWordName();
        // The word's dictionary folder and file name each go through decode.encodeSafe, and the
        // results are joined with the path separator. nextWord then prepends the parent folder and
        // appends the extension.
        String dictionaryPath = decode.encodeSafe(chapter.getGroupWords().get(current).getDictionary());
        String fileNamePath = decode.encodeSafe(chapter.getGroupWords().get(current).getWordFileName());
        String path = dictionaryPath + File.separator + fileNamePath;
        answer = wordName;
        current++;
        return path;
    }

    /**
     * Shows one question for the word that getPath stored in answer. path is the relative audio
     * path that getPath returned.
     */
    private void nextWord(String path) {
        // The audio file sits under the school work folder with a .so1 extension. If the file is
        // missing, the question is still shown, only without sound.
        String audioPath = lztFileUtils.getSchoolWorkFileParentPath() + File.separator + path + ".so1";
        //随机选出正确答案的位置
        rightIndex = new Random().nextInt(3);
        words[rightIndex] = answer;
        // usedCharpter limits the chapters the wrong characters come from. Each character of the
        // returned string fills one free slot, and only two slots are free, so the loop relies on
        // getting exactly two characters.
        char[] leftAndRight = wordGenerator.getWrongWords(usedCharpter, 2, answer).toCharArray();
        //把错误的字依次填入其余的位置
        for (int i = 0, j = 0; i < leftAndRight.length; i++, j++) {
            //跳过正确答案的位置
            if (j == rightIndex) {
                // Example with rightIndex 1: at i 0, words[0] is written. At i 1, j is 1, so j
                // jumps to 2 and words[2] is written. With rightIndex 0, the two characters land
                // in slots 1 and 2.
                j++;
            }
            words[j] = String.valueOf(leftAndRight[i]);
        }


        // Scans the whole word list read from JSON for every question. Every entry whose name
        // equals answer sets the pinyin, so a later duplicate overrides an earlier one.
        for (WordBean wordBean : WordBeanList.INSTANCE.readJson(getContext())) {

            if (wordBean.getName().equals(answer)) {


                String pinyin = wordBean.getPinyin();


                // Only the first reading of a multi-reading pinyin is shown, so "a,b" becomes "a".
                answerPin.setText(pinyin.contains(",") ? pinyin.substring(0, pinyin.indexOf(',')) : pinyin);

                if (wordBean.getName().equals(answer)) {
                    answerWord = wordBean.getName();
                }
            }
        }


        // The text views and words share slot indexes, so words[rightIndex] ends up on
        // textViews[rightIndex].
        for (int i = 0; i < textViews.length; i++) {
            textViews[i].setText(words[i]);
        }

        if (lztFileUtils.hasFile(audioPath)) {
            TTSMediaPlayer.getIntance().play(audioPath);
        }
        // Re-enables the choices that the click listener disabled after a right answer.
        holdButtons(true);

    }


    @Override
    protected void setupViews() {
        super.setupViews();
        // Has to run before the first question, because nextWord passes usedCharpter to the word
        // generator.
        loadUsedChapters();

        wordGenerator = new GenerateWords(getContext());
        lott = getView().findViewById(R.id.lott3);

        textViews[0] = getView().findViewById(R.id.level2_choice_1);
        textViews[1] = getView().findViewById(R.id.level2_choice_2);
        textViews[2] = getView().findViewById(R.id.level2_choice_3);

        monkey1 = getView().findViewById(R.id.imageViewMonExe1);
        monkey2 = getView().findViewById(R.id.imageViewMonExe2);
        monkey3 = getView().findViewById(R.id.imageViewMonExe3);

        // One shared listener judges all three choices by their text.
        for (TextView textView : textViews) {
            textView.setOnClickListener(click);
        }

        getView().findViewById(R.id.level2_button_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(getView()).popBackStack();
            }
        });
        answerPin = getView().findViewById(R.id.level2_answer);
        initLottie(lott);
        // Comes last because nextWord needs the generator, the choice views and answerPin found
        // above.
        nextWord(getPath());
    }


    //获取所有学过的单元序号
    void loadUsedChapters() {
        //循环读取每一个目录名
        for (String each : globalSchoolData.INSTANCE.getNeedStudyChapter().get(charpterIndex).getDirectoryList()) {
            // Each directory name is read for a leading number of one or two digits: "12x" gives
            // 12 and "3a" gives 3. A name shorter than two characters, or one starting with a
            // non-digit, throws an exception.
            char c1 = each.charAt(0);
            char c2 = each.charAt(1);


            String fir = String.valueOf(c1);
            int aInt;
            if ((c2 >= '0' && c2 <= '9')) {
                String sec = String.valueOf(c2);
                aInt = Integer.parseInt(fir + sec);
            } else {
                aInt = Integer.parseInt(fir);
            }
            //加入数组中
            usedCharpter.add(aInt);

        }
    }

    //判断答案是否正确
    View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {


            if (((TextView) v).getText().equals(answerWord)) {
                lott.setImageAssetsFolder("success/images");
                lott.setAnimation("success/data.json");
                TTSMediaPlayer.getIntance().play(R.raw.v);

                playLottie(v, lott);
                // The choices stay disabled until the next nextWord call, so a second tap during
                // the delay and the animations is not counted.
                holdButtons(false);
                right++;
                // The next step waits one second after the right tap.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() == null) return; // the screen was left before this ran
                        if (right == target) {//最终情况判定星级获得等
                            // Grade of a finished round: 0 wrong gives 3 stars, 1 or 2 give 2, 3
                            // or 4 give 1, and more give 0.
                            switch (wrong) {
                                case 0: {
                                    float answerZuobiaoX = v.getX();
                                    float answerZuobiaoY = v.getY();
                                    Log.e("answerZuobiaoX ", String.valueOf(answerZuobiaoX));
                                    Log.e("answerZuobiaoY ", String.valueOf(answerZuobiaoY));
                                    // Only a perfect round flies the answer to monkey3. isNext is
                                    // false here, so no further word is loaded. The dialog waits
                                    // 4.5 s, which is past the 2 s fly-out.
                                    lockedAnimation(v, monkey3, answerZuobiaoX, answerZuobiaoY, false);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (getView() == null) return; // the screen was left before this ran
                                            showDialog(3);
                                        }
                                    },1500 + 3000);
                                    break;
                                }

                                case 1:
                                case 2:
                                    showDialog(2);
                                    break;
                                case 3:
                                case 4:
                                    showDialog(1);
                                    break;
                                default:
                                    showDialog(0);
                                    break;
                            }

                        } else {
                            float answerZuobiaoX = v.getX();
                            float answerZuobiaoY = v.getY();
                            // At the two marks, a monkey unlock replaces the direct nextWord call,
                            // and monkeyUnlock then loads the next word itself. With target 9,
                            // right 3 unlocks monkey1 and right 6 unlocks monkey2.
                            if (right == mark1) {
                                lockedAnimation(v, monkey1, answerZuobiaoX, answerZuobiaoY, true);
                            } else if (right == mark2) {
                                lockedAnimation(v, monkey2, answerZuobiaoX, answerZuobiaoY, true);
                            } else {
                                nextWord(getPath());
                            }
                        }
                    }
                }, 1000);
            } else {
                lott.setImageAssetsFolder("error/images");
                lott.setAnimation("error/data.json");
                TTSMediaPlayer.getIntance().play(R.raw.d);
                playLottie(v, lott);
                // Wrong taps leave the choices enabled, so the same question can be tried again,
                // up to five wrong taps in the whole round.
                wrong++;
                //到了上限限制
                if (wrong == 5) {
                    // The round is over: the choices stop counting, also after the dialog is cancelled.
                    holdButtons(false);
                    // Stars by progress: with target 9 the marks are 3 and 6, so 2 right gives 0
                    // stars, 4 gives 1 and 7 gives 2.
                    if (right >= 0 && right < mark1) {
                        showDialog(0);
                    } else if (right >= mark1 && right < mark2) {
                        showDialog(1);
                    } else if (right >= mark2 && right < target) {
                        showDialog(2);
                    } else {
                        showDialog(3);
                    }

                }

            }
        }
    };


    /**
     * Flies the tapped choice toward a monkey. Over two seconds it shrinks to 30% and moves by the
     * monkey's position minus its own, plus a fixed offset of 280 and 570. x and y are the view's
     * position before the move. At the end the view is hidden and put back at x, y, and
     * monkeyUnlock takes over with isNext passed on.
     */
    private void lockedAnimation(View answerZuobiao, ImageView monkey, float x, float y, boolean isNext) {
        AnimatorSet animatorSet = new AnimatorSet();
        //缩小并移动到monkey的右下角
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(answerZuobiao, "scaleX", 1, 0.3f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(answerZuobiao, "scaleY", 1, 0.3f);
        ObjectAnimator moveX = ObjectAnimator.ofFloat(answerZuobiao, "translationX", 0, monkey.getX() - x + 280);
        ObjectAnimator moveY = ObjectAnimator.ofFloat(answerZuobiao, "translationY", 0, monkey.getY() - y + 570);
        animatorSet.play(scaleX).with(scaleY).with(moveX).with(moveY);
        animatorSet.setDuration(2000);
        // The listener is added right after start. It still gets onAnimationEnd, which arrives two
        // seconds later.
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The view is hidden before it is moved back, so the jump to x, y is not seen.
                // lockedReturn fades it in again.
                answerZuobiao.setAlpha(0);
                answerZuobiao.setX(x);
                answerZuobiao.setY(y);
                //在该monkey上播放解锁动画
                monkeyUnlock(monkey, answerZuobiao, isNext);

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
     * Swaps the monkey's image for a frame animation and starts it; the cast needs
     * level2_lianxi_js to be an animation list. With isNext true it loads the next question and
     * grows the hidden choice back. With false the choice stays hidden, and the click listener's
     * delayed dialog follows.
     */
    private void monkeyUnlock(ImageView monkey, View answerZuobiao, boolean isNext) {
        monkey.setImageResource(R.drawable.level2_lianxi_js);
        AnimationDrawable animationDrawable = (AnimationDrawable) monkey.getDrawable();
        animationDrawable.start();
        if (isNext) {
            nextWord(getPath());
            lockedReturn(answerZuobiao);
        }
    }

    /**
     * 解锁后的
     */

    private void lockedReturn(View answerZuobiao) {
        // Reverses lockedAnimation's end state over two seconds: alpha goes from 0 to 1 and both
        // scales from 0.3 back to 1. The position was already restored.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(answerZuobiao, "alpha", 0, 1);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(answerZuobiao, "scaleX", 0.3f, 1);
        ObjectAnimator moveXX = ObjectAnimator.ofFloat(answerZuobiao, "scaleY", 0.3f, 1);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleX).with(scaleY).with(moveXX);
        animatorSet.setDuration(2000);
        animatorSet.start();
    }

    //播放lottie
    private void playLottie(View v, LottieAnimationView lott) {
        // Places the one shared animation view near the tapped choice, 50 px left of its left edge
        // and 80 px below its top, then plays it. initLottie's listener hides it again at the end.
        lott.setX(v.getLeft() - 50);
        lott.setY(v.getY() + 80);
        lott.setVisibility(View.VISIBLE);
        lott.playAnimation();

    }


    //lottie 属性设置

    private void initLottie(LottieAnimationView lott) {
        lott.setRepeatCount(0);//设置单次播放
        lott.setSpeed(0.80f);
        lott.setVisibility(View.VISIBLE);
        lott.bringToFront();
        //设置播放监听
        lott.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                lott.setVisibility(View.INVISIBLE);
            }
        });
    }


    //弹出dialog

    private void showDialog(int i) {
        // i is the number of stars to animate, from 0 to 3. The pass2 flag and the right count
        // under level2 are saved each time the dialog is shown.
        SPUtils.getInstance().put("pass2", true);
        SPUtils.getInstance().put("level2", right);
        /*--------通过findViewById 获取view自定义布局里面的控件------*/
        //通过View.inflate 获取dialog自定义布局
        View viewDialog = View.inflate(getActivity(), R.layout.level6_lianxi_dialog, null);
        TextView level5Peach = viewDialog.findViewById(R.id.level6_peach);
        ImageView imageView6leftstar = viewDialog.findViewById(R.id.imageView6leftstar);
        ImageView imageView6star = viewDialog.findViewById(R.id.imageView6star);
        ImageView imageView6rightstar = viewDialog.findViewById(R.id.imageView6rightstar);

        level5Peach.setText(String.valueOf(right));
        // Adds right to the stored peach total. A stored value of -1 is taken as no total yet and
        // is replaced by right.
        if (SPUtils.getInstance().getInt("sp_store_peach") == -1) {
            SPUtils.getInstance().put("sp_store_peach", right);
        } else {
            SPUtils.getInstance().put("sp_store_peach", SPUtils.getInstance().getInt("sp_store_peach") + right);
        }

        /*----------创建Dialog--------*/
        final Dialog customAlert = new Dialog(getActivity());
        // This layout is replaced by viewDialog at the later window setContentView call, and the
        // stars animated below belong to viewDialog.
        customAlert.setContentView(R.layout.level6_lianxi_dialog);
        //按星级播放星星动画
        switch (i) {
            case 3:
                leftStarAnimation(imageView6leftstar);
                starAnimation(imageView6star);
                rightStarAnimation(imageView6rightstar);
                break;
            case 2:
                leftStarAnimation(imageView6leftstar);
                starAnimation(imageView6star);
                break;
            case 1:
                leftStarAnimation(imageView6leftstar);
                break;
            default:
                break;
        }
        customAlert.show();
        customAlert.getWindow().setGravity(Gravity.DISPLAY_CLIP_HORIZONTAL);
        customAlert.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        //        设置自定义布局
        customAlert.getWindow().setContentView(viewDialog);
        //        在Dialog自定义布局里面设置控件点击事件
        View continueTrain = viewDialog.findViewById(R.id.level6_chongwan);
        View back = viewDialog.findViewById(R.id.level6_page);
        // Both buttons close the dialog and leave the quiz screen in the same way.
        continueTrain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customAlert.dismiss();
                Navigation.findNavController(getView()).popBackStack();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customAlert.dismiss();
                Navigation.findNavController(getView()).popBackStack();
            }
        });
    }


    //左边星星出现动画
    private void leftStarAnimation(View leftstar) {
        // Makes the left star visible, then over one second moves it 450 px right and 50 px down
        // while turning it once.
        leftstar.setAlpha(1f);
        ObjectAnimator moveX = ObjectAnimator.ofFloat(leftstar, "translationX", 0, 450f);
        ObjectAnimator moveY = ObjectAnimator.ofFloat(leftstar, "translationY", 0, 50f);
        ObjectAnimator rotationX = ObjectAnimator.ofFloat(leftstar, "rotation", 0, 360);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(moveX).with(moveY).with(rotationX);
        animatorSet.setDuration(1000);
        animatorSet.start();
    }

    private void starAnimation(View star) {
        // The middle star moves 60 px down and 10 px left with one full turn in one second.
        star.setAlpha(1f);
        ObjectAnimator moveY = ObjectAnimator.ofFloat(star, "translationY", 0, 60f);
        ObjectAnimator moveX = ObjectAnimator.ofFloat(star, "translationX", 0, - 10f);
        ObjectAnimator rotationX = ObjectAnimator.ofFloat(star, "rotation", 0, 360);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(moveY).with(rotationX).with(moveX);
        animatorSet.setDuration(1000);
        animatorSet.start();
    }

    private void rightStarAnimation(View star) {
        // The right star mirrors the left one: 430 px left, 50 px down and one turn.
        star.setAlpha(1f);
        ObjectAnimator moveX = ObjectAnimator.ofFloat(star, "translationX", 0, - 430);
        ObjectAnimator moveY = ObjectAnimator.ofFloat(star, "translationY", 0, 50f);
        ObjectAnimator rotationX = ObjectAnimator.ofFloat(star, "rotation", 0, 360);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(moveX).with(moveY).with(rotationX);
        animatorSet.setDuration(1000);
        animatorSet.start();
    }

    //设置答案按钮是否可点击
    void holdButtons(boolean isClick) {
        // Called with false after a right answer and at the fifth wrong one, and with true at the
        // end of nextWord.
        for (TextView tv : textViews) tv.setClickable(isClick);
    }

    @Override
    public void onCompleteDownload() {

    }

    @Override
    public void onStop() {
        super.onStop();
        // The shared player is paused on stop, resumed on resume and stopped on destroy, so the
        // word audio does not go on off screen.
        TTSMediaPlayer.getIntance().pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        TTSMediaPlayer.getIntance().resume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TTSMediaPlayer.getIntance().Stop();
    }

    /**
     * Collects every word name of every study chapter into a set, so a word in two chapters counts
     * once: chapters of 4 and 5 words that share one name give 8. The set is rebuilt on each call.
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
}
