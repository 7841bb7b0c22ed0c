// Stand-in for the Umeng analytics SDK (service not rebuilt): calls are accepted and do nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onEvent(Context context, String eventId) {
	}

	public static void onProfileSignIn(String userId) {
	}

	public static void onProfileSignIn(String provider, String userId) {
	}

	public static void onProfileSignOff() {
	}
}
