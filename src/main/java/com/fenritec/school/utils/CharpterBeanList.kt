/*
 * Both values live in process memory only and are replaced whole; passing null clears one.
 */
package com.fenritec.school.utils

/**
 * The words and the number of the chapter in hand; a new unit clears both.
 */
object CharpterBeanList {
    private var wordList: List<WordBean>? = null
    private var number: Int? = null

    fun setWordList(list: List<WordBean>?) {
        wordList = list
    }

    fun setNumber(number: Int?) {
        this.number = number
    }
}
