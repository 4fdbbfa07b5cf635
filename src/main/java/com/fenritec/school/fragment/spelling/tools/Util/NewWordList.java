/*
 * Data holder for a single word entry: the word's name, its dictionary string and a path string,
 * each set and read through plain accessors.
 */
package com.fenritec.school.fragment.spelling.tools.Util;

public class NewWordList {

    private String wordPath;
    private String dictionary;
    private String wordName;

    public void setWordPath(String wordPath) {
        this.wordPath = wordPath;
    }

    public String getWordPath() {
        return wordPath;
    }

    public void setDictionary(String dictionary) {
        this.dictionary = dictionary;
    }

    public String getDictionary() {
        return dictionary;
    }

    public void setWordName(String wordName) {
        this.wordName = wordName;
    }

    public String getWordName() {
        return wordName;
    }

}
