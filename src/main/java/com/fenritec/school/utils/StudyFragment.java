/*
 * Steps a learner through the words of the chapters held in globalSchoolData, one word at a time,
 * showing each word's animation and playing its pronunciation. The position is the pair
 * chapterIndex and current, and the forward and back buttons move it. For each position, getPath
 * builds the word's relative path from its encoded dictionary and file name and marks the word
 * studied. initGifView then loads the animation from that path with a ".so" suffix and parks it on
 * its last frame. The play button replays the animation once and plays the ".so1" audio file
 * beside it, while the shared TTS player is stopped on every move and follows the fragment's
 * lifecycle.
 */
package com.fenritec.school.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.fenritec.common.player.TTSMediaPlayer;
import com.fenritec.common.utils.DesCrypencodeSafe;
import com.fenritec.common.utils.LZTFileUtils;
import com.fenritec.common.utils.SPUtils;
import com.fenritec.school.fragment.SchoolBaseFragment;
import com.fenritec.school.fragment.words.Word;
import com.fenritec.school.fragment.words.WordsReviewViewModel;
import com.fenritec.school.global.globalSchoolData;
import com.fenritec.school.wordPathEntity.CWordInfo;
import com.fenritec.school.wordPathEntity.Chapter;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public abstract class StudyFragment extends SchoolBaseFragment {

    /**
     * Encodes each word's dictionary and file name into the path segments that getPath joins.
     */
    DesCrypencodeSafe decode = new DesCrypencodeSafe("YOUR_KEY", "UTF-8");
    protected View exercise_button;
    protected TextView peach;
    protected ImageView back_shool;
    protected ImageView im_study_play;
    protected ImageView play_audio;
    protected GifImageView learn_block;
    protected ImageView left_button;
    protected ImageView right_button;
    protected NavController navController;
    /**
     * chapterIndex picks the chapter from the list to study and current picks the word inside it,
     * so both start at the first word.
     */
    int chapterIndex = 0;
    int current = 0;
    LZTFileUtils lztFileUtils;
    /**
     * Full path of the animation file last handed to initGifView.
     */
    String gifSource;

    @Override
    public void onCompleteDownload() {
        // Rebuilds the current word's path and reloads its animation, so a file that was absent at
        // first display appears without moving.
        String filePath = getPath();
        initGifView(filePath);
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // setElements must bind the view fields before the listeners below are attached, because
        // only play_audio is null-checked.
        setElements();
        // Needs the fragment's view to be attached already, since getView supplies the navigation
        // controller.
        navController = Navigation.findNavController(getView());
        //GIF播放状态
        im_study_play.setVisibility(View.VISIBLE);
        {
            // Hides the play overlay during playback, and the completion listener added in
            // initGifView shows it again after the single loop.
            im_study_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    im_study_play.setVisibility(View.INVISIBLE);
                    playAudio();
                    playGif();
                }
            });
        }
        //向后按钮绑定
        {
            right_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The subclass animation runs before the position changes.
                    nextAnimation();
                    goFoward();
                }
            });
        }

        //向前按钮绑定
        {
            left_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    lastAnimation();
                    goBackwards();
                }
            });
        }
        //返回按钮绑定
        {
            back_shool.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    navController.popBackStack();
                }
            });
        }

        // play_audio may be left null by a subclass, and then it gets no listener.
        if (play_audio != null)
            play_audio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    playAudio();
                }
            });

        exercise_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toExercise();
            }
        });

        {
            // A stored value of -1 is displayed as 0.
            int storeNum = SPUtils.getInstance().getInt("sp_store_peach");
            peach.setText(String.valueOf(storeNum != -1 ? storeNum : 0));
        }
        peach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toStore();
            }
        });

        // Hides the arrows at the two ends of the whole sequence, for example with chapters of 3
        // and 2 words the forward arrow hides at chapterIndex 1, current 1.
        if (current == 0 && chapterIndex == 0)
            left_button.setVisibility(View.INVISIBLE);
        if (current == globalSchoolData.INSTANCE.getNeedStudyChapter().get(chapterIndex).getGroupWords().size() - 1 &&
                chapterIndex == globalSchoolData.INSTANCE.getNeedStudyChapter().size() - 1) {
            right_button.setVisibility(View.INVISIBLE);
        }
        String filePath = getPath();
        initGifView(filePath);
    }

    /**
     * Stores true under the grade string, then "test", then the chapter number, so grade "3" and
     * chapter 2 give the key "3test2".
     */
    protected void record(int chapter) {
        String grades = SPUtils.getInstance().getString("grade");
        String newKey = grades + "test" + chapter;
        SPUtils.getInstance().put(newKey, true);
    }

    protected abstract void setElements();

    protected abstract void setLearnBlock();

    /**
     * Resolves the word at chapterIndex/current and returns "encodedDictionary/encodedFileName"
     * with no suffix, leaving callers to append ".so" or ".so1". As a side effect it marks the
     * word studied through WordsReviewViewModel, writing only when the flag changes.
     */
    private String getPath() {

        String Dic;
        String Name;

        Chapter chapter;

        chapter = globalSchoolData.INSTANCE.getNeedStudyChapter().get(chapterIndex);
        String tmpDic = chapter.getGroupWords().get(current).getDictionary();
        String tmpName = chapter.getGroupWords().get(current).getWordFileName();
        Dic = decode.encodeSafe(tmpDic);
        Name = decode.encodeSafe(tmpName);

        String filePath = Dic + File.separator + Name;

        //修改这个词的学习标记
        ViewModelProvider.AndroidViewModelFactory f = ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication());
        // The model is scoped to the activity, so the same instance is shared by every fragment of
        // that activity.
        WordsReviewViewModel mWordViewModel = new ViewModelProvider(getActivity(), f).get(WordsReviewViewModel.class);
        Word word = mWordViewModel.selectWord(chapter.getGroupWords().get(current).getWordName());
        // Expects selectWord to find the word by name, since its result is dereferenced directly.
        if (!word.isStudied()) {
            word.setStudied(true);
            mWordViewModel.updateWords(word);
        }
        return filePath;
    }

    /**
     * 显示图片
     *
     * @param filePath
     */
    private void initGifView(String filePath) {
        lztFileUtils = LZTFileUtils.INSTANCE;

        // Lets the subclass prepare learn_block before the drawable is replaced.
        setLearnBlock();

        // Animation files live under the school work directory, named by the getPath result plus
        // ".so".
        gifSource = lztFileUtils.getSchoolWorkFileParentPath() + File.separator + filePath + ".so";

        // If the file is missing or fails to open, learn_block is left without a drawable.
        learn_block.setImageDrawable(null);
        if (lztFileUtils.hasFile(gifSource)) {
            GifDrawable gifFromPath = null;
            try {
                gifFromPath = new GifDrawable(gifSource);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (gifFromPath == null) {
                return;
            }
            // After the single loop that playGif sets, the play overlay reappears so the word can
            // be replayed.
            gifFromPath.addAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationCompleted(int loopNumber) {
                    im_study_play.setVisibility(View.VISIBLE);
                }
            });

            learn_block.setImageDrawable(gifFromPath);
            // Stops the animation and jumps to its final frame, so the finished image shows until
            // play is pressed.
            gifFromPath.stop();
            gifFromPath.seekToFrame(gifFromPath.getNumberOfFrames() - 1); //展示gif的最后一帧
        }

    }

    /**
     * 播放gif图片
     */
    private void playGif() {
        // The cast relies on initGifView having set a GifDrawable or null.
        GifDrawable gifDrawable = (GifDrawable) learn_block.getDrawable();
        if (gifDrawable == null) return; // no GIF for this word yet
        gifDrawable.setLoopCount(1);  //设置循环1次
        // reset rewinds from the parked last frame before the one-loop playback starts.
        gifDrawable.reset();
        gifDrawable.start();
    }

    /**
     * 播放发音
     */
    private void playAudio() {
        // Re-resolves the current word, which also rechecks its studied flag, and skips playback
        // silently when the ".so1" file is absent.
        String filePath = getPath();
        String audioPath = lztFileUtils.getSchoolWorkFileParentPath() + File.separator + filePath + ".so1";
        if (lztFileUtils.hasFile(audioPath)) {
            TTSMediaPlayer.getIntance().play(audioPath);
        }
    }

    /**
     * 点击向后按钮的切换动作
     */
    private void goFoward() {
        // Stops any pronunciation, then advances current and takes one of three branches. For
        // example, with chapter sizes [3,2], moving from (0,1) gives current 2, which is the last
        // word, and forward stays visible because chapter 1 has words. Moving from (0,2) gives
        // current 3, which equals the size, so the third branch moves to (1,0).
        TTSMediaPlayer.getIntance().Stop();
        current++;
        // Landed on the chapter's last word, so forward hides when no later chapter exists or the
        // next chapter is empty.
        if (current == globalSchoolData.INSTANCE.getNeedStudyChapter().get(chapterIndex).getGroupWords().size() - 1) {
            if (chapterIndex == globalSchoolData.INSTANCE.getNeedStudyChapter().size() - 1 ||
                    globalSchoolData.INSTANCE.getNeedStudyChapter().get(chapterIndex + 1).getGroupWords().size() == 0)
                right_button.setVisibility(View.INVISIBLE);
            if (chapterIndex < globalSchoolData.INSTANCE.getNeedStudyChapter().size() - 1) {
                left_button.setVisibility(View.VISIBLE);
            }
            //最后一张图片
            initGifView(getPath());
        } else if (current < globalSchoolData.INSTANCE.getNeedStudyChapter().get(chapterIndex).getGroupWords().size()) {
            // A word in the middle of the chapter, so going back is possible again.
            initGifView(getPath());
            left_button.setVisibility(View.VISIBLE);
        } else if (chapterIndex < globalSchoolData.INSTANCE.getNeedStudyChapter().size() - 1 ||
                globalSchoolData.INSTANCE.getNeedStudyChapter().get(chapterIndex).getGroupWords().size() == 1) {
            // Stepped past the chapter's end, so move to the first word of the next chapter.
            chapterIndex += 1;
            current = 0;
            initGifView(getPath());
            left_button.setVisibility(View.VISIBLE);
            // A one-word last chapter is at once its first and its last word.
            if (globalSchoolData.INSTANCE.getNeedStudyChapter().get(chapterIndex).getGroupWords().size() == 1
                    && chapterIndex == globalSchoolData.INSTANCE.getNeedStudyChapter().size() - 1) {
                right_button.setVisibility(View.INVISIBLE);
            }
        }
        // Every move leaves the play overlay visible for the newly shown word.
        im_study_play.setVisibility(View.VISIBLE);
    }

    /**
     * 点击向前按钮的切换动作
     */
    private void goBackwards() {
        // Mirrors goFoward. For example, with sizes [3,2] at (1,0), current becomes -1 and the
        // third branch moves to (0,2), the previous chapter's last word.
        TTSMediaPlayer.getIntance().Stop();
        current--;
        // Back at the very first word of the whole sequence, so back is hidden.
        if (current == 0 && chapterIndex == 0) {
            initGifView(getPath());
            left_button.setVisibility(View.INVISIBLE);
        } else if (current >= 0) {
            initGifView(getPath());
            right_button.setVisibility(View.VISIBLE);
        } else if (chapterIndex >= 1) {
            chapterIndex -= 1;
            // Lands on the last word of the previous chapter.
            current = globalSchoolData.INSTANCE.getNeedStudyChapter().get(chapterIndex).getGroupWords().size() - 1;
            initGifView(getPath());
            right_button.setVisibility(View.VISIBLE);
            // Hides back when that previous chapter is the first one and has a single word.
            if (chapterIndex == 0 && current == 0) {
                left_button.setVisibility(View.INVISIBLE);
            }
        }
        im_study_play.setVisibility(View.VISIBLE);
    }

    public int getCharacterNum() {
        // Counts the words of the current chapter only, not of the whole sequence.
        return globalSchoolData.INSTANCE.getNeedStudyChapter().get(chapterIndex).getGroupWords().size();
    }

    /**
     * 执行前进的动画
     */
    protected abstract void nextAnimation();

    /**
     * 执行后退的动画
     */
    protected abstract void lastAnimation();

    /**
     * 跳转到练习页面
     */
    protected abstract void toExercise();

    /**
     * 跳转到商店页面
     */
    protected abstract void toStore();

    @Override
    public void onStop() {
        super.onStop();
        // Pauses pronunciation while the fragment is stopped, onResume resumes it and onDestroy
        // stops it, because the player is a shared instance.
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
}
