/*
 * Writes error-level log lines under the fixed tag "lansalor".
 */
package com.lansalor.tools;

import android.util.Log;

/**
 * Log统一管理
 */
public class L {

	private static final String TAG = "lansalor";

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
