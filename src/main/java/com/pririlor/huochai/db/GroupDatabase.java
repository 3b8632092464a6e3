/*
 * Keeps a search-keyword history in its own SQLite table, one row per insert. The constructor
 * opens a writable database through Helper, which creates the table on first open. insertKeyword
 * adds rows, deleteKeyword removes them, and getKeywords returns the latest distinct ones, all on
 * one handle until finalize closes it.
 */
package com.pririlor.huochai.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.util.Log;

import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.TLog;

import java.util.ArrayList;
import java.util.List;

public class GroupDatabase {
    /** 搜索历史记录表 **/
    public static final String TABLE_NAME = "SUGGESTION_HISTORY";
    public static final String DB_NAME = "SUGGESTIONDB";
    public static final String ID_COLUMN = BaseColumns._ID;
    public static final String KEYWORD_COLUMN = "keyword";
    private Helper dbHelper;
    private SQLiteDatabase database;

    public GroupDatabase(Context context) {
        dbHelper = new Helper(context, DB_NAME, null, 1);
        database = dbHelper.getWritableDatabase();
    }

    /** 新增搜索记录 */
    public long insertKeyword(String keyword) {
        // -1 is returned for an empty keyword without touching the table; otherwise the new row
        // id, or -1 if SQLite rejects the insert.
        long k = -1;
        if (StringUtils.isEmpty(keyword)) {
            return k;
        }
        ContentValues values = new ContentValues();
        values.put(KEYWORD_COLUMN, keyword);
        // Repeated keywords are stored as separate rows; getKeywords folds them with DISTINCT.
        k = database.insert(TABLE_NAME, null, values);
        return k;
    }

    /** 删除某条搜索关键字 */
    public void deleteKeyword(String keyword) {
        // Removes every row whose keyword matches exactly, repeats included.
        database.delete(TABLE_NAME, KEYWORD_COLUMN + " = ?", new String[]{keyword});
    }

    public List<String> getKeywords() {
        // Distinct query ordered by _id descending and limited to "5", so at most five keywords
        // come back, most recently inserted first.
        Cursor cursor = database.query(true, TABLE_NAME, new String[] { KEYWORD_COLUMN },
                null, null, null, null, ID_COLUMN + " DESC", "5");
        List<String> list = new ArrayList<String>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String keyword = cursor.getString(cursor
                        .getColumnIndex(KEYWORD_COLUMN));
                TLog.logInfoWithTag("key", keyword);
                list.add(keyword);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }

    @Override
    public void finalize() {
        if (database != null) {
            database.close();
            database = null;
        }
    }

    private class Helper extends SQLiteOpenHelper {

        public Helper(Context context, String name,
                      SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The _id column is BaseColumns._ID, an autoincrement key that gives the insertion
            // order getKeywords sorts by.
            db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + ID_COLUMN
                    + " integer primary key autoincrement, " + KEYWORD_COLUMN
                    + " text" + ");");
            Log.d("SUGGESTION", "DB CREATED");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
  }
