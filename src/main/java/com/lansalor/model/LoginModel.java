package com.lansalor.model;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;
import com.lansalor.constant.URLConstant;
import com.lansalor.eventbus.JsonEventBus;
import com.lansalor.tools.SuperHttpUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ypy.eventbus.EventBus;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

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

	public static LoginModel getInstance(Context context) {
		return getInstance();
	}

	public void destoryModel() {
		loginModel = null;
		System.gc();
	}

	public void login(String userName, String password) {
		request(URLConstant.URL + URLConstant.LOGIN_URL + "USERNAME=" + Uri.encode(userName) + "&PASSWORD="
				+ Uri.encode(password), 9);
	}

	/**
	 * 第三方登录, 服务器按第三方用户ID查找或创建会员
	 */
	public void thirdPartyLogin(Platform platform) {
		PlatformDb db = platform.getDb();
		request(URLConstant.URL + URLConstant.AUTH_URL + "USER_ID=" + Uri.encode(db.getUserId()) + "&USER_NAME="
				+ Uri.encode(db.getUserName()) + "&MEMBER_IMAGE=" + Uri.encode(db.getUserIcon()) + "&CHANNEL="
				+ Uri.encode(platform.getName()), 9);
	}

	private void request(String url, final int what) {
		Log.e("url", url);
		SuperHttpUtil.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				try {
					String str = new String(arg2, "UTF-8");
					EventBus.getDefault().post(new JsonEventBus(str, what));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
			}
		});
	}
}
