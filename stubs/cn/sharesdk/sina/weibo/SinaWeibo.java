// Stand-in for ShareSDK's SinaWeibo platform (service not rebuilt): its NAME; every action on it is answered as cancelled.
package cn.sharesdk.sina.weibo;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

	public static final String NAME = "SinaWeibo";

	public SinaWeibo(Context context) {
		super(NAME);
	}
}
