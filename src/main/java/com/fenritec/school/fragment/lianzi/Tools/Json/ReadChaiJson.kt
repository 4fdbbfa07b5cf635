/*
 * Loads the chai book JSON from app assets into a Gson Book and caches it, with its asset name, in
 * process-wide state. A repeated call for the same name returns the cached Book without rereading
 * the asset. needStudyChapter is shared state that SchoolBasFragment clears and refills.
 */
package com.fenritec.school.fragment.lianzi.Tools.Json

import android.content.Context
import com.google.gson.Gson
import com.fenritec.common.utils.SPUtils
import com.fenritec.common.utils.ZDLog
import com.fenritec.school.fragment.spelling.tools.Json.Book
import com.fenritec.school.fragment.spelling.tools.Json.Chapter
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader

object ReadChaiJson {
    val mTag = "readChaiJson"
    var globalBook: Book? = null
    var bookName: String? = null
    var needStudyChapter: MutableList<Chapter> = ArrayList()

    fun readJson(context: Context?): Book? {
        var spBookName = SPUtils.getInstance().getString("grade_chai")
        ZDLog.e(mTag,"grade =$spBookName")

        // The value stored under "grade_chai" is itself used as a key; without a value for it,
        // grade_one_one0_chai.json is read.
        spBookName = SPUtils.getInstance().getString(spBookName, "grade_one_one0_chai.json")
        // 同一本书已读取过时直接返回缓存
        if (globalBook != null && bookName == spBookName) return globalBook
        ZDLog.e(mTag,"spBookName =$spBookName")
        ZDLog.e(mTag,"bookNamess =$bookName")

        bookName = spBookName
        // A null context throws here, and only on a cache miss.
        val inputStream: InputStream = context!!.assets.open(bookName!!)
        val text: String = BufferedReader(InputStreamReader(inputStream)).use { it.readText() }
        val gson: Gson = Gson()

        globalBook = gson.fromJson(text, Book::class.java)
        return globalBook
    }
}
