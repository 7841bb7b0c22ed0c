/*
 * Singleton for editing the member's profile. Nickname and password changes go through
 * SuperHttpUtil.getJson, both under tag 14. Avatar and profile uploads are multipart posts that
 * ConnectionUtil.postInfo sends on a new background thread, and the raw result string is posted as
 * a StringEventBus. A failed upload posts "0" in place of the result.
 */
package com.lansalor.model;

import android.net.Uri;

import com.lansalor.constant.Constant;
import com.lansalor.constant.URLConstant;
import com.lansalor.eventbus.StringEventBus;
import com.lansalor.tools.ConnectionUtil;
import com.lansalor.tools.FormFile;
import com.lansalor.tools.SuperHttpUtil;
import com.ypy.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;

public class PersonalModificationModel {

	private static PersonalModificationModel personalModificationModel;

	private PersonalModificationModel() {

	}

	public static PersonalModificationModel getInstance() {
		if (personalModificationModel == null) {
			personalModificationModel = new PersonalModificationModel();
		}
		return personalModificationModel;
	}

	public void destoryModel() {
		personalModificationModel = null;
		System.gc();
	}

	/**
	 * 修改头像 (multipart), 结果以 StringEventBus 返回, data 为新头像路径
	 */
	public void changeImageView(HashMap<String, Object> params, List<FormFile> fileList) {
		upload(URLConstant.URL + URLConstant.UPDATE_HEAD_URL, params, fileList);
	}

	public void changeNickname(String nickname) {
		// The nickname is URL-encoded; the member id is appended as given.
		SuperHttpUtil.getJson(URLConstant.URL + URLConstant.UPDATE_NICKNAME_URL + "MEMBER_ID=" + Constant.memberId
				+ "&MEMBER_NICKNAME=" + Uri.encode(nickname), 14);
	}

	public void changePassword(String oldPassword, String newPassword) {
		SuperHttpUtil.getJson(URLConstant.URL + URLConstant.UPDATE_PASSWORD_URL + "MEMBER_ID=" + Constant.memberId + "&OLD_PWD="
				+ Uri.encode(oldPassword) + "&NEW_PWD=" + Uri.encode(newPassword), 14);
	}

	/**
	 * 修改个人资料 (旧版, multipart)
	 */
	public void modificaton(HashMap<String, Object> params, List<FormFile> fileList) {
		upload("http://203.0.113.1:8080/art/appuser/updateInfo.do?", params, fileList);
	}

	private void upload(final String url, final HashMap<String, Object> params, final List<FormFile> fileList) {
		// Each call starts its own thread so the caller is not blocked; the event is therefore
		// posted from that background thread.
		new Thread() {
			@Override
			public void run() {
				try {
					String result = ConnectionUtil.postInfo(url, params, fileList);
					EventBus.getDefault().post(new StringEventBus(result));
				} catch (Exception e) {
					// Any exception from the request is caught here, so the thread ends and
					// listeners still get an event.
					e.printStackTrace();
					EventBus.getDefault().post(new StringEventBus("0"));
				}
			}
		}.start();
	}

}
