/*
 * Runs a pick-the-right-character exercise. setupViews starts the looping decorations and an intro
 * clip and slides taishanglaojun in over 2 s; 2 s after that, handAnimation moves the hand, and 5
 * s after the hand stops, exerciseCode wires the six choice views and shows the first word. Each
 * word comes from getPath, which walks the need-study chapters in globalSchoolData through cur and
 * current. nextWord puts that word in one random slot and fills the other five from getWrongWords.
 * Taps update right and wrong, and when the round ends showDialog stores the score and awards up
 * to three stars.
 */
package com.fenritec.school.fragment.charpters.charpterThree;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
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

public class CharpterThreeGame extends SchoolBaseFragment {

    /**
     * getPath runs each word's dictionary and file names through encodeSafe to build the relative
     * path of its sound file.
     */
    DesCrypencodeSafe decode = new DesCrypencodeSafe("YOUR_KEY", "UTF-8");
    LZTFileUtils lztFileUtils = LZTFileUtils.INSTANCE;
    ImageView huo1;
    ImageView huo2;
    ImageView huo3;
    ImageView huo4;
    ImageView huo5;
    ImageView huo6;
    ImageView taishanglaojun;
    ImageView zuoshanzi;
    ImageView youshanzi;
    ImageView hand;
    ImageView monkey;
    LottieAnimationView lott;
    /**
     * right and wrong count taps on the correct and incorrect choice in this round; neither is
     * ever reset.
     */
    int right = 0;
    int wrong = 0;
    /**
     * cur indexes the chapter in getNeedStudyChapter(), current the next word inside it; getPath
     * advances both.
     */
    int cur = 0;
    /**
     * Mirrors cur after getPath. loadUsedChapters runs in setupViews before any getPath call, so
     * it reads the default 0, the first chapter.
     */
    int charpterIndex;
    String answer = null;
    /**
     * Set in nextWord only when a WordBean named after the answer is found; click compares taps
     * against this, not against answer.
     */
    String answerWord = null;
    HashSet<String> answers = new HashSet<>();
    List<Integer> usedCharpter = new ArrayList<>();
    TextView answerPin;
    /**
     * words[i] is the text shown in textViews[i]; slot rightIndex holds the answer.
     */
    String[] words = new String[6];
    int rightIndex;
    TextView[] textViews = new TextView[6];
    GenerateWords wordGenerator;

    /**
     * Number of distinct word names over all need-study chapters. It is computed when the fragment
     * object is constructed, and the HashSet counts a word that appears in two chapters once. The
     * round is won when right reaches it.
     */
    int target = getAnswersList().size();
    /**
     * Score thresholds for the five-miss ending. For target 12 they are 4, 8 and 12; for target 10
     * they are 3, 6 and 10. mark3 is always target.
     */
    int mark1 = Math.floorDiv(target, 3);
    int mark2 = Math.floorDiv(target * 2, 3);
    int mark3 = Math.floorDiv(target * 3, 3);
    int current;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_charpter_three_game;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        hand = getView().findViewById(R.id.imageViewhand);
        taishanglaojun = getView().findViewById(R.id.levle3_exetaishaanglaojun);
        lott = getView().findViewById(R.id.lott4);
        answerPin = getView().findViewById(R.id.level3_answer);
        textViews[0] = getView().findViewById(R.id.level3_gua1);
        textViews[1] = getView().findViewById(R.id.level3_gua2);
        textViews[2] = getView().findViewById(R.id.level3_gua3);
        textViews[3] = getView().findViewById(R.id.level3_gua4);
        textViews[4] = getView().findViewById(R.id.level3_gua5);
        textViews[5] = getView().findViewById(R.id.level3_gua6);
        zuoshanzi = getView().findViewById(R.id.imageViewzuoshanzi);
        youshanzi = getView().findViewById(R.id.imageViewyoushanzi);
        zuoshanzi.setImageResource(R.drawable.rshanzi);
        youshanzi.setImageResource(R.drawable.lshanzi);
        // Each cast needs the drawable set just above to be an animation-list; otherwise it throws
        // ClassCastException.
        AnimationDrawable am4 = (AnimationDrawable) zuoshanzi.getDrawable();
        am4.start();
        AnimationDrawable am5 = (AnimationDrawable) youshanzi.getDrawable();
        am5.start();

