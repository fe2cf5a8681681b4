/*
 * Reads and writes the collection table through the shared database. Rows come back ordered by
 * rowid. storyId is unique and writes replace on conflict, so collecting a story again deletes its
 * old row and inserts a new one at the end.
 */
package com.ellevan.complete.greendao.daoUtils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ellevan.complete.entitys.CollectionEntity;

import java.util.ArrayList;
import java.util.List;

/** The collected stories, in the order they were collected. */
public class CollectionDaoUtil {
    private final SQLiteDatabase db;

    public CollectionDaoUtil(Context context) {
        db = DBHelper.open(context);
    }

    public List<CollectionEntity> getCollectionAll() {
        return query(null);
    }

    /** The collection entry of this story, or null when it is not collected. */
    public CollectionEntity getCollection(long storyId) {
        // storyId is unique, so the list has at most one entry.
        List<CollectionEntity> list = query("storyId = ?", String.valueOf(storyId));
        return list.isEmpty() ? null : list.get(0);
    }

    public void insertOrUp(CollectionEntity entity) {
        ContentValues values = new ContentValues();
        values.put("storyId", entity.getStoryId());
        values.put("time", entity.getTime());
        // A row with the same storyId is deleted and the new one inserted, so time takes the new
        // value.
        db.insertWithOnConflict("collection", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void delete(CollectionEntity entity) {
        // Matches on storyId alone and ignores time; a story that isn't collected deletes nothing.
        db.delete("collection", "storyId = ?", new String[]{String.valueOf(entity.getStoryId())});
    }

    /**
     * A null where with no args returns every row; the column order here fixes the indexes 0 and 1
     * read below.
     */
    private List<CollectionEntity> query(String where, String... args) {
        List<CollectionEntity> list = new ArrayList<>();
        try (Cursor c = db.query("collection", new String[]{"storyId", "time"}, where, args, null, null, "rowid")) {
            while (c.moveToNext()) {
                CollectionEntity entity = new CollectionEntity();
                entity.setStoryId(c.getLong(0));
                entity.setTime(c.getLong(1));
                list.add(entity);
            }
        }
        return list;
    }
}
