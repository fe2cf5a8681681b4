/*
 * Reads and writes the video table through the shared database. getVideoAll returns rows ordered
 * by id, not by when they were stored. insertOrUp writes each video on its own with no
 * transaction, so a failure partway leaves the earlier ones stored.
 */
package com.ellevan.complete.greendao.daoUtils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ellevan.complete.entitys.VideoEntity;

import java.util.ArrayList;
import java.util.List;

/** The videos fetched from the video server. */
public class VideoDao {
    private final SQLiteDatabase db;

    public VideoDao(Context context) {
        db = DBHelper.open(context);
    }

    public List<VideoEntity> getVideoAll() {
        List<VideoEntity> list = new ArrayList<>();
        // The column order here gives the indexes 0, 1 and 2 read below.
        try (Cursor c = db.query("video", new String[]{"id", "title", "cover"}, null, null, null, null, "id")) {
            while (c.moveToNext()) {
                VideoEntity video = new VideoEntity();
                video.setId(c.getLong(0));
                video.setTitle(c.getString(1));
                video.setCover(c.getString(2));
                list.add(video);
            }
        }
        return list;
    }

    /** Stores the videos; one with the id of a stored video replaces it. */
    public void insertOrUp(List<VideoEntity> list) {
        for (VideoEntity video : list) {
            ContentValues values = new ContentValues();
            values.put("id", video.getId());
            values.put("title", video.getTitle());
            values.put("cover", video.getCover());
            // id is the primary key, so a repeated id replaces the whole row, title and cover
            // included.
            db.insertWithOnConflict("video", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }
}