        huo1 = getView().findViewById(R.id.imageViewhuo1);
        huo1.setImageResource(R.drawable.level4_lianxi_huodong);
        AnimationDrawable amhuo1 = (AnimationDrawable) huo1.getDrawable();
        amhuo1.start();

        huo2 = getView().findViewById(R.id.imageViewhuo2);
        huo2.setImageResource(R.drawable.level4_lianxi_huodong);
        AnimationDrawable amhuo2 = (AnimationDrawable) huo2.getDrawable();
        amhuo2.start();

        huo3 = getView().findViewById(R.id.imageViewhuo3);
        huo3.setImageResource(R.drawable.level4_lianxi_huodong);
        AnimationDrawable amhuo3 = (AnimationDrawable) huo3.getDrawable();
        amhuo3.start();

        huo4 = getView().findViewById(R.id.imageViewhuo4);
        huo4.setImageResource(R.drawable.level4_lianxi_huodong);
        AnimationDrawable amhuo4 = (AnimationDrawable) huo4.getDrawable();
        amhuo4.start();

        huo5 = getView().findViewById(R.id.imageViewhuo5);
        huo5.setImageResource(R.drawable.level4_lianxi_huodong);
        AnimationDrawable amhuo5 = (AnimationDrawable) huo5.getDrawable();
        amhuo5.start();

        huo6 = getView().findViewById(R.id.imageViewhuo6);
        huo6.setImageResource(R.drawable.level4_lianxi_huodong);
        AnimationDrawable amhuo6 = (AnimationDrawable) huo6.getDrawable();
        amhuo6.start();

        monkey = getView().findViewById(R.id.levle3_lianxi_monkey);
        // Starts the endless left-right swing of the monkey image.
        hzzuoyi(monkey);

        // Must exist before nextWord asks it for wrong words.
        wordGenerator = new GenerateWords(getContext());

        initLottie(lott);

