/*
 * Builds the database file story.db with its three tables on first open and hands every DAO the
 * same writable connection. open keeps one helper, and builds a new one only when a different
 * application context arrives.
 */
package com.ellevan.complete.greendao.daoUtils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The app's one SQLite database, shared by the three DAOs. */
class DBHelper extends SQLiteOpenHelper {
    private static DBHelper helper;
    private final Context context;

    private DBHelper(Context context) {
        super(context, "story.db", null, 1);
        this.context = context;
    }

    /**
     * Synchronized so that two threads opening at once can't each build a helper.
     */
    static synchronized SQLiteDatabase open(Context context) {
        Context app = context.getApplicationContext();
        // Comparing against the application context rather than the caller's lets activities and
        // fragments share one helper.
        if (helper == null || helper.context != app) {
            helper = new DBHelper(app);
        }
        // SQLiteOpenHelper caches the open database, so repeated calls return the same connection.
        return helper.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE story (id INTEGER UNIQUE, fst_kind TEXT, scd_kind TEXT, tag TEXT,"
                + " title_img TEXT, views TEXT, publish_time TEXT, title TEXT, content TEXT)");
        db.execSQL("CREATE TABLE collection (storyId INTEGER UNIQUE, time INTEGER)");
        db.execSQL("CREATE TABLE video (id INTEGER PRIMARY KEY, title TEXT, cover TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
