/*
 * Keeps user drafts in a local SQLite table with one row per draft: listing fields in their own
 * columns and the full draft as JSON in data. The constructor opens a writable database through
 * the inner Helper, which creates the table on first use; every other method uses that one handle
 * until finalize closes it. insertDraft and updateDraft stamp times in seconds and go through
 * toContentValues. getDraft rebuilds a full draft from JSON, while getDrafts, queryDrafts with
 * readDrafts, and countDrafts read only listing columns for one creator, newest update first.
 */
package com.pririlor.huochai.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pririlor.huochai.bean.Draft;
import com.pririlor.huochai.util.TLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DraftDatabase {

    public static final String DB_NAME = "DRAFT_DB";
    public static final String TABLE_NAME = "DRAFT";
    private Helper dbHelper;
    private SQLiteDatabase database;

    public DraftDatabase(Context context) {
        dbHelper = new Helper(context, DB_NAME, null, 1);
        database = dbHelper.getWritableDatabase();
    }

    public long insertDraft(Draft draft) {
        // Milliseconds divided by 1000.0 give seconds with a fraction, e.g. 1500 ms becomes 1.5;
        // create and update times start equal.
        Double timestamp = Calendar.getInstance().getTimeInMillis() / 1000.0;
        draft.setCreate_time(timestamp);
        draft.setUpdate_time(timestamp);
        ContentValues values = toContentValues(draft);
        long key = database.insert(TABLE_NAME, null, values);
        // The new row id becomes the draft's local id, cast to int; SQLiteDatabase.insert gives -1
        // when the row is not added.
        draft.setLocal_id((int) key);
        return key;
    }

    public Draft getDraft(long key) {
        Draft draft = null;
        // Only the data column is read: the draft's fields come from its JSON and the local id
        // from the key, and the result stays null when no row has that _id.
        Cursor cursor = database.query(TABLE_NAME, new String[]{"data"}, "_id=?", new String[]{key + ""}, null, null, null);
        if (cursor != null && cursor.moveToNext()) {
            draft = new Draft();
            String data = cursor.getString(cursor.getColumnIndex("data"));
            draft.fromJson(data);
            draft.setLocal_id(key);
        }
        if (cursor != null) cursor.close();
        return draft;
    }

    public void updateDraft(Draft draft) {
        draft.setUpdate_time(Calendar.getInstance().getTimeInMillis() / 1000.0);
        // The row is found by the draft's local id, so the draft must already carry the id set by
        // insertDraft, getDraft or a listing.
        long key = draft.getLocal_id();
        ContentValues values = toContentValues(draft);
        database.update(TABLE_NAME, values, "_id=?", new String[]{key + ""});
    }

    public List<Draft> getDrafts(int creator_id, int page, int pageSize) {
        // Pages start at 1: page 3 with pageSize 10 gives the limit "20,10", skipping 20 rows and
        // returning up to 10. The data column is left out, so listed drafts carry only summary
        // fields.
        Cursor cursor = database.query(TABLE_NAME, new String[]{"_id", "creator_id", "create_time", "update_time", "post_id", "title"}, "creator_id=?",
                new String[]{creator_id + ""}, null, null, "update_time DESC", (page - 1) * pageSize + "," + pageSize);
        List<Draft> drafts = new ArrayList<Draft>();
        while (cursor.moveToNext()) {
            Draft draft = new Draft();
            draft.setLocal_id(cursor.getLong(cursor.getColumnIndex("_id")));
            draft.setCreator_id(cursor.getInt(cursor.getColumnIndex("creator_id")));
            draft.setCreate_time(cursor.getDouble(cursor.getColumnIndex("create_time")));
            draft.setUpdate_time(cursor.getDouble(cursor.getColumnIndex("update_time")));
            draft.setPost_id(cursor.getInt(cursor.getColumnIndex("post_id")));
            draft.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            drafts.add(draft);
        }
        cursor.close();
        return drafts;
    }

    /**
     * Returns an open cursor over all of the creator's drafts; the caller owns and closes it, and
     * passes it to readDrafts to take rows in chunks.
     */
    public Cursor queryDrafts(int creator_id) {
        Cursor cursor = database.query(TABLE_NAME, new String[]{"_id", "creator_id", "create_time", "update_time", "post_id", "title"}, "creator_id=?",
                new String[]{creator_id + ""}, null, null, "update_time DESC", null);
        return cursor;
    }

    /**
     * Reads from the cursor's current position and stops after limit rows, leaving the cursor
     * there for the next call; the count is checked after each add, so a limit of 0 still yields
     * one row when any remain.
     */
    public List<Draft> readDrafts(Cursor cursor, int limit) {
        List<Draft> drafts = new ArrayList<Draft>();
        int i = 0;
        while (cursor.moveToNext()) {
            i++;
            Draft draft = new Draft();
            draft.setLocal_id(cursor.getLong(cursor.getColumnIndex("_id")));
            draft.setCreator_id(cursor.getInt(cursor.getColumnIndex("creator_id")));
            draft.setCreate_time(cursor.getDouble(cursor.getColumnIndex("create_time")));
            draft.setUpdate_time(cursor.getDouble(cursor.getColumnIndex("update_time")));
            draft.setPost_id(cursor.getInt(cursor.getColumnIndex("post_id")));
            draft.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            drafts.add(draft);
            if(i >= limit) {
                break;
            }
        }
        return drafts;
    }

    public int countDrafts(int creator_id) {
        Cursor cursor = database.rawQuery("SELECT count(*) from " + TABLE_NAME + " where creator_id=?;",
                new String[]{creator_id + ""});
        // count(*) always returns exactly one row, so moveToFirst has a row to read.
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    public void deleteDraft(long key) {
        database.delete(TABLE_NAME, "_id=?", new String[]{key + ""});
    }

    /**
     * Keys match the columns created in Helper.onCreate; _id is left out so SQLite assigns it on
     * insert and keeps it on update.
     */
    protected ContentValues toContentValues(Draft draft) {
        ContentValues values = new ContentValues();
        values.put("creator_id", draft.getCreator_id());
        values.put("create_time", draft.getCreate_time());
        values.put("update_time", draft.getUpdate_time());
        values.put("post_id", draft.getPost_id());
        values.put("title", draft.getTitle());
        values.put("data", draft.toJson());
        return values;
    }

    @Override
    public void finalize() {
        if (database != null) {
            database.close();
            database = null;
        }
    }

    private class Helper extends SQLiteOpenHelper {

        public Helper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                      int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_NAME + " (_id integer primary key autoincrement, creator_id integer, create_time double, update_time double, post_id integer, title text, data text);");
            TLog.logInfoWithTag("DraftDatabase", "create table " + TABLE_NAME);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }


}
