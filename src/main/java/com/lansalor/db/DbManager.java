/*
 * Caches member nicknames and avatar URLs in the local SQLite table "uers" and fills it from the
 * server when a member is unknown. getUserInfo asks isExist first, starts getMemberData for a
 * missing member, then reads whatever row exists through getUserInfoToDb. The fetch is
 * asynchronous, so the first lookup of a new member returns an EaseUser with only its ID set. When
 * the reply arrives with code 1, saveUserInfo updates or inserts the row and an UpdateEventBus
 * with what 14 is posted so listeners can read again. The database methods are synchronized on the
 * one shared instance.
 */
package com.lansalor.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.hyphenate.easeui.domain.EaseUser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lansalor.base.LansalorApplication;
import com.lansalor.eventbus.UpdateEventBus;
import com.lansalor.tools.JsonUtils;
import com.lansalor.tools.SuperHttpUtil;
import com.ypy.eventbus.EventBus;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.http.Header;

public class DbManager {

	private static DbManager dbMgr = new DbManager();
	private DbOpenHelper dbHelper;

	private DbManager() {
		// The helper is obtained with the application context, so the singleton keeps no reference
		// to a screen's context.
		dbHelper = DbOpenHelper.getInstance(LansalorApplication.getInstance().getApplicationContext());
	}

	public static synchronized DbManager getInstance() {
		if (dbMgr == null) {
			dbMgr = new DbManager();
		}
		return dbMgr;
	}

	/**
	 * 获取用户姓名头像
	 */
	public EaseUser getUserInfo(String userID) {
		boolean isExist = isExist(userID);
		// getMemberData only starts a request, and the read below runs at once, so for an unknown
		// member the returned user has no nick or avatar until the later update event.
		if (!isExist) {
			getMemberData(userID);
		}

		final EaseUser user = getUserInfoToDb(userID);
		return user;
	}

	// 是否存在
	public synchronized boolean isExist(String userID) {
		Log.e("isExist", "==========");
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		boolean isExist = false;
		// When the database is not open the method reports false, so callers treat the member as
		// unknown.
		if (db.isOpen()) {
			// Only the row count is used; String.valueOf turns a null userID into the text "null"
			// rather than binding null.
			Cursor cursor = db.rawQuery("select * from uers where username = ?",
					new String[] { String.valueOf(userID) });
			if (cursor.getCount() > 0) {
				isExist = true;
			}
			cursor.close();
		}
		return isExist;
	}

	/**
	 * 得到会员Info
	 */
	public synchronized EaseUser getUserInfoToDb(String userID) {
		Log.e("query", "==========");
		EaseUser user = new EaseUser(userID);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery(
					"select nick,avatar from uers where username = ?", new String[] { String.valueOf(userID) });
			// Only the first matching row is read; with none, the EaseUser keeps just its
			// username.
			if (cursor.moveToNext()) {
				user.setNick(cursor.getString(0));
				user.setAvatar(cursor.getString(1));
			}
			cursor.close();
		}
		return user;
	}

	public void getMemberData(String userID) {
		String url = "http://203.0.113.10:8080/lansalor/appMember/getMyInfo?MEMBER_ID=" + userID;
		Log.e("url", url);
		SuperHttpUtil.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				try {
					String str = new String(arg2, "UTF-8");
					// A missing code defaults to "0", which matches no case, so nothing is saved
					// or posted.
					String code = JsonUtils.getString(str, "code", "0");
					switch (Integer.parseInt(code)) {
					case 1:
						// The data object becomes a map keyed by server field names such as
						// MEMBER_ID, the form saveUserInfo expects.
						HashMap<String, Object> myMap = JsonUtils.parseKeyAndValueToMap(str, "data");
						saveUserInfo(myMap);
						// Posted after saving, so a subscriber that calls getUserInfoToDb now
						// finds the row.
						EventBus.getDefault().post(new UpdateEventBus(14));
						break;
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			// A failed request leaves the member uncached, so the next getUserInfo for that ID
			// fetches again.
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
			}
		});
	}

	/**
	 * MEMBER_ID becomes username, MEMBER_NICKNAME becomes nick with a default text when absent,
	 * and MEMBER_IMAGE is prefixed with the server path to form the avatar URL.
	 */
	public synchronized void saveUserInfo(HashMap<String, Object> info) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put("username", info.get("MEMBER_ID").toString());
			if (info.containsKey("MEMBER_NICKNAME")) {
				values.put("nick", info.get("MEMBER_NICKNAME").toString());
			} else {
				values.put("nick", "普通用户");
			}
			// Without MEMBER_IMAGE the avatar column is left out of the values, so an update keeps
			// the stored avatar.
			if (info.containsKey("MEMBER_IMAGE")) {
				values.put("avatar", "http://203.0.113.10:8080/lansalor/" + info.get("MEMBER_IMAGE").toString());
			}
			// isExist is synchronized on this same instance, whose lock this thread already holds,
			// so the re-entry does not block.
			if (isExist(info.get("MEMBER_ID").toString())) {
				Log.e("update", "==========");
				// UserDao.COLUMN_NAME_ID is "username", the same column put into values above.
				db.update("uers", values, UserDao.COLUMN_NAME_ID + " = ? ", new String[] { info.get("MEMBER_ID").toString() });
			} else {
				Log.e("insert", "==========");
				db.insert("uers", null, values);
			}
		}
	}

	/**
	 * The helper is shared with UserDao, so this closes the database for both.
	 */
	public void closeDb() {
		dbHelper.closeDB();
	}

}
