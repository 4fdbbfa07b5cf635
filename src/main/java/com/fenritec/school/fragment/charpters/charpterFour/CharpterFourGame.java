/*
 * Runs a three-choice word game: each round plays the recording of a word from the chapters due
 * for study, shows its pinyin, and offers that word among two wrong choices. setupViews parses the
 * chapter numbers, binds the views and starts the first round with getPath then nextWord. A
 * correct tap is counted, waits one second and flies the choice to the monkey, and the end of that
 * flight starts the next round through the same two calls. Wrong taps are counted too. A star
 * dialog ends the game when right reaches the number of distinct words or at the fifth wrong tap.
 * The counters right and wrong and the cursors cur and current are shared by all these steps.
 */
package com.fenritec.school.fragment.charpters.charpterFour;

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
import android.view.animation.AccelerateDecelerateInterpolator;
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

public class CharpterFourGame extends SchoolBaseFragment {
    /**
     * Used only in getPath, to turn a word's dictionary and file name into the encoded names that
     * make up its sound file path.
     */
    DesCrypencodeSafe decode = new DesCrypencodeSafe("YOUR_KEY", "UTF-8");
    LZTFileUtils lztFileUtils = LZTFileUtils.INSTANCE;
    GenerateWords wordGenerator;
    HashSet<String> answers = new HashSet<>();
    /**
     * Chapter numbers filled by loadUsedChapters and handed to the wrong-word generator on every
     * round.
     */
    List<Integer> usedCharpter = new ArrayList<>();
    /**
     * answer is the round's word as set by getPath; answerword is that word once nextWord has
     * found it in the word list, and it is what taps are compared against.
     */
    String answer = null;
    String answerword = null;
    /**
     * Parallel to textViews: words[i] is shown on textViews[i], and words[rightIndex] holds the
     * answer.
     */
    String[] words = new String[3];
    TextView[] textViews = new TextView[3];
    /**
     * right counts correct taps and wrong counts wrong taps over the whole game; neither is ever
     * reset.
     */
    int right = 0;
    int wrong = 0;

    /**
     * charpterIndex copies cur after each getPath call; cur indexes the study chapter and current
     * the next word within it.
     */
    int charpterIndex;
    int cur=0;


    int current;
    /**
     * Random slot from 0 to 2 that holds the answer this round.
     */
    int rightIndex;

    private MediaPlayer playerEat;
    LottieAnimationView lott;
    private ImageView bgqiu;
    private ImageView bgdong;
    TextView answerpin;
    private ImageView yahou;

    /**
     * Computed when the fragment object is built, from the study chapters at that moment: the
     * number of distinct word names across all of them. The game ends when right reaches it.
     */
    int target = getAnswersList().size();

