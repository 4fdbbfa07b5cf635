/*
 * Gson fills both fields from word_pinyin.json through WordBeanList; with no setters, parsing is
 * the only source.
 */
package com.fenritec.school.utils;

/**
 * A character and its pinyin; several readings are separated by commas.
 */
public class WordBean {
    private String name;
    private String pinyin;

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }
}
