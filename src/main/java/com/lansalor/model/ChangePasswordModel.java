/*
 * Sends the old and new passwords together with the member id in a SuperHttpUtil GET. The UTF-8
 * decoded reply is posted to the default EventBus as a JsonEventBus with no tag. One instance is
 * created lazily and released by destoryModel.
 */
package com.lansalor.model;

import android.net.Uri;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lansalor.constant.Constant;
import com.lansalor.eventbus.JsonEventBus;
import com.lansalor.tools.SuperHttpUtil;
import com.ypy.eventbus.EventBus;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

public class ChangePasswordModel {
	private static ChangePasswordModel changePasswordModel ;
	
	private ChangePasswordModel() {
		
	}
	
	public static ChangePasswordModel getInstance() {
		if (changePasswordModel == null) {
			changePasswordModel = new ChangePasswordModel();
		}
		return changePasswordModel;
	}
	
	public void destoryModel() {
		changePasswordModel = null;
		System.gc();
	}
	
	public void changePassword(String oldPassword,String newPassword) {
		// Uri.encode escapes each password, so characters such as & or = cannot split the query
		// into extra parameters. MEMBER_ID is read from Constant.memberId when the call is made.
		String url = "http://203.0.113.1:8080/art/appuser/updatePassword.do?"+
				"OLD_PWD="+Uri.encode(oldPassword)+"&NEW_PWD="+Uri.encode(newPassword)+"&MEMBER_ID="+Constant.memberId;
		SuperHttpUtil.get(url, new AsyncHttpResponseHandler() {

			// A failed request posts no event, so the subscriber hears nothing in that case.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String json;
				try {
					json = new String(responseBody, "UTF-8");
					EventBus.getDefault().post(new JsonEventBus(json));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				
			}
			
		});
	}
	
}