    /**
     * Thresholds of right used for the scenery changes and the star grade; with target 10 they are
     * 3, 6 and 10, and mark3 always equals target.
     */
    int mark1 = Math.floorDiv(target, 3);
    int mark2 = Math.floorDiv(target * 2, 3);
    int mark3 = Math.floorDiv(target * 3, 3);

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_charpter_four_game;
    }
    private String getPath() {
        // Words are drawn from the study chapters in turn. current advances on every call, so
        // each call returns the next word in that group.
        // Past the last word of a chapter, go on with the first word of the next one.
        if (current >= globalSchoolData.INSTANCE.getNeedStudyChapter().get(cur).getGroupWords().size()) { cur++; current = 0; }
        charpterIndex = cur;
        // Only one chapter step is taken per call, so reading past the last chapter would make
        // get(cur) throw; the game ends earlier because target never exceeds the total word count.
        Chapter recentStudyChapter = globalSchoolData.INSTANCE.getNeedStudyChapter().get(cur);
        answer = recentStudyChapter.getGroupWords().get(current).getWordName();

        // The path joins encoded names, not the plain ones: encoded dictionary, separator, encoded
        // file name; nextWord adds the parent folder and the .so1 extension.
        String dictionary = decode.encodeSafe(recentStudyChapter.getGroupWords().get(current).getDictionary());
        String wordName = decode.encodeSafe(recentStudyChapter.getGroupWords().get(current).getWordFileName());

        String path = dictionary + File.separator + wordName;
        current++;
        return path;
    }

    private void nextWord(String path) {
        String soundPath = lztFileUtils.getSchoolWorkFileParentPath() + File.separator + path + ".so1";
        // Put the answer in a random slot, then fill the other two slots in order from the
        // generator's string, one character per slot.
        rightIndex = new Random().nextInt(3);
        words[rightIndex] = answer;
        // Asks for two wrong characters, given the parsed chapter numbers and the answer.
        String s = wordGenerator.getWrongWords(usedCharpter, 2, words[rightIndex]);


        char[] chars = s.toCharArray();
        int i = 0;
        for (char aChar : chars) {
            // Skip the answer's slot: with rightIndex 1 and wrong characters x and y, x goes to
            // slot 0 and y to slot 2.
            if (i == rightIndex) {
                i++;
            }
            words[i] = String.valueOf(aChar);
            i++;
        }

        // The whole word list is read and scanned each round; for a matching name the label shows
        // only the first reading of a comma-separated pinyin, so "a,b" shows "a".
        for (WordBean wordBean : WordBeanList.INSTANCE.readJson(getContext())) {
            if (wordBean.getName().equals(this.answer)) {
                String pinyin = wordBean.getPinyin();
                answerpin.setText(pinyin.contains(",") ? pinyin.substring(0, pinyin.indexOf(',')) : pinyin);
                // answerword is assigned only here, from a matching entry; with no match it keeps
                // its previous value.
                if (wordBean.getName().equals(this.answer))
                    answerword= wordBean.getName();

            }
        }

        for (int i1 = 0; i1 < textViews.length; ++i1) {
            textViews[i1].setText(words[i1]);
        }

        // The recording plays only if the file is present; the buttons are enabled either way.
        if (lztFileUtils.hasFile(soundPath))
            TTSMediaPlayer.getIntance().play(soundPath);
        holdButtons(true);
    }

    @Override
    protected void setupViews() {
        super.setupViews();

        // Runs before any getPath call, so charpterIndex is still 0 and the chapter numbers come
        // from the first study chapter.
        loadUsedChapters();

        lott = getView().findViewById(R.id.lott2);
        wordGenerator = new GenerateWords(getContext());
        // Eating sound played when a choice reaches the monkey; released in onDestroy.
        playerEat = MediaPlayer.create(getContext(), R.raw.chapter4_lianxi_eatyinxiao);
        textViews[0] = getView().findViewById(R.id.level1_choice_1);
        textViews[1] = getView().findViewById(R.id.level1_choice_2);
        textViews[2] = getView().findViewById(R.id.level1_choice_3);
        yahou = getView().findViewById(R.id.imageViewlevel4lianximonkey);
        yahou.setImageResource(R.drawable.chapterfour_lianxi_houzi);
        // The monkey image is a frame animation, started once here and left running.
        AnimationDrawable ad = (AnimationDrawable) yahou.getDrawable();
        ad.start();

        bgqiu = getView().findViewById(R.id.imageViewbgqiu);

        bgdong = getView().findViewById(R.id.imageViewbgdong);

        for (TextView t : textViews) {
            t.setOnClickListener(click);
        }
        getView().findViewById(R.id.level1_game_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(getView()).popBackStack();
            }
        });

        answerpin = getView().findViewById(R.id.level1_answer);


        // The Lottie view is set up before the first round so its end listener hides it after
        // every play.
        initLottie(lott);
        // First round; every later round is started from flyToMonkeyAnimation.
        nextWord(getPath());
    }

    View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TextView t = (TextView) v;
            // Compares the tapped text with answerword, not with answer.
            if (t .getText().equals(answerword)) {
                lott.setImageAssetsFolder("success/images");
                lott.setAnimation("success/data.json");
                TTSMediaPlayer.getIntance().play(R.raw.v);
                playLottie(v,lott);
                // The buttons stay disabled through the one-second wait and the two-second flight;
                // nextWord enables them again.
                holdButtons(false);
                right++;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() == null) return; // the screen was left before this ran
                        // Grade on completion by wrong taps: 0 gives three stars, 1 or 2 give two,
                        // 3 or 4 give one, any more give none.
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
                            }
                        } else {
                            // The view's current position is passed on so it can be put back after
                            // the flight.
                            float x = v.getX();
                            float y = v.getY();
                            flyToMonkeyAnimation(v, x, y);

                        }
                    }
                }, 1000);


            } else {
                lott.setImageAssetsFolder("error/images");
                lott.setAnimation("error/data.json");
                TTSMediaPlayer.getIntance().play(R.raw.d);
                // Each wrong tap counts; the buttons stay enabled so the same round can be tried
                // again.
                wrong++;
                playLottie(v,lott);
                if (wrong == 5) {
                    // The round is over: the choices stop counting, also after the dialog is cancelled.
                    holdButtons(false);
                    // Grade by how far right got: with target 10, right 0 to 2 gives no stars, 3
                    // to 5 one, 6 to 9 two, and right at mark3 or above three.
                    if (right >= 0 && right < mark1) {
                        showDialog(0);
                    } else if (right >= mark1 && right < mark2) {
                        showDialog(1);
                    } else if (right >=mark2 && right <mark3 ) {
                        showDialog(2);
                    } else {
                        showDialog(3);
                    }
                }
            }
        }
    };

    /**
     * target here is the tapped view, shadowing the target count field. Over two seconds the view
     * moves only along x, by the monkey's x minus its own, shrinks to 30 percent and turns three
     * full times.
     */
    private void flyToMonkeyAnimation(View target, float startX, float startY) {
        ObjectAnimator translationY = ObjectAnimator.ofFloat(target, "translationX", 0f, yahou.getX() - startX);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, "scaleX", 1f, .3f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, "scaleY", 1f, .3f);
        ObjectAnimator rotation = ObjectAnimator.ofFloat(target, "rotation", 0f, 1080f);
        AnimatorSet flyToBasket = new AnimatorSet();
        flyToBasket.play(translationY).with(scaleX).with(scaleY).with(rotation);
        flyToBasket.setDuration(2000);
        flyToBasket.setInterpolator(new AccelerateDecelerateInterpolator());
        flyToBasket.start();
        flyToBasket.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (getView() == null) return; // the screen was left before this ran
                playerEat.start();
                // The scenery changes only when right equals a mark exactly: at mark1 the first
                // background shows and the choices get the apple images, at mark2 the second
                // background and the song images.
                if (right == mark1) {
                    bgqiu.setAlpha(1);
                    textViews[0].setBackgroundResource(R.drawable.chapterfour_lianxi_apple1);
                    textViews[1].setBackgroundResource(R.drawable.chapterfour_lianxi_apple2);
                    textViews[2].setBackgroundResource(R.drawable.chapterfour_lianxi_apple5);
                    answerpin.setBackgroundResource(R.drawable.chapterfour_lianxi_apple3);
                } else if (right == mark2) {
                    bgdong.setAlpha(1);
                    textViews[0].setBackgroundResource(R.drawable.chapterfour_lianxi_song1);
                    textViews[1].setBackgroundResource(R.drawable.chapterfour_lianxi_song2);
                    textViews[2].setBackgroundResource(R.drawable.chapterfour_lianxi_song3);
                    answerpin.setBackgroundResource(R.drawable.chapterfour_lianxi_song5);

                }

                // Hide the view and put it back where it was tapped; setX and setY undo the
                // translation, while the scale stays at 0.3 until peachReturn grows it back as it
                // fades in.
                target.setAlpha(0);
                target.setX(startX);
                target.setY(startY);
                peachReturn((target));
                // The next round's text is set at once, so the returning view already shows a new
                // choice.
                nextWord(getPath());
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
     * Over two seconds fades the view in from invisible and scales it from 30 percent back to full
     * size, undoing the flight's hide and shrink.
     */
    private void peachReturn(View target) {
        ObjectAnimator alha = ObjectAnimator.ofFloat(target, "alpha", 0f, 1f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, "scaleX", 0.3f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, "scaleY", 0.3f, 1f);
        AnimatorSet peachReturnSet = new AnimatorSet();
        peachReturnSet.play(alha).with(scaleX).with(scaleY);
        peachReturnSet.setDuration(2000);
        peachReturnSet.start();
    }

    // Collects the chapter numbers (one or two leading digits) of the study directories.
    void loadUsedChapters() {

        List<String> strings = globalSchoolData.INSTANCE.getNeedStudyChapter().get(charpterIndex).getDirectoryList();

        for (int i = 0; i < strings.size(); i++) {
            String s = strings.get(i);

            // Each entry needs at least two characters and a leading digit, or charAt or parseInt
            // throws; "12x" gives 12 and "3x" gives 3.
            char c1 = s.charAt(0);
            char c2 = s.charAt(1);
            String s1 = String.valueOf(c1);
            int num = 0;
            if ((c2 >= '0' && c2 <= '9')) {
                String s3 = String.valueOf(c2);
                String end = s1 + s3;
                num = Integer.parseInt(end);
            } else {
                num = Integer.parseInt(s1);
            }
            usedCharpter.add(num);
        }
    }
    /**
     * Changes clickability only; the listeners stay attached.
     */
    private void holdButtons(boolean flag) {
        for (TextView t : textViews) {
            t.setClickable(flag);
        }
    }

    /**
     * grid is the star count from 0 to 3. Each call marks level 4 as passed, stores right as its
     * score and adds right to the stored peach total, where -1 is taken as no total yet and
     * replaced by right.
     */
    private void showDialog(int grid) {
        SPUtils.getInstance().put("pass4",true);
        SPUtils.getInstance().put("level4",right);
        View dialog2 = View.inflate(getActivity(), R.layout.level6_lianxi_dialog, null);
        TextView drawable = dialog2.findViewById(R.id.level6_peach);
        ImageView star1 = dialog2.findViewById(R.id.imageView6leftstar);
        ImageView star2 = dialog2.findViewById(R.id.imageView6star);
        ImageView star3 = dialog2.findViewById(R.id.imageView6rightstar);
        drawable.setText(String.valueOf(right));

        if (SPUtils.getInstance().getInt("sp_store_peach") == -1){
            SPUtils.getInstance().put("sp_store_peach",right);
        }else{
            int oldpeach = SPUtils.getInstance().getInt("sp_store_peach");
            int p =oldpeach+right;
            SPUtils.getInstance().put("sp_store_peach",p);
        }
        // The dialog first gets the layout by id, then setContentView(dialog2) replaces it with
        // the inflated copy, so the stars animated and the buttons wired are those of dialog2.
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.level6_lianxi_dialog);
        // The stars start animating before the dialog is shown; grid 0 or any value outside 1 to 3
        // animates none.
        switch (grid) {
            case 1:
                leftStarAnimation(star1);
                break;
            case 2:
                leftStarAnimation(star1);
                starAnimation(star2);
                break;
            case 3:
                leftStarAnimation(star1);
                starAnimation(star2);
                rightStarAnimation(star3);
                break;
            default:
                break;
        }
        dialog.show();
        dialog.getWindow().setGravity(Gravity.DISPLAY_CLIP_HORIZONTAL);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setContentView(dialog2);


        // Both buttons close the dialog and leave the game screen.
        dialog2.findViewById(R.id.level6_chongwan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Navigation.findNavController(getView()).popBackStack();

            }
        });
        dialog2.findViewById(R.id.level6_page).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                Navigation.findNavController(getView()).popBackStack();

            }
        });
    }

    /**
     * Makes the star visible and over one second moves it 450 px right and 50 px down while
     * turning once.
     */
    private void leftStarAnimation(View view) {
        view.setAlpha(1);
        ObjectAnimator translationX = ObjectAnimator.ofFloat(view, "translationX", 0f, 450f);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(view, "translationY", 0f, 50f);
        ObjectAnimator rotation = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f);
        AnimatorSet set = new AnimatorSet();
        set.play(translationX).with(translationY).with(rotation);
        set.setDuration(1000);
        set.start();
    }

    /**
     * Same pattern for the middle star: 60 px down and 10 px left with one turn.
     */
    private void starAnimation(View view) {
        view.setAlpha(1);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(view, "translationY", 0f, 60f);
        ObjectAnimator translationX = ObjectAnimator.ofFloat(view, "translationX", 0f, -10f);
        ObjectAnimator rotation = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f);
        AnimatorSet set = new AnimatorSet();
        set.play(translationY).with(rotation).with( translationX);
        set.setDuration(1000);
        set.start();
    }

    /**
     * Same pattern for the right star: 430 px left and 50 px down with one turn.
     */
    private void rightStarAnimation(View view) {
        view.setAlpha(1);
        ObjectAnimator translationX = ObjectAnimator.ofFloat(view, "translationX", 0f, -430f);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(view, "translationY", 0f, 50f);
        ObjectAnimator rotation = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f);
        AnimatorSet set = new AnimatorSet();
        set.play(translationX).with(translationY).with(rotation);
        set.setDuration(1000);
        set.start();
    }
    /**
     * Walks every word of every study chapter; since the set keeps each name once, a word found in
     * two chapters counts once toward target.
     */
    private HashSet<String> getAnswersList() {
        HashSet<String> answers = new HashSet<>();
        for (int i = 0; i < globalSchoolData.INSTANCE.getNeedStudyChapter().size(); i++) {
            Chapter chapter = globalSchoolData.INSTANCE.getNeedStudyChapter().get(i);
            for (int j = 0; j < chapter.getGroupWords().size(); j++) {
                answers.add(chapter.getGroupWords().get(j).getWordName());
            }
        }

        return answers;
    }

    /**
     * Places the shared Lottie view 50 px left of the tapped view at its height and plays
     * whichever animation was just set on it.
     */
    private void playLottie(View v, LottieAnimationView lott) {
        lott.setX(v.getLeft()-50);
        lott.setY(v.getY());
        lott.setVisibility(View.VISIBLE);
        lott.playAnimation();
    }

    /**
     * Each animation plays once at 0.8 speed; the end listener is added once here and hides the
     * view after every play.
     */
    private void initLottie(LottieAnimationView lottieDrawable) {
        lottieDrawable.setRepeatCount(0);
        lottieDrawable.setSpeed(0.8F);
        lottieDrawable.setVisibility(View.VISIBLE);
        lottieDrawable.bringToFront();
        lottieDrawable.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                lottieDrawable.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public void onCompleteDownload() {

    }


    /**
     * Pauses sound while the screen is not visible; onResume resumes only the speech player, so
     * the eating sound is not restarted.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (playerEat.isPlaying()) playerEat.pause();
        TTSMediaPlayer.getIntance().pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        TTSMediaPlayer.getIntance().resume();
    }

    /**
     * Releases the eating sound player created in setupViews and stops the speech player.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        playerEat.release();
        TTSMediaPlayer.getIntance().Stop();

    }
}
