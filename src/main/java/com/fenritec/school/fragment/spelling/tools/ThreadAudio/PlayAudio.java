/*
 * Builds the path of a word's audio file from a chapter index i and a word index j, and plays it
 * with TTSMediaPlayer when the file exists. The word's dictionary and file name pass through
 * decode.encodeSafe and are joined under the parent directory that LZTFileUtil returns for level
 * mTitle + 1 and the stored grade. getPath reads the lztFileUtil field, which only playAudio
 * assigns, so playAudio must run before getPath is called on its own.
 */
package com.fenritec.school.fragment.spelling.tools.ThreadAudio;

import android.content.Context;

import androidx.annotation.NonNull;

import com.fenritec.common.player.TTSMediaPlayer;
import com.fenritec.common.utils.DesCrypencodeSafe;
import com.fenritec.common.utils.SPUtils;
import com.fenritec.school.fragment.lianzi.Tools.Json.ReadChaiJson;
import com.fenritec.school.fragment.lianzi.Tools.LZTFileUtil;
import com.fenritec.school.fragment.spelling.tools.GameLevel;

import java.io.File;

public class PlayAudio {
    DesCrypencodeSafe decode = new DesCrypencodeSafe("YOUR_KEY", "UTF-8");
    private LZTFileUtil lztFileUtil;

    public String getPath(int i, int j, @NonNull Context context) {
        String wordDir = decode.encodeSafe(ReadChaiJson.INSTANCE.getNeedStudyChapter().get(i).getGroupWords().get(j).getDictionary());
        String word = decode.encodeSafe(ReadChaiJson.INSTANCE.getNeedStudyChapter().get(i).getGroupWords().get(j).getWordFileName());
        String part = wordDir + File.separator + word;
        // The grade is looked up twice: the string stored under "grade" becomes the key of a
        // second lookup, which defaults to "font/grade_one_one.json".
        String wordPath = lztFileUtil.getSchoolWorkFileParentPath(GameLevel.getInstance().getmTitle() + 1, SPUtils.getInstance().getString(SPUtils.getInstance().getString("grade"), "font/grade_one_one.json")) + File.separator + part;
        return wordPath;
    }

        public void playAudio (Context context, int i, int j){
            lztFileUtil = LZTFileUtil.INSTANCE;
            String path = getPath(i, j, context);
            // When the file is missing, nothing is played and no error is reported.
            if (lztFileUtil.hasFile(path))
                TTSMediaPlayer.getIntance().play(path);
        }

    }
