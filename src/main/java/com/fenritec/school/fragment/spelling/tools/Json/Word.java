/*
 * Gson also fills the inherited CWordInfo fields; wordChaiZi holds the components as strings, in
 * file order.
 */
package com.fenritec.school.fragment.spelling.tools.Json;

import com.fenritec.school.wordPathEntity.CWordInfo;

import java.util.List;

/**
 * A character, where its audio is (dictionary folder, wordFileName) and its components.
 */
public class Word extends CWordInfo {
    private List<String> wordChaiZi;

    public List<String> getWordChaiZi() {
        return wordChaiZi;
    }
}
