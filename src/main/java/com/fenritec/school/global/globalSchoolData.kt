/*
 * Shared in process memory; readJson reads the stored grade, uses it as a second key to find the
 * asset name, and parses the book only when that name has changed.
 */
package com.fenritec.school.global

import android.content.Context
import com.fenritec.common.utils.SPUtils
import com.fenritec.school.wordPathEntity.Book
import com.fenritec.school.wordPathEntity.Chapter
import com.google.gson.Gson

/**
 * The book of the chosen grade and the chapters being studied.
 */
object globalSchoolData {
    var globalBook: Book? = null
    private var bookName: String? = null
    var needStudyChapter: MutableList<Chapter> = ArrayList()

    /**
     * Reads the asset that the stored grade maps to (e.g. "grade_one_one0.json"), once per book.
     */
    fun readJson(context: Context?): Book? {
        val name = SPUtils.getInstance().getString(SPUtils.getInstance().getString("grade"), "grade_one_one0.json")
        if (globalBook != null && bookName == name) return globalBook
        // The context is needed only when the book must be read; a null context then throws.
        val text = context!!.assets.open(name).bufferedReader().use { it.readText() }
        globalBook = Gson().fromJson(text, Book::class.java)
        bookName = name
        return globalBook
    }
}
