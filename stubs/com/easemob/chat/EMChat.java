// Stand-in for the Easemob 2 chat SDK's entry point (service not rebuilt): init calls are accepted and do nothing.
package com.easemob.chat;

import android.content.Context;

public class EMChat {

	private static final EMChat instance = new EMChat();

	public static EMChat getInstance() {
		return instance;
	}

	public void init(Context context) {
	}

	public void setAppInited() {
	}
}
