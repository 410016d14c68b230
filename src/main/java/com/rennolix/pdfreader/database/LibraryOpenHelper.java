package com.rennolix.pdfreader.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLite open helper
 */
public final class LibraryOpenHelper extends SQLiteOpenHelper {

	/**
	 * Database name
	 */
	private static final String dbName = "jarbullpdf.db";

	/**
	 * Database version
	 */
	private static final int dbVersion = 3;

	public LibraryOpenHelper(Context context) {
		super(context, dbName, null, dbVersion);
	}

	/**
	 * Creates the initial library database when it is used for the first time
	 */
	@Override
	public final void onCreate(SQLiteDatabase db) {
		// This creates the current schema, including date_added, so fresh installs never go
		// through onUpgrade.
		db.execSQL("CREATE TABLE entry (_id INTEGER PRIMARY KEY autoincrement, name TEXT, path TEXT, page INTEGER, date_added LONG);");
	}

	/**
	 * Handles database upgrades
	 */
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		// Steps run once for each version crossed. Moving from 2 to 3 adds date_added, and older
		// rows keep a null value there.
		for (int i = oldVersion + 1; i <= newVersion; i++) {
			switch (i) {
			case 3:
				db.execSQL("ALTER TABLE entry ADD COLUMN date_added LONG;");
				break;
			}
		}
	}
}
