/*
 * Starts third-party login and WeChat sharing through ShareSDK. One shared listener turns each
 * completion, error or cancel into an android.os.Message posted on the default EventBus. login and
 * both share overloads attach that listener before starting the action, so subscribers get every
 * result in one place and tell them apart by what, arg1 and obj.
 */
package com.lansalor.tools;

import android.content.Context;
import android.os.Message;

import com.lansalor.eventbus.MessageEventBus;
import com.ypy.eventbus.EventBus;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * 第三方登录与分享，结果以MessageEventBus发出：what 1成功/0失败，arg1为动作（8登录，9分享），obj为平台
 */
public class ShareSDKUtil {

	/**
	 * Shared by all calls. Error and cancel both become what 0, and the response map and Throwable
	 * are not forwarded.
	 */
	private static PlatformActionListener listener = new PlatformActionListener() {
		@Override
		public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
			send(1, action, platform);
		}

		@Override
		public void onError(Platform platform, int action, Throwable t) {
			send(0, action, platform);
		}

		@Override
		public void onCancel(Platform platform, int action) {
			send(0, action, platform);
		}
	};

	private static void send(int what, int action, Platform platform) {
		Message msg = new Message();
		msg.what = what;
		msg.arg1 = action;
		msg.obj = platform;
		EventBus.getDefault().post(new MessageEventBus(msg));
	}

	public static void login(Context context, String platformName) {
		Platform platform = ShareSDK.getPlatform(context, platformName);
		// An existing valid authorization is removed first, so each login call starts without a
		// stored account.
		if (platform.isAuthValid()) {
			platform.removeAccount(true);
		}
		platform.SSOSetting(false);
		platform.setPlatformActionListener(listener);
		platform.showUser(null);
	}

	public static void share(Context context, String title, String imageUrl) {
		// Passing null leaves both the title link and the share link unset.
		share(context, title, imageUrl, null);
	}

	public static void share(Context context, String title, String imageUrl, String url) {
		Platform.ShareParams params = new Platform.ShareParams();
		params.setTitle(title);
		params.setText(title);
		params.setImageUrl(imageUrl);
		params.setTitleUrl(url);
		params.setUrl(url);
		Platform platform = ShareSDK.getPlatform(context, Wechat.NAME);
		platform.setPlatformActionListener(listener);
		platform.share(params);
	}
}
