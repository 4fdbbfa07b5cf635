/*
 * Data holder for one chapter: its name, its word entries as NewWordList items, and a list of
 * directory strings. It is nested under Unitlists, and the lists are kept as the references passed
 * in.
 */
package com.fenritec.school.fragment.spelling.tools.Util;

import java.util.List;

public class Chapterlist {

    private String chapterName;
    private List<NewWordList> newWordList;
    private List<String> directoryList;

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setNewWordList(List<NewWordList> newWordList) {
        this.newWordList = newWordList;
    }

    public List<NewWordList> getNewWordList() {
        return newWordList;
    }

    public void setDirectoryList(List<String> directoryList) {
        this.directoryList = directoryList;
    }

    public List<String> getDirectoryList() {
        return directoryList;
    }

}
