package com.lansalor.db;

import android.content.Context;

public class UserDao {
	
	public UserDao(Context context){
	}
	public static final String TABLE_NAME = "uers";
	public static final String COLUMN_NAME_ID = "username";
	public static final String COLUMN_NAME_NICK = "nick";
	public static final String COLUMN_NAME_AVATAR = "avatar";
}
