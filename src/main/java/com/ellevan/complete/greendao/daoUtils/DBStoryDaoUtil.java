/*
 * Maps story rows to DBStoryEntity and back, keeping each story's blocks in the content column as
 * JSON text. All reads go through query, which orders by rowid, so results follow import order.
 * The kind, id and title lookups differ only in their where clause and limit. insert writes a
 * whole list in one transaction, and JSON failures in either direction surface as
 * IllegalStateException.
 */
package com.ellevan.complete.greendao.daoUtils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ellevan.complete.entitys.DBContentEntity;
import com.ellevan.complete.entitys.DBStoryEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Stories, in the order they were imported; kinds are matched exactly. */
public class DBStoryDaoUtil {
    private final SQLiteDatabase db;

    public DBStoryDaoUtil(Context context) {
        db = DBHelper.open(context);
    }

    public List<DBStoryEntity> getDBStoryAll() {
        // A null where and limit with no args select every row.
        return query(null, null);
    }

    public List<DBStoryEntity> getDBStoryOnFstKind(String kind) {
        return query("fst_kind = ?", null, kind);
    }

    public List<DBStoryEntity> getDBStoryOnScdKind(String kind) {
        return query("scd_kind = ?", null, kind);
    }

    public List<DBStoryEntity> getDBStoryOnFstKindOnLimit(String kind, int limit) {
        // The limit goes into the SQL as LIMIT text; for example, a limit of 3 on a kind with ten
        // stories gives the three imported first.
        return query("fst_kind = ?", String.valueOf(limit), kind);
    }

    public List<DBStoryEntity> getDBStoryOnScdKindOnLimit(String kind, int limit) {
        return query("scd_kind = ?", String.valueOf(limit), kind);
    }

    /** The story with this id, or null. */
    public DBStoryEntity getDBStoryOnId(long id) {
        // id is unique, so at most one row comes back.
        List<DBStoryEntity> list = query("id = ?", null, String.valueOf(id));
        return list.isEmpty() ? null : list.get(0);
    }

    /** The stories whose title contains the words. */
    public List<DBStoryEntity> getDBStoryOnTitle(String words) {
        // instr is a plain case-sensitive substring test, so % or _ in the words match only
        // themselves. A story with a null title is never returned, since instr then yields NULL.
        return query("instr(title, ?) > 0", null, words);
    }

    public void insert(List<DBStoryEntity> list) {
        // One transaction for the whole list: the inserts commit together or not at all.
        db.beginTransaction();
        try {
            for (DBStoryEntity story : list) {
                ContentValues values = new ContentValues();
                values.put("id", story.getId());
                values.put("fst_kind", story.getFst_kind());
                values.put("scd_kind", story.getScd_kind());
                values.put("tag", story.getTag());
                values.put("title_img", story.getTitle_img());
                values.put("views", story.getViews());
                values.put("publish_time", story.getPublish_time());
                values.put("title", story.getTitle());
                JSONArray content = new JSONArray();
                // Each block becomes an object with type and ct, for example
                // [{"type":"0","ct":"..."},{"type":"1","ct":"http..."}]. JSONObject.put drops a
                // key whose value is null, and query's getString then fails on that block, so both
                // fields should be set.
                for (DBContentEntity block : story.getContent()) {
                    content.put(new JSONObject().put("type", block.getType()).put("ct", block.getCt()));
                }
                values.put("content", content.toString());
                // insertOrThrow raises on a duplicate id because the column is UNIQUE. That skips
                // setTransactionSuccessful, so endTransaction rolls back the rows already written.
                db.insertOrThrow("story", null, values);
            }
            db.setTransactionSuccessful();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Deletes one row per story by id, each on its own with no transaction around the loop; ids
     * not in the table are skipped silently.
     */
    public void deleteDBStoryAll(List<DBStoryEntity> list) {
        for (DBStoryEntity story : list) {
            db.delete("story", "id = ?", new String[]{String.valueOf(story.getId())});
        }
    }

    private List<DBStoryEntity> query(String where, String limit, String... args) {
        List<DBStoryEntity> list = new ArrayList<>();
        // Null columns select all of them, which is why the fields below are read by name through
        // getColumnIndexOrThrow rather than by index.
        try (Cursor c = db.query("story", null, where, args, null, null, "rowid", limit)) {
            while (c.moveToNext()) {
                DBStoryEntity story = new DBStoryEntity();
                story.setId(c.getLong(c.getColumnIndexOrThrow("id")));
                story.setFst_kind(c.getString(c.getColumnIndexOrThrow("fst_kind")));
                story.setScd_kind(c.getString(c.getColumnIndexOrThrow("scd_kind")));
                story.setTag(c.getString(c.getColumnIndexOrThrow("tag")));
                story.setTitle_img(c.getString(c.getColumnIndexOrThrow("title_img")));
                story.setViews(c.getString(c.getColumnIndexOrThrow("views")));
                story.setPublish_time(c.getString(c.getColumnIndexOrThrow("publish_time")));
                story.setTitle(c.getString(c.getColumnIndexOrThrow("title")));
                // Reverses insert: the stored JSON text is parsed back into blocks in their
                // original order.
                JSONArray content = new JSONArray(c.getString(c.getColumnIndexOrThrow("content")));
                List<DBContentEntity> blocks = new ArrayList<>();
                for (int i = 0; i < content.length(); i++) {
                    DBContentEntity block = new DBContentEntity();
                    block.setType(content.getJSONObject(i).getString("type"));
                    block.setCt(content.getJSONObject(i).getString("ct"));
                    blocks.add(block);
                }
                story.setContent(blocks);
                list.add(story);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }
}
