/*
 * Stores visited pages in one table of history.db, where an autoincrement id records insertion
 * order. addPageToHistory appends a row, clearHistory empties the table and getAllVisitedPages
 * reads the rows back in descending id order. Each call gets its database handle from the helper.
 */
package com.norrovo.videodownloader.browser_History;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Browsing history in its own SQLite file; one row per received page title.
 */
public class browser_HistorySQLite extends SQLiteOpenHelper {

    private static final String DB_NAME = "history.db";
    private static final String TABLE = "history";

    public browser_HistorySQLite(Context context) {
        // Schema version 1; raising it runs onUpgrade, which drops and rebuilds the table and
        // loses all stored history.
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // With AUTOINCREMENT, SQLite never reuses an id, even after clearHistory, so "id DESC"
        // stays newest first.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, link TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public void addPageToHistory(browser_VisitedPage page) {
        ContentValues values = new ContentValues();
        values.put("title", page.title);
        values.put("link", page.link);
        // No duplicate check, so visiting a page again adds another row.
        getWritableDatabase().insert(TABLE, null, values);
    }

    public void clearHistory() {
        getWritableDatabase().delete(TABLE, null, null);
    }

    /**
     * Newest first.
     */
    public List<browser_VisitedPage> getAllVisitedPages() {
        List<browser_VisitedPage> pages = new ArrayList<>();
        // Columns are requested as title, then link, which is why the reads below use indices 0
        // and 1.
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"title", "link"}, null, null, null, null, "id DESC");
        try {
            while (cursor.moveToNext()) {
                browser_VisitedPage page = new browser_VisitedPage();
                page.title = cursor.getString(0);
                page.link = cursor.getString(1);
                pages.add(page);
            }
        } finally {
            // The finally block closes the cursor even if a read throws.
            cursor.close();
        }
        return pages;
    }
}
