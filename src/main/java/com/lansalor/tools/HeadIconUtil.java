/*
 * Fetches from the URL passed to execute on a background thread and copies MEMBER_ID, nickname,
 * image and level from the data object into a Member.
 */
package com.lansalor.tools;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.lansalor.entity.Member;
import com.lansalor.waterfall.Helper;

import java.util.Map;

/**
 * 获取用户头像、昵称等信息，结果以Message.obj = Member交给Handler
 */
public class HeadIconUtil extends AsyncTask<String, Integer, Member> {

	private Activity activity;
	private Handler handler;

	public HeadIconUtil(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	protected Member doInBackground(String... params) {
		Member member = new Member();
		try {
			// A missing data object yields an empty map, and an error stops the copying, so the
			// Member sent is never null but may have null fields.
			Map<String, String> data = JsonUtils.getMap(Helper.getStringFromUrl(params[0]), "data");
			member.setMEMBER_ID(data.get("MEMBER_ID"));
			member.setMEMBER_NICKNAME(data.get("MEMBER_NICKNAME"));
			member.setMEMBER_IMAGE(data.get("MEMBER_IMAGE"));
			member.setMEMBER_LEVEL(data.get("MEMBER_LEVEL"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return member;
	}

	@Override
	protected void onPostExecute(Member member) {
		// Nothing is sent once the activity is finishing, so the handler isn't fed after the
		// screen closes.
		if (!activity.isFinishing()) {
			Message msg = handler.obtainMessage();
			msg.obj = member;
			handler.sendMessage(msg);
		}
	}
}
