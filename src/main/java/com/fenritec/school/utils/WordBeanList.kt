/*
 * readJson parses the asset on first use and returns the same list after that; setWordList
 * replaces that list, and null makes the next readJson read the asset again.
 */
package com.fenritec.school.utils

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The pinyin of the characters, read once from the asset and kept until it is cleared.
 */
object WordBeanList {
    private const val fileName = "word_pinyin.json"
    private var wordList: List<WordBean>? = null

    fun readJson(context: Context): List<WordBean> {
        wordList?.let { return it }
        val text = context.assets.open(fileName).bufferedReader().use { it.readText() }
        // The TypeToken keeps the element type, which Gson needs to build WordBean objects rather
        // than maps.
        val list: List<WordBean> = Gson().fromJson(text, object : TypeToken<List<WordBean>>() {}.type)
        wordList = list
        return list
    }

    fun setWordList(list: List<WordBean>?) {
        wordList = list
    }
}
