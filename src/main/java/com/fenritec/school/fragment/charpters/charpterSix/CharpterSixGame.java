/*
 * Runs a two-choice word quiz over the chapters in globalSchoolData's study list: each turn plays
 * a word's audio and shows that word beside a wrong one from GenerateWords, in random order.
 * setupViews wires the views, collects directory numbers from the first chapter and asks for the
 * first word. getPath walks the chapters through cur and current and sets answer, and nextWord
 * builds the audio path and fills the two TextViews. The click listener counts right and wrong
 * picks and plays a Lottie animation. The round ends when right reaches target or on the fifth
 * wrong pick, and showDialog then saves the score and shows up to three stars.
 */
package com.fenritec.school.fragment.charpters.charpterSix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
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
import com.fenritec.school.wordPathEntity.Chapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

public class CharpterSixGame extends SchoolBaseFragment {
    /**
     * Each getPath call passes the word's dictionary and file name through encodeSafe before
     * joining them into a path.
     */
    DesCrypencodeSafe decode = new DesCrypencodeSafe("YOUR_KEY", "UTF-8");
    LZTFileUtils lztFileUtils = LZTFileUtils.INSTANCE;

    /**
     * Set while the fields below are initialised, to the number of distinct word names across all
     * chapters to study, so the study chapter list must already be filled when the fragment object
     * is built; right reaching it ends the round.
     */
    int target;
    /**
     * Index into getNeedStudyChapter of the chapter getPath reads; it only grows.
     */
    int cur = 0;
    /**
     * Correct picks so far; also the score that showDialog saves and adds to the stored peach
     * count.
     */
    int right = 0;
    /**
     * Wrong picks so far; the fifth ends the round, and after a finished round it sets the star
     * count.
     */
    int wrong = 0;

    /**
     * Word name of the current question, compared with the text of the clicked choice.
     */
    String answer = null;
    /**
     * Audio file of the current question, played on each new word and again from the listen button
     * when the file exists.
     */
    String audio = null;
    HashSet<String> answers = new HashSet<>(); // answer list
    List<Integer> usedCharpter = new ArrayList<>(); // used chapter
    /**
     * words and textViews are parallel: words[i] is shown in textViews[i], left then right.
     */
    String[] words = new String[2];
    TextView[] textViews = new TextView[2];
    GenerateWords wordGenerator;
    LottieAnimationView lott; // lottie
    /**
     * Slot, 0 or 1, that holds the correct word this turn.
     */
    int rightIndex;
    /**
     * Chapter of the current word, copied from cur by getPath; still 0 when loadUsedChapters reads
     * it in setupViews.
     */
    int charpterIndex;
    /**
     * Next word index within chapter cur; getPath reads it and then moves it on.
     */
    int current;
    // target is the total number of answers; the marks split it into thirds
    int mark1 = Math.floorDiv(target = getAnswersList().size(), 3);
    int mark2 = Math.floorDiv(target * 2, 3);
    /**
     * mark3 equals target; with 10 words the marks are 3, 6 and 10, so ending on five wrong picks
     * with 5 right gives one star.
     */
    int mark3 = Math.floorDiv(target * 3, 3);

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_charpter_six_game;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // One animation view is reused for both success and error feedback.
        lott = getView().findViewById(R.id.lott6);
        textViews[0] = getView().findViewById(R.id.level6_left);
        textViews[1] = getView().findViewById(R.id.level6_right);
        // Both choices share one listener, which tells them apart only by their text.
        for(TextView view : textViews) {
            view.setOnClickListener(click);
        }

