// Stand-in for ShareSDK's Twitter platform (service not rebuilt): its NAME; every action on it is answered as cancelled.
package cn.sharesdk.twitter;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class Twitter extends Platform {

	public static final String NAME = "Twitter";

	public Twitter(Context context) {
		super(NAME);
	}
}
