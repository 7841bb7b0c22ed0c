/*
 * Process-wide SQLite helper for lansalor.db. It is built on the application context so it holds
 * no activity. On first open it creates one user table, with the id as a text primary key plus
 * nick and avatar text columns, taking the table and column names from UserDao.
 */
package com.lansalor.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbOpenHelper extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "lansalor.db";
	private static final String USER_TABLE_CREATE = "CREATE TABLE " + UserDao.TABLE_NAME + " ("
			+ UserDao.COLUMN_NAME_ID + " TEXT PRIMARY KEY, " + UserDao.COLUMN_NAME_NICK + " TEXT, "
			+ UserDao.COLUMN_NAME_AVATAR + " TEXT);";

	private static DbOpenHelper instance;

	private DbOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Synchronized, so concurrent first calls still create only one helper.
	 */
	public static synchronized DbOpenHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DbOpenHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(USER_TABLE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Closes the helper and drops the singleton, so the next getInstance builds a fresh one.
	 */
	public synchronized void closeDB() {
		if (instance != null) {
			instance.close();
			instance = null;
		}
	}

}
