/*
 * Second level of the Book tree. chapterlist is returned as held, not copied.
 */
package com.fenritec.school.wordPathEntity;

import java.util.List;

public class CUnit {
    private List<Chapter> chapterlist;

    public List<Chapter> getChapterlist() {
        return chapterlist;
    }
}