        // Replays the current word's audio; does nothing if the file is not on disk.
        getView().findViewById(R.id.level6_exercise_listen).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(lztFileUtils.hasFile(audio)) {
                            TTSMediaPlayer.getIntance().play(audio);
                        }
                    }
                }
        );
        getView().findViewById(R.id.level6_game_back).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Navigation.findNavController(getView()).popBackStack();
                    }
                }
        );
        wordGenerator = new GenerateWords(getContext());
        initLottie(lott);
        // Order matters: usedCharpter must be filled before nextWord passes it to getWrongWords,
        // and the views and generator must exist before the first word is shown.
        loadUsedChapters();
        nextWord(getPath()); // first word
    }

    // 初始化路径以及参数
    private String getPath() {
        // Past the last word of a chapter, go on with the first word of the next one.
        if (current >= globalSchoolData.INSTANCE.getNeedStudyChapter().get(cur).getGroupWords().size()) { cur++; current = 0; }
        // Records which chapter this word came from before current moves on.
        charpterIndex = cur;
        Chapter chapter = globalSchoolData.INSTANCE.getNeedStudyChapter().get(cur);
        String answer = chapter.getGroupWords().get(current).getWordName();
        // The path is the encoded dictionary, a separator and the encoded file name; nextWord adds
        // the parent folder and the extension.
        String file = decode.encodeSafe(chapter.getGroupWords().get(current).getDictionary());
        String word = decode.encodeSafe(chapter.getGroupWords().get(current).getWordFileName());
        String path = file + File.separator + word;
        this.answer = answer;
        // Moving current on after reading means each call takes the following word: with 3 words
        // in chapter 0, calls read indexes 0, 1 and 2, then the fourth call sees current 3, moves
        // to chapter 1 and reads its index 0.
        this.current++;
        return path;
    }

    // next question
    private void nextWord(String path) {
        // The audio lives under the school work folder as the word path plus ".so1".
        audio = lztFileUtils.getSchoolWorkFileParentPath() + File.separator + path + ".so1";
        // The correct word goes to a random slot, left or right with equal odds.
        rightIndex = new Random().nextInt(2);
        words[rightIndex] = answer;
        String wrongWord = wordGenerator.getWrongWords(usedCharpter, 1, answer);
        char[] ch = wrongWord.toCharArray();
        int index = 0;
        // Each character of the wrong word goes into the next slot that is not rightIndex: with
        // rightIndex 0 and a one-character wrong word, index skips to 1 and the character lands in
        // words[1].
        for(char c: ch) {
            if(index == rightIndex) index++;
            words[index] = String.valueOf(c); index++;
        }
        for(int i = 0; i < textViews.length; ++i) {
            textViews[i].setText(words[i]);
        }
        // The new word's audio plays at once if present, and the choices are unlocked again after
        // holdButtons(false) from the last correct pick.
        if(lztFileUtils.hasFile(audio)) {
            TTSMediaPlayer.getIntance().play(audio);
        }
        holdButtons(true);
    }

    /**
     * Gathers every word name of every chapter to study into a set, so a name used twice counts
     * once toward target.
     */
    private HashSet<String> getAnswersList() {
        HashSet<String> answers = new HashSet<>();
        for (int i = 0; i < globalSchoolData.INSTANCE.getNeedStudyChapter().size(); ++i) { // all study
            Chapter chapter = globalSchoolData.INSTANCE.getNeedStudyChapter().get(i);
            for (int j = 0; j < chapter.getGroupWords().size(); ++j) {
                answers.add(chapter.getGroupWords().get(j).getWordName());
            }
        }
        return answers;
    }

    /**
     * Turns each directory name of the chapter at charpterIndex into a number from its first one
     * or two characters, for example "12x" gives 12 and "3x" gives 3; each entry needs at least
     * two characters and a leading digit, or charAt or parseInt throws.
     */
    void loadUsedChapters() {
        for (String charpter : globalSchoolData.INSTANCE.getNeedStudyChapter().get(charpterIndex).getDirectoryList()) {
            char c1 = charpter.charAt(0);
            char c2 = charpter.charAt(1);
            String cs = String.valueOf(c1);
            int directory;
            if (c2 >= '0' && c2 <= '9') {
                cs += String.valueOf(c2);
                directory = Integer.parseInt(cs);
            } else {
                directory = Integer.parseInt(cs);
            }
            usedCharpter.add(directory);
        }
    }

    /**
     * A correct pick locks the choices and moves on after a delay; a wrong pick leaves them open,
     * so the same word can be tried again.
     */
    View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            TextView textView = (TextView) view;
            if (textView.getText().equals(answer)) {
                lott.setImageAssetsFolder("success/images");
                lott.setAnimation("success/data.json");
                TTSMediaPlayer.getIntance().play(R.raw.v);
                playLottie(view, lott);
                // Locked so a second tap during the one-second wait cannot be counted again.
                holdButtons(false);
                right++;
                // Posted with a delay so the success animation and sound play before the next word
                // or the dialog.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() == null) return; // the screen was left before this ran
                        // A finished round gets its stars from the wrong count: none gives 3, one
                        // or two give 2, three or four give 1.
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
                            nextWord(getPath());
                        }
                    }
                }, 1000);
            } else {
                lott.setImageAssetsFolder("error/images");
                lott.setAnimation("error/data.json");
                TTSMediaPlayer.getIntance().play(R.raw.d);
                playLottie(view, lott);
                wrong++;
                // Five wrong picks end the round early; the stars then depend on how far right got
                // toward target, by the thirds in mark1 to mark3.
                if(wrong == 5) {
                    // The round is over: the choices stop counting, also after the dialog is cancelled.
                    holdButtons(false);
                    if(right >= 0 && right < mark1) showDialog(0);
                    else if (right >= mark1 && right < mark2) showDialog(1);
                    else if (right >= mark2 && right < mark3) showDialog(2);
                    else showDialog(3);
                }
            }
        }
    };

    /**
     * Places the animation near the clicked choice, 100 px right of its left edge and 160 px below
     * its top, then shows and plays it.
     */
    private void playLottie(View view, LottieAnimationView lott) {
        lott.setX(view.getLeft() + 100);
        lott.setY(view.getY() + 160);
        lott.setVisibility(View.VISIBLE);
        lott.playAnimation();
    }

    /**
     * Plays once at 0.8 speed and hides itself when it ends, so each pick shows a single burst;
     * bringToFront keeps it drawn above the choices.
     */
    private void initLottie(LottieAnimationView lott) {
        lott.setRepeatCount(0);
        lott.setSpeed(0.8f);
        lott.setVisibility(View.VISIBLE);
        lott.bringToFront();
        lott.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                lott.setVisibility(View.INVISIBLE);
            }
        });
    }

    private void showDialog(int star) {
        // pass5 is set and level5 gets right whatever the star count.
        SPUtils.getInstance().put("pass5", true); // pass
        SPUtils.getInstance().put("level5", right);

        View view = View.inflate(getActivity(), R.layout.level6_lianxi_dialog, null);
        TextView tv_peachNum = view.findViewById(R.id.level6_peach);//peach num
        ImageView imageView1 = view.findViewById(R.id.imageView6leftstar);// left star
        ImageView imageView2 = view.findViewById(R.id.imageView6star);// middle star
        ImageView imageView3 = view.findViewById(R.id.imageView6rightstar);// right star
        tv_peachNum.setText(String.valueOf(right));
        // A stored -1 is taken as no peaches yet, so right replaces it; otherwise right is added
        // to the total.
        if (SPUtils.getInstance().getInt("sp_store_peach") == -1) {
            SPUtils.getInstance().put("sp_store_peach", right);
        } else {
            SPUtils.getInstance().put("sp_store_peach", SPUtils.getInstance().getInt("sp_store_peach") + right);
        }
        //弹窗
        final Dialog dialog = new Dialog(getActivity());
        // This layout is replaced by the inflated view once the dialog is shown, so the peach text
        // and star images set above are the ones seen.
        dialog.setContentView(R.layout.level6_lianxi_dialog);
        // Each star count animates that many stars from the left; 0 animates none.
        switch (star) {
            case 3:
	    	leftStarAnimation(imageView1);
		starAnimation(imageView2);
                rightStarAnimation(imageView3);
                break;
            case 2:
		leftStarAnimation(imageView1);
		starAnimation(imageView2);
                break;
            case 1:
		leftStarAnimation(imageView1);
		break;
        }
        dialog.show();
        dialog.getWindow().setGravity(Gravity.DISPLAY_CLIP_HORIZONTAL);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setContentView(view);
        // Both dialog buttons close the dialog and leave the game screen.
        view.findViewById(R.id.level6_chongwan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

    /**
     * Makes the left star visible, then turns it once while moving it 450 px right and 50 px down
     * over one second.
     */
    private void leftStarAnimation(View target) {
        target.setAlpha(1f);
        ObjectAnimator translationX = ObjectAnimator.ofFloat(target, "translationX", 0f, 450f);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(target, "translationY", 0f, 50f);
        ObjectAnimator rotation = ObjectAnimator.ofFloat(target, "rotation", 0f, 360f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(translationX).with(translationY).with(rotation);
        animatorSet.setDuration(1000);
        animatorSet.start();
    }

    /**
     * Middle star moves 60 px down and 10 px left while turning once, in one second.
     */
    private void starAnimation(View target) {
        target.setAlpha(1f);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(target, "translationY", 0f, 60f);
        ObjectAnimator translationX = ObjectAnimator.ofFloat(target, "translationX", 0f, -10f);
        ObjectAnimator rotation = ObjectAnimator.ofFloat(target, "rotation", 0f, 360f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(translationY).with(rotation).with(translationX);
        animatorSet.setDuration(1000);
        animatorSet.start();
    }

    /**
     * Mirrors the left star: 430 px left, 50 px down and one turn.
     */
    private void rightStarAnimation(View target) {
        target.setAlpha(1f);
        ObjectAnimator translationX = ObjectAnimator.ofFloat(target, "translationX", 0f, -430f);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(target, "translationY", 0f, 50f);
        ObjectAnimator rotation = ObjectAnimator.ofFloat(target, "rotation", 0f, 360f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(translationX).with(translationY).with(rotation);
        animatorSet.setDuration(1000);
        animatorSet.start();
    }

    /**
     * Locks (false) or unlocks (true) both choices together.
     */
    void holdButtons(boolean status) {
        for(TextView view : textViews) {
            view.setClickable(status);
        }
    }

    /**
     * Playback pauses while the screen is stopped, resumes with it and stops for good when the
     * fragment is destroyed.
     */
    @Override
    public void onStop() {
        super.onStop();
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
    @Override
    public void onCompleteDownload() {
    }
}
