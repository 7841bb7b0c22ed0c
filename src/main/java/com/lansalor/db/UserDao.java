/*
 * Reads and writes chat contacts as User objects in the same "uers" table that DbManager uses,
 * with the column names kept as constants here. ifAdd chooses between insert and update by first
 * asking hasUser. getUser always returns a User whose username is the one asked for, even when no
 * row matches.
 */
package com.lansalor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class UserDao {
	
	private DbOpenHelper dbHelper;

	public UserDao(Context context){
		dbHelper = DbOpenHelper.getInstance(context);
	}
	public static final String TABLE_NAME = "uers";
	public static final String COLUMN_NAME_ID = "username";
	public static final String COLUMN_NAME_NICK = "nick";
	public static final String COLUMN_NAME_AVATAR = "avatar";

	/** 保存聊天对象：已有则更新，没有则插入 */
	public void ifAdd(User user) {
		if (hasUser(user.getUsername())) {
			upUser(user);
		} else {
			dbHelper.getWritableDatabase().insert(TABLE_NAME, null, values(user));
		}
	}

	public boolean hasUser(String username) {
		Cursor cursor = dbHelper.getWritableDatabase().rawQuery(
				"select * from " + TABLE_NAME + " where " + COLUMN_NAME_ID + " = ?", new String[] { username });
		// Any number of matching rows counts as present; only the count is read.
		boolean has = cursor.getCount() > 0;
		cursor.close();
		return has;
	}

	public User getUser(String username) {
		User user = new User();
		user.setUsername(username);
		Cursor cursor = dbHelper.getWritableDatabase().rawQuery("select " + COLUMN_NAME_NICK + "," + COLUMN_NAME_AVATAR
				+ " from " + TABLE_NAME + " where " + COLUMN_NAME_ID + " = ?", new String[] { username });
		// Only the first matching row is read; with none, the User keeps only its username.
		if (cursor.moveToNext()) {
			user.setNick(cursor.getString(0));
			user.setAvatar(cursor.getString(1));
		}
		cursor.close();
		return user;
	}

	public void upUser(User user) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// All three columns are rewritten, so a null nick or avatar on the User stores null over
		// the old value.
		db.update(TABLE_NAME, values(user), COLUMN_NAME_ID + " = ?", new String[] { user.getUsername() });
	}

	private ContentValues values(User user) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_NAME_ID, user.getUsername());
		values.put(COLUMN_NAME_NICK, user.getNick());
		values.put(COLUMN_NAME_AVATAR, user.getAvatar());
		return values;
	}
}
