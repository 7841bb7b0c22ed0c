// Stand-in for ShareSDK's Facebook platform (service not rebuilt): its NAME; every action on it is answered as cancelled.
package cn.sharesdk.facebook;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class Facebook extends Platform {

	public static final String NAME = "Facebook";

	public Facebook(Context context) {
		super(NAME);
	}
}