        // Fills usedCharpter, which getWrongWords reads, so this has to run before the first
        // nextWord.
        loadUsedChapters();
        MediaPlayer laojun = MediaPlayer.create(getContext(), R.raw.chapter3_lianxi_laojun);
        // The player is kept in no field and releases itself when the clip completes.
        laojun.setOnCompletionListener(MediaPlayer::release);
        laojun.start();
        // Slides taishanglaojun from 300 px left of its layout position back to it in 2 s; the
        // rest of the intro waits on this end.
        ObjectAnimator oanTaishanglaojun = ObjectAnimator.ofFloat(taishanglaojun, "translationX", -300, 0);
        AnimatorSet as = new AnimatorSet();
        as.play(oanTaishanglaojun);
        as.setDuration(2000);
        as.start();
        as.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // new Handler() binds to the looper of the calling thread, here the one running
                // the animation callbacks, so handAnimation runs there 2 s later.
                Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() == null) return; // the screen was left before this ran
                        handAnimation();
                    }
                },2000);

            }
        });
    }

    public void handAnimation(){
        // Moves the hand 560 px left and 200 px up at the same time, both over 1.5 s.
        ObjectAnimator hana1 = ObjectAnimator.ofFloat(hand, "translationX", 0, -560);
        ObjectAnimator hana2 = ObjectAnimator.ofFloat(hand, "translationY", 0, -200);
        AnimatorSet as = new AnimatorSet();
        as.play(hana1).with(hana2);
        as.setDuration(1500);
        as.start();
        as.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (getView() == null) return; // the screen was left before this ran
                MediaPlayer shouzhi = MediaPlayer.create(getContext(), R.raw.chapter3_lianxi_shouzhi);
                shouzhi.setOnCompletionListener(MediaPlayer::release);
                shouzhi.start();
                // After the hint clip starts, the hand waits 5 s before it is hidden and the
                // exercise starts. In total that is about 2 + 2 + 1.5 + 5 = 10.5 s after
                // setupViews.
                Handler h1 = new Handler();
                h1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() == null) return; // the screen was left before this ran
                        hand.setAlpha(0);
                        exerciseCode();

                    }
                },5000);

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public void exerciseCode() {
        // One shared listener serves all six choices; it tells them apart by their text.
        for (TextView tv : textViews) {
            tv.setOnClickListener(click);
        }
        View.OnClickListener c = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(getView()).popBackStack();
            }
        };
        getView().findViewById(R.id.level3_game_back).setOnClickListener(c);

        // getPath is evaluated first, so answer already holds the new word when nextWord places
        // it.
        nextWord(getPath());
    }

    View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tapped view's text is matched against answerWord, the name found in the WordBean
            // list.
            if (((TextView) view).getText().equals(answerWord)) {
                lott.setImageAssetsFolder("success/images");
                lott.setAnimation("success/data.json");
                TTSMediaPlayer.getIntance().play(R.raw.v);
                playLottie(view, lott);
                // Buttons stay disabled for the 1 s delay so that one word can't be scored twice;
                // nextWord enables them again.
                holdButtons(false);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() == null) return; // the screen was left before this ran
                        // right is counted only after the delay, so the end check and the next
                        // word both see the updated count.
                        right++;
                        if (right == target) {
                            // Stars go by misses: 0 gives 3 stars, 1–2 give 2, 3–4 give 1, any
                            // more give 0. For example, 2 misses give 2 stars.
                            switch (wrong) {
                                case 0:
                                    showDialog(3);
                                    break;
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
                            }
                        } else {
                            // Not finished yet, so the next word in chapter order is shown.
                            nextWord(getPath());
                        }
                    }
                }, 1000);
            } else {
                lott.setImageAssetsFolder("error/images");
                lott.setAnimation("error/data.json");
                TTSMediaPlayer.getIntance().play(R.raw.d);
                playLottie(view, lott);
                // A miss keeps the same word on screen, so the player can try again; only the
                // fifth miss ends the round.
                wrong++;
                if (wrong == 5) {
                    // The round is over: the choices stop counting, also after the dialog is cancelled.
                    holdButtons(false);
                    // Stars go by the score against the marks. With target 12, right 5 falls in
                    // [4, 8) and gives 1 star, while right 3 gives 0.
                    if (right >= 0 && right < mark1) {
                        showDialog(0);
                    } else if (right >= mark1 && right < mark2) {
                        showDialog(1);

                    } else if (right >= mark2 && right < mark3) {
                        showDialog(2);

                    } else {
                        showDialog(3);

                    }
                }

            }
        }
    };

    /**
     * hzzuoyi and hzyuoyi restart each other on end, swinging the view between 150 and -150 px
     * every 2 s until the screen's view is gone.
     */
    public void hzzuoyi(final View view) {
        ObjectAnimator oana = ObjectAnimator.ofFloat(view, "translationX", 150, -150);
        oana.setDuration(2000);
        oana.start();

        oana.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (getView() != null) hzyuoyi(view);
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
     * Mirror step of hzzuoyi, moving from -150 back to 150.
     */
    public void hzyuoyi(final View view) {
        ObjectAnimator oananza = ObjectAnimator.ofFloat(view, "translationX", -150, 150);
        oananza.setDuration(2000);
        oananza.start();

        oananza.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (getView() != null) hzzuoyi(view);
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
     * Returns the relative path of word number current in chapter cur, sets answer as a side effect,
     * and advances current.
     */
    private String getPath() {
        // Past the last word of a chapter, go on with the first word of the next one.
        if (current >= globalSchoolData.INSTANCE.getNeedStudyChapter().get(cur).getGroupWords().size()) { cur++; current = 0; }
        // Records the chapter actually used after a possible wrap to the next chapter.
        charpterIndex = cur;
        // Example: chapter 0 holds 3 words, so calls with current 0, 1 and 2 read it, and the
        // fourth call moves on to chapter 1, word 0.
        Chapter chapter = globalSchoolData.INSTANCE.getNeedStudyChapter().get(cur);

        // The plain word name becomes answer; the encoded names only form the path.
        String w = chapter.getGroupWords().get(current).getWordName();
        String basePath = decode.encodeSafe(chapter.getGroupWords().get(current).getDictionary());
        String wordPath = decode.encodeSafe(chapter.getGroupWords().get(current).getWordFileName());

        // The path is relative; nextWord prefixes the school work folder and appends ".so1".
        String path = basePath + File.separator + wordPath;
        answer = w;
        // Incremented after the read, so current always points at the word the next call will
        // return.
        current++;
        return path;
    }

    private void nextWord(String path) {
        // The sound is played only when this file exists; otherwise the word appears silently.
        String soundPath = lztFileUtils.getSchoolWorkFileParentPath() + File.separator + path + ".so1";
        // The correct word lands in a uniformly chosen slot from 0 to 5.
        rightIndex = new Random().nextInt(6);
        words[rightIndex] = answer;

        // Five wrong characters are requested, one for each slot left over.
        char[] temp = wordGenerator.getWrongWords(usedCharpter, 5, answer).toCharArray();

        // cc walks the slots and jumps over rightIndex once. With rightIndex 2, the five
        // characters go to slots 0, 1, 3, 4 and 5.
        int cc = 0;
        for (char a : temp) {
            if (cc == rightIndex) {
                cc++;
            }
            words[cc] = String.valueOf(a);
            cc++;
        }
        List<WordBean> list = WordBeanList.INSTANCE.readJson(getContext());

        // The bean whose name equals answer supplies the pinyin and answerWord. If none matches,
        // both keep the previous word's values.
        for (WordBean bean : list) {
            if (bean.getName().equals(answer)) {
                String temps = bean.getPinyin();
                // Only the first reading is shown: pinyin "zhōng,zhòng" becomes "zhōng".
                if (temps.contains(",")) {
                    temps = temps.substring(0, temps.indexOf(','));
                }
                answerPin.setText(temps);
                if (bean.getName().equals(answer)) {
                    answerWord = bean.getName();
                }
            }
        }

        // All six views are refreshed together, so no slot keeps the previous word's text.
        for (int i = 0; i < textViews.length; i++) {
            textViews[i].setText(words[i]);
        }
        if (lztFileUtils.hasFile(soundPath)) {
            TTSMediaPlayer.getIntance().play(soundPath);
        }
        // Re-enables the choices that were disabled after the last correct tap.
        holdButtons(true);

    }

    private HashSet<String> getAnswersList() {
        HashSet<String> result = new HashSet<>();
        for (int k = 0; k < globalSchoolData.INSTANCE.getNeedStudyChapter().size(); k++) {
            Chapter chapter = globalSchoolData.INSTANCE.getNeedStudyChapter().get(k);
            for (int m = 0; m < chapter.getGroupWords().size(); m++) {
                result.add(chapter.getGroupWords().get(m).getWordName());
            }
        }
        return result;
    }

    void loadUsedChapters() {
        // Each directory string starts with a chapter number of one or two digits: "3x" gives 3
        // and "12x" gives 12. The code expects at least two characters and a digit first;
        // otherwise charAt or parseInt throws.
        for (String s : (globalSchoolData.INSTANCE.getNeedStudyChapter().get(charpterIndex).getDirectoryList())) {
            char c1 = s.charAt(0);
            char c2 = s.charAt(1);
            int a;
            if (c2 < '0' || c2 > '9') {
                a = Integer.parseInt(String.valueOf(c1));
            } else {
                a = Integer.parseInt(String.valueOf(c1) + String.valueOf(c2));

            }

            usedCharpter.add(a);
        }
    }

    private void playLottie(View view, LottieAnimationView lot) {
        // Places the animation 60 px left of the tapped view's left edge and 70 px above its y,
        // then shows and plays it.
        lot.setX(view.getLeft() - 60);
        lot.setY(view.getY() - 70);
        lot.setVisibility(View.VISIBLE);
        lot.playAnimation();
    }

    private void initLottie(LottieAnimationView l) {
        // Plays once at 0.8× speed. bringToFront keeps it above the choice views, and the end
        // listener hides it after each play.
        l.setRepeatCount(0);
        l.setSpeed(0.8f);
        l.setVisibility(View.VISIBLE);
        l.bringToFront();
        l.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                l.setVisibility(View.INVISIBLE);
            }
        });
    }

    private void showDialog(int star) {
        // Records in SPUtils that level 3 was played and how many words were right.
        SPUtils.getInstance().put("pass3", true);
        SPUtils.getInstance().put("level3", right);
        View view = View.inflate(getActivity(), R.layout.level6_lianxi_dialog, null);
        TextView textView = view.findViewById(R.id.level6_peach);
        ImageView leftStar = view.findViewById(R.id.imageView6leftstar);
        ImageView star2 = view.findViewById(R.id.imageView6star);
        ImageView rightStar = view.findViewById(R.id.imageView6rightstar);

        textView.setText(String.valueOf(right));
        // A stored -1 is treated as no total yet. Otherwise this round's right is added, so a
        // stored 7 and right 5 give 12.
        if (SPUtils.getInstance().getInt("sp_store_peach") == -1) {
            SPUtils.getInstance().put("sp_store_peach", right);

        } else {
            SPUtils.getInstance().put("sp_store_peach", SPUtils.getInstance().getInt("sp_store_peach") + right);
        }
        final Dialog dialog = new Dialog(getActivity());
        //添加View
        dialog.setContentView(R.layout.level6_lianxi_dialog);
        // 1 star animates the left one, 2 add the middle one, 3 add the right one; 0 animates
        // none.
        switch (star) {
            case 1:
                leftStarAnimation(leftStar);
                break;
            case 2:
                leftStarAnimation(leftStar);
                starAnimation(star2);
                break;
            case 3:
                leftStarAnimation(leftStar);
                starAnimation(star2);
                rightStarAnimation(rightStar);
                break;
            default:
        }
        dialog.show();
        //设置对话框的位置和透明背景
        dialog.getWindow().setGravity(Gravity.DISPLAY_CLIP_HORIZONTAL);
        // The transparent window background leaves only the inflated layout visible.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The dialog's content is replaced with view, the instance whose stars and buttons this
        // method configured.
        dialog.getWindow().setContentView(view);

        /**
         * 添加对话框里边View的事件监听
         */
        view.findViewById(R.id.level6_chongwan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons close the dialog and leave the exercise by popping the back stack.
                dialog.dismiss();
                Navigation.findNavController(getView()).popBackStack();
            }
        });
        view.findViewById(R.id.level6_page).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Navigation.findNavController(getView()).popBackStack();

            }
        });
    }

    private void leftStarAnimation(View view) {
        // The star is made visible first, then spins once while moving 450 px right and 50 px down
        // in 1 s.
        view.setAlpha(1f);
        ObjectAnimator anitamaortemy4 = ObjectAnimator.ofFloat(view, "translationX", 0, 450);
        ObjectAnimator anitamaorbase5 = ObjectAnimator.ofFloat(view, "translationY", 0, 50);
        ObjectAnimator animatorRotation = ObjectAnimator.ofFloat(view, "rotation", 0, 360);
        AnimatorSet set2 = new AnimatorSet();
        set2.play(anitamaortemy4).with(anitamaorbase5).with(animatorRotation);
        set2.setDuration(1000);
        set2.start();


    }

    private void starAnimation(View view) {
        // The middle star spins once while dropping 60 px and shifting 10 px left in 1 s.
        view.setAlpha(1f);
        ObjectAnimator anitamaortemy6 = ObjectAnimator.ofFloat(view, "translationY", 0, 60);
        ObjectAnimator anitamaorbase6 = ObjectAnimator.ofFloat(view, "translationX", 0, -10);
        ObjectAnimator animatorRotation = ObjectAnimator.ofFloat(view, "rotation", 0, 360);
        AnimatorSet set4 = new AnimatorSet();
        set4.play(anitamaortemy6).with(animatorRotation).with(anitamaorbase6);
        set4.setDuration(1000);
        set4.start();

    }

    private void rightStarAnimation(View view) {
        // The right star mirrors the left one, moving 430 px left and 50 px down with a full turn
        // in 1 s.
        view.setAlpha(1f);
        ObjectAnimator anitamaortemy5 = ObjectAnimator.ofFloat(view, "translationX", 0, -430);
        ObjectAnimator anitamaorbase5 = ObjectAnimator.ofFloat(view, "translationY", 0, 50);
        ObjectAnimator animatorRotation = ObjectAnimator.ofFloat(view, "rotation", 0, 360);
        AnimatorSet set3 = new AnimatorSet();
        set3.play(anitamaortemy5).with(anitamaorbase5).with(animatorRotation);
        set3.setDuration(1000);
        set3.start();


    }


    /**
     * Toggles all six choices together: false while feedback runs or the round has ended, true
     * once a new word is shown.
     */
    void holdButtons(boolean isTag) {
        for (TextView tv : textViews) {
            tv.setClickable(isTag);
        }
    }

    @Override
    public void onCompleteDownload() {

    }

    @Override
    public void onStop() {
        super.onStop();
        // TTSMediaPlayer is a shared instance, so word sounds are paused while the screen is
        // stopped and resumed in onResume.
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
        // Stops the shared TTS player so that no word sound outlives this screen.
        TTSMediaPlayer.getIntance().Stop();
    }
}
