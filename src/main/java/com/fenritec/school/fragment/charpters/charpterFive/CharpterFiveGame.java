/*
 * A listening quiz screen for the fifth chapter: a 3-second animator on the frame delays setup,
 * then the back, listen and three choice buttons are wired and the first round starts. Each round,
 * getPath takes the next word from the study chapters, and nextWord builds its audio path, plays
 * it and puts the answer in a random slot beside two wrong characters from GenerateWords. A
 * correct tap plays a Lottie success animation, then flies the tapped peach to the monkey, whose
 * end callback starts the next round. A wrong tap only counts. The game ends when right reaches
 * target or wrong reaches 5, and showDialog then grades stars and stores the peach totals with
 * SPUtils.
 */
package com.fenritec.school.fragment.charpters.charpterFive;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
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
import com.fenritec.school.wordPathEntity.Chapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

public class CharpterFiveGame extends SchoolBaseFragment {
    /**
     * encodeSafe is applied to each word's dictionary and file name in getPath to form the path
     * segments of its audio file.
     */
    DesCrypencodeSafe decode = new DesCrypencodeSafe("YOUR_KEY", "UTF-8");
    LZTFileUtils lztFileUtils = LZTFileUtils.INSTANCE;

    ImageView hou, houfail;
    /**
     * right decides when the game ends and how many peaches are stored; wrong decides the star
     * grade and ends the game at 5.
     */
    int right = 0, wrong = 0;
    ObjectAnimator animator;
    LottieAnimationView lott;
    TextView[] textViews = new TextView[3];
    /**
     * current indexes the group words of the chapter at position cur in the study chapter list;
     * getPath advances both.
     */
    int current = 0;
    int cur = 0;
    String answer = null, audio = null;
    GenerateWords wordGenerator;
    HashSet<String> answers = new HashSet<>();
    /**
     * Filled by loadUsedChapters and passed to getWrongWords, so it must be loaded before the
     * first nextWord.
     */
    List<Integer> usedCharpter = new ArrayList<>();
    String[] words = new String[3];
    int rightIndex;
    int charpterIndex;
    /**
     * Field initializers run when the fragment is constructed, so the study chapters must already
     * be in globalSchoolData by then; a word name that appears twice is counted once here.
     */
    int target = getAnswersList().size();
    /**
     * Star thresholds on the right count: with target 10 the marks are 3, 6 and 10, and mark3
     * always equals target.
     */
    int mark1 = Math.floorDiv(target, 3);
    int mark2 = Math.floorDiv(target * 2, 3);
    int mark3 = Math.floorDiv(target * 3, 3);

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_charpter_five_game;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        hou = getView().findViewById(R.id.imageView45);
        houfail = getView().findViewById(R.id.imageView30);

        //渐变动画
        animator = ObjectAnimator.ofFloat(getView().findViewById(R.id.level5_exercise_kuang), "alpha", 1, 1);
        animator.setDuration(3000);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                //渐变完毕
                getView().findViewById(R.id.level5_exercise_kuang).setVisibility(View.INVISIBLE);

                //加载帧动画
                lott = getView().findViewById(R.id.lott5);


