/*
 * Third level of the Book tree, under CUnit. Both lists are returned as held, so a caller that
 * changes one changes the chapter itself.
 */
package com.fenritec.school.wordPathEntity;

import java.util.List;

/**
 * The words of a chapter and the resource folders they are downloaded in; a folder name starts
 * with the chapter number.
 */
public class Chapter {
    private List<CWordInfo> groupWords;
    private List<String> directoryList;

    public List<CWordInfo> getGroupWords() {
        return groupWords;
    }

    public List<String> getDirectoryList() {
        return directoryList;
    }
}
