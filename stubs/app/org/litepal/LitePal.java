/*
 * Stand-in for LitePal (org.litepal), which no registry serves. count answers the rows of the
 * model's table in the app's LitePal database, or 0 where there is no such table or database.
 */
package org.litepal;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.fenritec.common.base.BaseApplication;

import java.io.File;

public class LitePal {
    public static int count(Class<?> modelClass) {
        // The database file name is fixed here, while LitePal uses the name configured in
        // litepal.xml.
        File file = BaseApplication.getContext().getDatabasePath("litepal.db");
        if (!file.exists()) {
            return 0;
        }
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY)) {
            return (int) android.database.DatabaseUtils.queryNumEntries(db, modelClass.getSimpleName().toLowerCase());
        } catch (SQLiteException e) {
            return 0;
        }
    }
}
