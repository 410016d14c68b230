/*
 * Wraps the SQLite table entry: it lists saved PDFs newest first, adds a file with page 0 and a
 * timestamp, and saves an entry's name or page. The public db handle stays null until openWritable
 * or openReadable fills it from the helper, so one of them must run before any query; close
 * releases both the handle and the helper.
 */
package com.rennolix.pdfreader.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class LibraryDatabase {

	/**
	 * Columns read back by getEntries; date_added is only used for ordering, so it is not fetched.
	 */
	private static final String[] COLUMNS = new String[] { "_id", "name",
			"path", "page" };

	private LibraryOpenHelper helper;

	public SQLiteDatabase db;

	public LibraryDatabase(Context context) {
		helper = new LibraryOpenHelper(context);
	}

	public final void openWritable() {
		db = helper.getWritableDatabase();
	}

	public final void openReadable() {
		db = helper.getReadableDatabase();
	}

	/**
	 * Closes the database connection.
	 */
	public final void close() {
		if (db != null) {
			db.close();
		}

		helper.close();
	}

	/**
	 * Gets all entries in the library ordered by their date added so the most
	 * recently added item will be at the start of the list.
	 */
	public final List getEntries() {
		if (db == null) {
			throw new RuntimeException("Library is not opened.");
		}

		Cursor cursor = db.query("entry", COLUMNS, null, null, null, null,
				"date_added DESC");
		List entries = new ArrayList(cursor.getCount());

		while (cursor.moveToNext()) {
			LibraryEntry entry = new LibraryEntry(cursor.getInt(cursor
					.getColumnIndex("_id")), cursor.getString(cursor
					.getColumnIndex("name")), cursor.getString(cursor
					.getColumnIndex("path")), cursor.getInt(cursor
					.getColumnIndex("page")));
			entries.add(entry);
		}

		cursor.close();

		return entries;
	}

	public final boolean insertEntry(File file) {
		ContentValues cv = new ContentValues();
		// The display name is the file name without its last extension, e.g. report.v2.pdf gives
		// report.v2.
		cv.put("name", file.getName().substring(0, file.getName().lastIndexOf(".")));
		cv.put("path", file.getPath());
		cv.put("page", 0);
		// Milliseconds since the epoch; getEntries sorts on this column descending.
		cv.put("date_added", new Date().getTime());

		long id = db.insert("entry", null, cv);
		// insert reports failure as -1, so any non-negative row id counts as success.
		return id >= 0;
	}
	
	/**
	 * Saves name and page of a single entry
	 */
	public final boolean updateEntry(LibraryEntry entry) {
		ContentValues cv = new ContentValues();
		// A null name or a negative page leaves that column untouched, so callers can update one
		// field alone.
		if(entry.name != null) {
			cv.put("name", entry.name);
		}
		
		if(entry.page >= 0) {
			cv.put("page", entry.page);
		}

		String idString = Integer.toString(entry.id);
		return db.update("entry", cv, "_id = ?", new String[] { idString }) > 0;
	}
}
