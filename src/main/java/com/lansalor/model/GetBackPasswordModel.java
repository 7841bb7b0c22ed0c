/*
 * Lazily created singleton for the forgot-password flow. It first requests a verification code for
 * the phone number with tag 1, then sends the phone, the code and the new password to reset the
 * password with tag 11. Each value is URL-encoded before it goes into the query string.
 */
package com.lansalor.model;

import android.net.Uri;

import com.lansalor.constant.Constant;
import com.lansalor.constant.URLConstant;
import com.lansalor.tools.SuperHttpUtil;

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
		SuperHttpUtil.getJson(URLConstant.URL + URLConstant.SEND_SMS + "USERNAME=" + Uri.encode(phone) + "&CHANNEL="
				+ Constant.GETVERFICATION_FORGETPASSWORD, 1);
	}

	/**
	 * 重置密码
	 */
	public void getBack(String phone, String checkCode, String newPassword) {
		SuperHttpUtil.getJson(URLConstant.URL + URLConstant.FIND_PASSWORD_URL + "USERNAME=" + Uri.encode(phone) + "&CHECKCODE="
				+ Uri.encode(checkCode) + "&PASSWORD=" + Uri.encode(newPassword), 11);
	}

}
