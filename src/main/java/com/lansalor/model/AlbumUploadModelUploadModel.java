/*
 * Creates one shared instance on first getInstance call and uses it to upload form fields and
 * files by POST on a background thread. The outcome reaches subscribers of the default EventBus as
 * a StringEventBus. destoryModel clears the shared reference, so the next getInstance call builds
 * a fresh instance.
 */
package com.lansalor.model;

import com.lansalor.eventbus.StringEventBus;
import com.lansalor.tools.ConnectionUtil;
import com.lansalor.tools.FormFile;
import com.ypy.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;

public class AlbumUploadModelUploadModel {
	private static AlbumUploadModelUploadModel personalModificationModel ;
	
	private AlbumUploadModelUploadModel() {
		
	}
	
	public static AlbumUploadModelUploadModel getInstance() {
		if (personalModificationModel == null) {
			personalModificationModel = new AlbumUploadModelUploadModel();
		}
		return personalModificationModel;
	}
	
	public void destoryModel() {
		personalModificationModel = null;
		System.gc();
	}
	
	/**
	 * 上传作品集
	 */
	public void modificaton(final HashMap<String, Object> params, final List<FormFile> fileList){
		new Thread() {
			public void run() {
				String url = "http://203.0.113.1:8080/art/appartwork/getPic.do?";
				// 发送POST请求
				try {
					String result = ConnectionUtil.postInfo(url, params, fileList);
					
					EventBus.getDefault().post(new StringEventBus(result));
				} catch (Exception e) {
					e.printStackTrace();
					// A thrown exception still produces an event, carrying the text "code:0" in
					// place of a server reply, so a listener can react to the failure.
					String result = "code:0";
					EventBus.getDefault().post(new StringEventBus(result));
				}
			}
		}.start();
	}
}
