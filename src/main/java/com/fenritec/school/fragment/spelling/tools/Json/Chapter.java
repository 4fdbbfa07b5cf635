/*
 * A chapter of a Unit: its words, read by Gson from groupWords.
 */
package com.fenritec.school.fragment.spelling.tools.Json;

import java.util.List;

public class Chapter {
    private List<Word> groupWords;

    public List<Word> getGroupWords() {
        return groupWords;
    }
}
