/*
 * Stand-in for the ActiveAndroid ORM, which is not served: a small ORM on android.database.sqlite.
 * initialize opens (creating it if needed) the one database all models live in; each model's
 * table is created on first use (see TableInfo).
 */
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class ActiveAndroid {

	static final String DATABASE_NAME = "Application.db";

	private static SQLiteOpenHelper helper;

	private ActiveAndroid() {
	}

	/** Opens the database; a second call (a new Application instance) reopens it. */
	public static synchronized void initialize(Context context) {
		if (helper != null) {
			helper.close();
		}
		helper = new SQLiteOpenHelper(context.getApplicationContext(), DATABASE_NAME, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// Tables are created on first use of each model class.
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		TableInfo.forgetCreatedTables();
	}

	static synchronized SQLiteDatabase getDatabase() {
		if (helper == null) {
			throw new IllegalStateException("ActiveAndroid.initialize(Context) has not been called");
		}
		return helper.getWritableDatabase();
	}
}
