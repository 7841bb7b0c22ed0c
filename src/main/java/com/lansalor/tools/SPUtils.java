package com.lansalor.tools;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * SharedPreferences保存用户信息
 */
public class SPUtils {

	private static final String FILE_NAME = "lansalor_data";

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static void put(Context context, String key, String value) {
		sp(context).edit().putString(key, value).commit();
	}

	public static void put(Context context, Map<String, String> map) {
		SharedPreferences.Editor editor = sp(context).edit();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			editor.putString(entry.getKey(), entry.getValue());
		}
		editor.commit();
	}

	public static Object get(Context context, String key) {
		return sp(context).getString(key, null);
	}

	public static boolean contains(Context context, String key) {
		return sp(context).contains(key);
	}

	public static void clear(Context context) {
		sp(context).edit().clear().commit();
	}
}
