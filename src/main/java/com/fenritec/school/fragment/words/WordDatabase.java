/*
 * One shared database, made on first use under a lock; the application context keeps it from
 * holding an activity. Without allowMainThreadQueries, WordDao's plain methods must not be called
 * on the main thread.
 */
package com.fenritec.school.fragment.words;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

@Database(entities = {Word.class}, version = 1, exportSchema = false)
public abstract class WordDatabase extends RoomDatabase {
    private static WordDatabase instance;

    public static synchronized WordDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), WordDatabase.class, "word_database").build();
        }
        return instance;
    }

    public abstract WordDao getWordDao();
}
