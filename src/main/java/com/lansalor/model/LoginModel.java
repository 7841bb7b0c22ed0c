/*
 * Singleton that sends login requests through SuperHttpUtil.getJson. Password login and
 * third-party login both use tag 9, so their replies arrive with the same tag. User input is
 * URL-encoded before it goes into the query.
 */
package com.lansalor.model;

import android.content.Context;
import android.net.Uri;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;
import com.lansalor.constant.URLConstant;
import com.lansalor.tools.SuperHttpUtil;

public class LoginModel {

	private static LoginModel loginModel;

	private LoginModel() {

	}

	public static LoginModel getInstance() {
		if (loginModel == null) {
			loginModel = new LoginModel();
		}
		return loginModel;
	}

	/**
	 * The context is ignored; this overload just returns the shared instance.
	 */
	public static LoginModel getInstance(Context context) {
		return getInstance();
	}

	public void destoryModel() {
		loginModel = null;
		System.gc();
	}

	public void login(String userName, String password) {
		SuperHttpUtil.getJson(URLConstant.URL + URLConstant.LOGIN_URL + "USERNAME=" + Uri.encode(userName) + "&PASSWORD="
				+ Uri.encode(password), 9);
	}

	/**
	 * 第三方登录, 服务器按第三方用户ID查找或创建会员
	 */
	public void thirdPartyLogin(Platform platform) {
		PlatformDb db = platform.getDb();
		// Sends the user id, name and icon from the ShareSDK platform's local store, with the
		// platform name as CHANNEL, each URL-encoded.
		SuperHttpUtil.getJson(URLConstant.URL + URLConstant.AUTH_URL + "USER_ID=" + Uri.encode(db.getUserId()) + "&USER_NAME="
				+ Uri.encode(db.getUserName()) + "&MEMBER_IMAGE=" + Uri.encode(db.getUserIcon()) + "&CHANNEL="
				+ Uri.encode(platform.getName()), 9);
	}

}
