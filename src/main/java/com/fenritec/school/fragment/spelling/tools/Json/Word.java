package com.fenritec.school.fragment.spelling.tools.Json;

import java.util.List;

/**
 * A character, where its audio is (dictionary folder, wordFileName) and its components.
 */
public class Word {
    private String wordName;
    private String dictionary;
    private String wordFileName;
    private List<String> wordChaiZi;

    public String getWordName() {
        return wordName;
    }

    public String getDictionary() {
        return dictionary;
    }

    public String getWordFileName() {
        return wordFileName;
    }

    public List<String> getWordChaiZi() {
        return wordChaiZi;
    }
}
