/*
 * Leaf of the Book tree: one word entry. Its three strings have getters but no setters, so only
 * reflection sets them and they are read-only afterwards.
 */
package com.fenritec.school.wordPathEntity;

/**
 * A character and where its files are: dictionary is its chapter folder, wordFileName its file.
 */
public class CWordInfo {
    private String wordName;
    private String dictionary;
    private String wordFileName;

    public String getWordName() {
        return wordName;
    }

    public String getDictionary() {
        return dictionary;
    }

    public String getWordFileName() {
        return wordFileName;
    }
}
