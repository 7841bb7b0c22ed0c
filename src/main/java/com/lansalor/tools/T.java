/*
 * Shows text as a short toast in the given context.
 */
package com.lansalor.tools;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast统一管理
 */
public class T {

	public static void showShort(Context context, CharSequence message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
