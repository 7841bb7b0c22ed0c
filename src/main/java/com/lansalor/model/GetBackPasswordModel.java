package com.lansalor.model;

import android.net.Uri;
import android.util.Log;

import com.lansalor.constant.Constant;
import com.lansalor.constant.URLConstant;
import com.lansalor.eventbus.JsonEventBus;
import com.lansalor.tools.SuperHttpUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ypy.eventbus.EventBus;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

public class GetBackPasswordModel {

	private static GetBackPasswordModel getBackPasswordModel;

	private GetBackPasswordModel() {

	}

	public static GetBackPasswordModel getInstance() {
		if (getBackPasswordModel == null) {
			getBackPasswordModel = new GetBackPasswordModel();
		}
		return getBackPasswordModel;
	}

	public void destoryModel() {
		getBackPasswordModel = null;
		System.gc();
	}

	/**
	 * 找回密码验证码
	 */
	public void getVerification(String phone) {
		request(URLConstant.URL + URLConstant.SEND_SMS + "USERNAME=" + Uri.encode(phone) + "&CHANNEL="
				+ Constant.GETVERFICATION_FORGETPASSWORD, 1);
	}

	/**
	 * 重置密码
	 */
	public void getBack(String phone, String checkCode, String newPassword) {
		request(URLConstant.URL + URLConstant.FIND_PASSWORD_URL + "USERNAME=" + Uri.encode(phone) + "&CHECKCODE="
				+ Uri.encode(checkCode) + "&PASSWORD=" + Uri.encode(newPassword), 11);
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