                //返回 随时随地结束游戏
                getView().findViewById(R.id.level5_exercise_back).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Navigation.findNavController(getView()).popBackStack();
                    }
                });

                // The choice views are looked up here, before holdButtons or nextWord touch the
                // array.
                textViews[0] = getView().findViewById(R.id.level5_exercise_left);
                textViews[1] = getView().findViewById(R.id.level5_exercise_mid);
                textViews[2] = getView().findViewById(R.id.level5_exercise_right);
                for (TextView textView : textViews) {
                    textView.setOnClickListener(click);
                }
                getView().findViewById(R.id.level5_exercise_listen).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (lztFileUtils.hasFile(audio))
                            TTSMediaPlayer.getIntance().play(audio);
                    }
                });

                // The order matters: wordGenerator and lott must exist, and usedCharpter must be
                // filled, before nextWord runs.
                wordGenerator = new GenerateWords(getContext());
                initLottie(lott);
                // charpterIndex is still 0 here because getPath has not yet run, so the directory
                // list of the first study chapter is the one loaded.
                loadUsedChapters();
                nextWord(getPath());
            }
        });
        animator.start();
    }

    //加载当前答案
    private String getPath() {
        // Words come from the study chapters in turn, and current moves one word on per call.
        // Past the last word of a chapter, go on with the first word of the next one.
        if (current >= globalSchoolData.INSTANCE.getNeedStudyChapter().get(cur).getGroupWords().size()) { cur++; current = 0; }
        // Records the chapter of the word being chosen. With 4 words in chapter 0, calls one to
        // four return words 0 to 3, and the fifth call moves to word 0 of chapter 1.
        charpterIndex = cur;
        Chapter chapter = globalSchoolData.INSTANCE.getNeedStudyChapter().get(cur);
        String an = chapter.getGroupWords().get(current).getWordName();
        String dic = decode.encodeSafe(chapter.getGroupWords().get(current).getDictionary());
        String fileName = decode.encodeSafe(chapter.getGroupWords().get(current).getWordFileName());

        // The result is relative; nextWord prefixes the school work parent path and appends
        // ".so1".
        String s = dic + File.separator + fileName;
        answer = an;
        // Advanced only after reading, so the next call picks the following word.
        current++;
        return s;
    }

    //桃子飞向猴子的动画
    public void flyToMonkey(View view, float x, float y) {
        // Both translations move the view from where it sits by the gap to the monkey's position,
        // so x and y must be the view's own starting coordinates.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "translationX", 0, hou.getX() - x);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "translationY", 0, hou.getY() - y);
        // Three full turns while shrinking to nothing, all played together over 4000 ms with an
        // accelerating pace.
        ObjectAnimator animatorR = ObjectAnimator.ofFloat(view, "rotation", 0, 360 * 3);
        ObjectAnimator animatorSL = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 0.0f);
        ObjectAnimator animatorSH = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animatorY).with(animatorX).with(animatorR).with(animatorSL).with(animatorSH);
        animatorSet.setDuration(4000);
        animatorSet.setInterpolator(new AccelerateInterpolator(1.5f));
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The monkey is hidden while the peach is put back invisibly at its starting x and
                // y and faded in again; the next round is loaded at the same time, and the monkey
                // reappears 1000 ms later.
                hou.setAlpha(0.0f);
                nextWord(getPath());
                view.setAlpha(0.0f);
                view.setX(x);
                view.setY(y);
                peachReturn(view);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hou.setAlpha(1f);
                    }
                }, 1000);

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    //桃子复原
    private void peachReturn(View view) {
        // Fades in and grows from 30% to full size over 2000 ms; the buttons are already clickable
        // again from nextWord while this plays.
        ObjectAnimator al = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        ObjectAnimator sl = ObjectAnimator.ofFloat(view, "scaleX", 0.3f, 1f);
        ObjectAnimator sh = ObjectAnimator.ofFloat(view, "scaleY", 0.3f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(al).with(sl).with(sh);
        animatorSet.setDuration(2000);
        animatorSet.start();
    }

    //开始一轮语音 and 随机数产生并分配选项
    private void nextWord(String s) {
        // For example, parent path, separator, then dic/fileName from getPath, then ".so1".
        audio = lztFileUtils.getSchoolWorkFileParentPath() + File.separator + s + ".so1";
        //取出anser位置
        int pos = new Random().nextInt(3);
        rightIndex = pos;
        words[pos] = answer;
        // Two wrong characters are asked for, one for each slot that is not the answer.
        String candidate = wordGenerator.getWrongWords(usedCharpter, 2, answer);
        char[] carr = candidate.toCharArray();

        //填入随机字符，跳过答案位置
        int index = 0;
        // With rightIndex 1 and candidate "ab", 'a' goes to slot 0, index 1 is skipped, and 'b'
        // goes to slot 2. With rightIndex 0, the characters fill slots 1 and 2.
        for (char c : carr) {
            if (index == rightIndex) {
                index++;
            }
            words[index] = String.valueOf(c);
            index++;
        }
        for (int i = 0; i < textViews.length; i++) {
            textViews[i].setText(words[i]);
        }
        //播放声音
        if (lztFileUtils.hasFile(audio))
            TTSMediaPlayer.getIntance().play(audio);
        //按钮亮起
        holdButtons(true);
    }

    //关卡结束奖励
    private void showDialog(int points) {
        // Each time the dialog is shown, the pass flag and this game's right count are written
        // under "pass5" and "level5".
        SPUtils.getInstance().put("pass5", true);
        SPUtils.getInstance().put("level5", right);

        // The layout is inflated separately so the stars and buttons found here are the same views
        // later set as the dialog window's content.
        View view1 = View.inflate(getActivity(), R.layout.level6_lianxi_dialog, null);
        TextView peach = view1.findViewById(R.id.level6_peach);
        ImageView leftstar = view1.findViewById(R.id.imageView6leftstar);//左边星星
        ImageView starr = view1.findViewById(R.id.imageView6star);//中间星星
        ImageView rightstar = view1.findViewById(R.id.imageView6rightstar);//右边星星

        peach.setText(String.valueOf(right));//得桃子数分
        //桃子总数存储
        if (SPUtils.getInstance().getInt("sp_store_peach") == -1) {
            SPUtils.getInstance().put("sp_store_peach", right);
        } else {
            int storePeach = SPUtils.getInstance().getInt("sp_store_peach");
            SPUtils.getInstance().put("sp_store_peach", storePeach + right);
        }
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.level6_lianxi_dialog);
        //分级别星星动画
        switch (points) {
            case 0:
                break;
            case 1: {
                leftStarAnimation(leftstar);
            }
            break;
            case 2: {
                leftStarAnimation(leftstar);
                starAnimation(starr);
            }
            break;
            case 3: {
                leftStarAnimation(leftstar);
                starAnimation(starr);
                rightStarAnimation(rightstar);
            }
            break;

        }
        dialog.show();
        dialog.getWindow().setGravity(Gravity.DISPLAY_CLIP_HORIZONTAL);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setContentView(view1); //添加布局dialog
        // Both buttons dismiss the dialog and pop this screen off the navigation stack.
        view1.findViewById(R.id.level6_chongwan).setOnClickListener(new View.OnClickListener() {//重玩
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Navigation.findNavController(getView()).popBackStack();

            }
        });
        view1.findViewById(R.id.level6_page).setOnClickListener(new View.OnClickListener() {//选关
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Navigation.findNavController(getView()).popBackStack();
            }
        });
    }

    private void leftStarAnimation(View v) {


        v.setAlpha(1);
        // Alpha is set to 1 first so the star shows, then it moves 450 right and 50 down with one
        // turn in 1000 ms.
        ObjectAnimator oax = ObjectAnimator.ofFloat(v, "translationX", 0, 450);//左边星星x位置
        ObjectAnimator oay = ObjectAnimator.ofFloat(v, "translationY", 0, 50);//左边星星y位置
        ObjectAnimator roa = ObjectAnimator.ofFloat(v, "rotation", 0, 360);//左边星星旋转一次
        AnimatorSet animatorSet = new AnimatorSet();//动画集合
        animatorSet.play(oax).with(oay).with(roa);//同时执行动画
        animatorSet.setDuration(1000);//动画执行时间
        animatorSet.start();//开始执行动画
    }

    private void starAnimation(View v) {


        v.setAlpha(1);
        // The middle star drops 60, shifts 10 left and turns once.
        ObjectAnimator oay = ObjectAnimator.ofFloat(v, "translationY", 0, 60);//中间星星y位置
        ObjectAnimator oax = ObjectAnimator.ofFloat(v, "translationX", 0, -10);//中间星星x位置
        ObjectAnimator roa = ObjectAnimator.ofFloat(v, "rotation", 0, 360);//中间星星旋转一次
        AnimatorSet animatorSet = new AnimatorSet();//动画集合
        animatorSet.play(oay).with(roa).with(oax);//同时执行动画
        animatorSet.setDuration(1000);//动画执行时间
        animatorSet.start();//开始执行动画


    }

    private void rightStarAnimation(View v) {


        v.setAlpha(1);
        // Mirrors the left star, moving 430 to the left.
        ObjectAnimator oax = ObjectAnimator.ofFloat(v, "translationX", 0, -430);//右边星星x位置
        ObjectAnimator oay = ObjectAnimator.ofFloat(v, "translationY", 0, 50);//右边星星y位置
        ObjectAnimator roa = ObjectAnimator.ofFloat(v, "rotation", 0, 360);//右边星星旋转一次
        AnimatorSet animatorSet = new AnimatorSet();//动画集合
        animatorSet.play(oax).with(oay).with(roa);//同时执行动画
        animatorSet.setDuration(1000);//动画执行时间
        animatorSet.start();//开始执行动画

    }

    //返回所有待学章节的单词string集
    private HashSet<String> getAnswersList() {
        HashSet<String> answers = new HashSet<>();
        for (int i = 0; i < globalSchoolData.INSTANCE.getNeedStudyChapter().size(); i++) {
            Chapter chapter = globalSchoolData.INSTANCE.getNeedStudyChapter().get(i);
            for (int j = 0; j < chapter.getGroupWords().size(); j++) {
                String temp = chapter.getGroupWords().get(j).getWordName();
                answers.add(temp);
            }
        }
        return answers;
    }

    //获取例句目录字典
    void loadUsedChapters() {
        // The leading one or two digits of each directory name become a chapter number: "12x"
        // gives 12 and "3x" gives 3. A name must have at least two characters and start with a
        // digit, or charAt or parseInt throws.
        for (String s : globalSchoolData.INSTANCE.getNeedStudyChapter().get(charpterIndex).getDirectoryList()) {
            int dicnum;
            char c1 = s.charAt(0);
            char c2 = s.charAt(1);
            String s1 = String.valueOf(c1);
            if (c2 >= '0' && c2 <= '9') {
                s1 = s1 + String.valueOf(c2);
                dicnum = Integer.parseInt(s1);
            } else {
                dicnum = Integer.parseInt(s1);
            }
            usedCharpter.add(dicnum);
        }
    }

    //点击事件
    View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final TextView selectedWord = (TextView) v;
            // A tap counts as correct only when the slot's text matches the answer of the current
            // round.
            if (selectedWord.getText().equals(answer)) {
                // 播放正确帧动画
                lott.setImageAssetsFolder("success/images");
                lott.setAnimation("success/data.json");
                //播放正确声音
                TTSMediaPlayer.getIntance().play(R.raw.v);
                playLottie(v, lott);
                // Clicks are blocked until nextWord of the next round turns them back on.
                holdButtons(false);
                right++;

                // After 1000 ms the game either ends or moves on. On a full score, wrong sets the
                // stars: 0 gives 3, 1 or 2 give 2, and 3 or 4 give 1.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (getView() == null) return; // the screen was left before this ran
                        if (right == target) {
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
                                    break;
                            }

                        } else {
                            //桃子飞向猴子
                            float tempX = v.getX(), tempY = v.getY();
                            flyToMonkey(v, tempX, tempY);

                        }
                    }
                }, 1000);

            } else {
                //反馈动画
                lott.setImageAssetsFolder("error/images");
                lott.setAnimation("error/data.json");
                TTSMediaPlayer.getIntance().play(R.raw.d);
                // 播放帧动画
                playLottie(v, lott);
                // A wrong tap keeps the same word and leaves the buttons active, so the player can
                // try again.
                wrong++;
                if (wrong == 5) {//错5次则按答对数结算
                    // The round is over: the choices stop counting, also after the dialog is cancelled.
                    holdButtons(false);
                    //确定奖励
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

    //play lottie 播放动画 需传入坐标来源锚点
    private void playLottie(View anchor, LottieAnimationView lott) {
        // The feedback animation is drawn 20 px right of the tapped view's left edge and 30 px
        // below its top.
        lott.setX(anchor.getLeft() + 20);
        lott.setY(anchor.getY() + 30);

        lott.setVisibility(View.VISIBLE);
        lott.playAnimation();
    }

    private void initLottie(LottieAnimationView lott) {
        // Plays once at 0.8 speed, and the end listener hides it after each play, so playLottie
        // must make it visible again.
        lott.setRepeatCount(0);
        lott.setSpeed(0.8f);
        lott.setVisibility(View.VISIBLE);
        lott.bringToFront();
        lott.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                lott.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * true lets the three choices take taps again; false blocks them.
     */
    void holdButtons(boolean toHold) {
        for (TextView textView : textViews) {
            textView.setClickable(toHold);
        }
    }

    @Override
    public void onCompleteDownload() {

    }

    @Override
    public void onStop() {
        super.onStop();
        // Audio is paused when the screen stops and resumed in onResume.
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
        // The listeners are removed only while the delay is still running, so the setup in its end
        // callback cannot run after the fragment is destroyed.
        if (animator.isRunning()) {
            animator.removeAllListeners();
            animator.cancel();
        }
    }
}
