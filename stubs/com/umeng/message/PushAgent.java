// Stand-in for the Umeng push SDK (service not rebuilt): calls are accepted and do nothing.
package com.umeng.message;

import android.content.Context;

public class PushAgent {

	private static final PushAgent instance = new PushAgent();

	public static PushAgent getInstance(Context context) {
		return instance;
	}

	public void onAppStart() {
	}
}
