/*
 * Picks random distractor characters from a word list loaded through WordList.readJson. Each
 * entry's second string is the pool its characters are drawn from.
 */
package com.fenritec.school.utils;

import android.content.Context;

import com.fenritec.common.readjson.WordList;

import java.util.List;
import java.util.Random;

public class GenerateWords {
    private List<List<String>> wordList;
    private Random random;
    private StringBuilder buffer;
    Context context;
    public GenerateWords(Context context){
        this.context = context;
        wordList = WordList.INSTANCE.readJson(context);
        random = new Random();
        buffer = new StringBuilder();
    }
    /**
     * Builds n distinct characters. Each is drawn from a random entry in [0, last id in word + 8),
     * where word holds 1-based ids. A pick is rejected if its 1-based id is in word, if it was
     * already chosen, or if it equals weight. For example, with word = [3, 5], indices 0..12 are
     * possible, and index 2 (id 3) is always redrawn. The list must have at least last id + 8
     * entries, and enough distinct characters must remain, or the inner loop never ends.
     */
    public String getWrongWords(List<Integer> word, int n, String weight){
        StringBuilder ans = new StringBuilder();
        int word_id;
        String candidate;
        for(int i = 0; i < n; i++) {
            do {
                word_id = random.nextInt(word.get(word.size() - 1) + 8);
                candidate = String.valueOf(wordList.get(word_id).get(1).charAt(random.nextInt(wordList.get(word_id).get(1).length())));
            } while ((word.contains(word_id + 1))
                    || (ans.toString().contains(candidate))
                    || (weight.equals(candidate)));

            buffer.append(candidate);
            ans.append(candidate);
        }
        return ans.toString();
    }
}
