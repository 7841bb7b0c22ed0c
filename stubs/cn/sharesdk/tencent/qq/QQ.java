// Stand-in for ShareSDK's QQ platform (service not rebuilt): its NAME; every action on it is answered as cancelled.
package cn.sharesdk.tencent.qq;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

	public static final String NAME = "QQ";

	public QQ(Context context) {
		super(NAME);
	}
}
