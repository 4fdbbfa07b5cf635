/*
 * Room implements it: the LiveData queries run off the main thread and emit again whenever the
 * word table changes, while the other methods run on the calling thread. getWord returns null when
 * no row has that name.
 */
package com.fenritec.school.fragment.words;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface WordDao {
    @Insert
    void addWords(List<Word> words);

    @Update
    void updateWords(Word... words);

    @Query("DELETE FROM word")
    void deleteAll();

    @Query("SELECT * FROM word WHERE grade = :grade ORDER BY id")
    LiveData<List<Word>> getAllWords(String grade);

    @Query("SELECT * FROM word WHERE grade = :grade AND wrong ORDER BY id")
    LiveData<List<Word>> getWrong(String grade);

    @Query("SELECT * FROM word WHERE name = :name ORDER BY id LIMIT 1")
    Word getWord(String name);
}
