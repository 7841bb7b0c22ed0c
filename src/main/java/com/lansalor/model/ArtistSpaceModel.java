/*
 * Saves the current member's introduction text with a KJHttp GET. The raw reply string is posted
 * to the default EventBus as a StringEventBus. Only the success callback is overridden, so only
 * success produces an event. The instance is created lazily and dropped by destoryModel.
 */
package com.lansalor.model;

import android.content.Context;

import com.lansalor.constant.Constant;
import com.lansalor.eventbus.StringEventBus;
import com.ypy.eventbus.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;

public class ArtistSpaceModel {
	private static ArtistSpaceModel artistSpaceModel ;
	
	private ArtistSpaceModel() {
		
	}
	
	Context context;
	
	public static ArtistSpaceModel getInstance() {
		if (artistSpaceModel == null) {
			artistSpaceModel = new ArtistSpaceModel();
		}
		return artistSpaceModel;
	}
	
	public void destoryModel() {
		artistSpaceModel = null;
		System.gc();
	}
	
	/**
	 * 保存个人简介
	 */
	public void saveIntro(String intro) {
		KJHttp httpGet = new KJHttp();
		// The intro is URL-encoded so its text stays within the MEMBER_INTRO parameter.
		String intr = URLEncoder.encode(intro);
		String url = "http://203.0.113.1:8080/art/appartist/updateIntro.do?" + "MEMBER_ID=" + Constant.memberId + "&MEMBER_INTRO="
				+ intr;
		try {
			// The URL's bytes in the platform default charset are reread as ISO-8859-1 before
			// sending. If that charset is unsupported, the exception is printed and the
			// unconverted URL is used.
			url = new String(url.getBytes(), "iso8859-1");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		httpGet.get(url, new HttpCallBack() {
			
			@Override
			public void onSuccess(String result) {
				EventBus.getDefault().post(new StringEventBus(result));
			}
		});
	}
}
