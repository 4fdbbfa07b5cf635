/*
 * Parses a JSON array of string arrays from the app assets with Gson and caches the result in a
 * singleton field, so later calls to readJson return the cached list instead of reading the asset
 * again.
 */
package com.fenritec.common.readjson

import android.content.Context

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.fenritec.common.utils.ZDLog

import java.io.BufferedReader
import java.io.InputStream

object WordList {
    var wordList: List<List<String>>? = null
    var mTag = "WordList"
    val fileName = "wordlist__forapp.json"
    fun readJson(context: Context): List<List<String>> {
        // A cached list that is empty counts as not loaded, so the asset is read and parsed again
        // on the next call.
        return if (wordList != null && !wordList!!.isEmpty()) {
            wordList!!
        } else {
            // Loaded once from assets and cached
            val inputStream: InputStream = context.assets.open(fileName)
            val jsonString = BufferedReader(inputStream.reader()).use { it.readText() }
            val gson = Gson()
            // The anonymous TypeToken subclass keeps the nested generic type, which type erasure
            // would otherwise drop, so Gson builds lists of strings.
            val listType = object : TypeToken<MutableList<MutableList<String>>>() {}.type
            val readJson = gson.fromJson<MutableList<MutableList<String>>>(jsonString, listType)
            ZDLog.d(mTag, readJson.toString())
            wordList = readJson
            readJson
        }
    }

}
