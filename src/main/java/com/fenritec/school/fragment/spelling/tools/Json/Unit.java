/*
 * A unit of a Book: its chapters, read by Gson from chapterlist.
 */
package com.fenritec.school.fragment.spelling.tools.Json;

import java.util.List;

public class Unit {
    private List<Chapter> chapterlist;

    public List<Chapter> getChapterlist() {
        return chapterlist;
    }
}
