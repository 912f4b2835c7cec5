/*
 * Keeps the app's bookmarks and downloads in a local SQLite database, one table each, created on
 * first open. Writers insert or update through the writable database. Readers copy every row of a
 * table into a list of model objects, in the order the query returns them. Downloader inserts a
 * download row keyed by the system download id when it enqueues a file, and later sets that row's
 * state when the download ends.
 */
package com.zaldetia.linko.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zaldetia.linko.models.Bookmarks;
import com.zaldetia.linko.models.Downloads;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        // Schema version 1: SQLiteOpenHelper runs onCreate only when the file does not yet exist,
        // so edits to the CREATE statements reach existing databases only through a version
        // change.
        super(context, "linko.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE bookmarks (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, link TEXT, icon TEXT)");
        db.execSQL("CREATE TABLE downloads (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, state TEXT, path TEXT, media TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addBookmark(String title, String link, String icon) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("link", link);
        values.put("icon", icon);
        // The id is left to AUTOINCREMENT, so each bookmark gets a new key even when its title and
        // link repeat an earlier one.
        getWritableDatabase().insert("bookmarks", null, values);
    }

    public ArrayList<Bookmarks> getBookmarks() {
        ArrayList<Bookmarks> bookmarks = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery("SELECT id, title, link, icon FROM bookmarks", null);
        while (cursor.moveToNext()) {
            // Column indexes 0 to 3 follow the SELECT list rather than the table layout, so the
            // two must change together.
            bookmarks.add(new Bookmarks(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
        }
        cursor.close();
        return bookmarks;
    }

    public void addDownload(long id, String title, String state, String path, String media) {
        ContentValues values = new ContentValues();
        // The id is set to the DownloadManager id so setDownloadState can find the row later. A
        // second insert with the same id fails on the primary key, and insert reports this by
        // returning -1 rather than throwing, leaving the first row unchanged.
        values.put("id", id);
        values.put("title", title);
        values.put("state", state);
        values.put("path", path);
        values.put("media", media);
        getWritableDatabase().insert("downloads", null, values);
    }

    public void setDownloadState(long id, String state) {
        ContentValues values = new ContentValues();
        values.put("state", state);
        // Matches by id only, passed as a bound string argument (42 becomes "42"). If no row has
        // that id, nothing changes.
        getWritableDatabase().update("downloads", values, "id = ?", new String[]{String.valueOf(id)});
    }

    public ArrayList<Downloads> getDownloads() {
        ArrayList<Downloads> downloads = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery("SELECT id, title, state, path, media FROM downloads", null);
        while (cursor.moveToNext()) {
            // Indexes 0 to 4 follow the SELECT list, in the order the Downloads constructor takes
            // them.
            downloads.add(new Downloads(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4)));
        }
        cursor.close();
        return downloads;
    }
}
