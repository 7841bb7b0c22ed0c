/*
 * Submits a seller application as a multipart form on a new background thread through
 * ConnectionUtil.postInfo, passing a field map and the files to upload. The reply string is posted
 * as an untagged JsonEventBus; any exception instead posts a StringEventBus holding "0", so
 * subscribers need to listen for both event types.
 */
package com.lansalor.model;

import com.lansalor.eventbus.JsonEventBus;
import com.lansalor.eventbus.StringEventBus;
import com.lansalor.tools.ConnectionUtil;
import com.lansalor.tools.FormFile;
import com.ypy.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;

public class AuthenticationModel {

	private static AuthenticationModel authenticationLoginModel;

	private AuthenticationModel() {

	}

	public static AuthenticationModel getInstance() {
		if (authenticationLoginModel == null) {
			authenticationLoginModel = new AuthenticationModel();
		}
		return authenticationLoginModel;
	}

	public void destoryModel() {
		authenticationLoginModel = null;
		System.gc();
	}

	public void realName(final HashMap<String, Object> tempMap, final List<FormFile> fileList) {
		// The upload runs off the calling thread, and both events are posted from this new thread.
		new Thread() {
			@Override
			public void run() {
				try {
					String string = ConnectionUtil.postInfo("http://203.0.113.10:8080/lansalor/appMember/applySeller.do?",
							tempMap, fileList);
					EventBus.getDefault().post(new JsonEventBus(string));
				} catch (Exception e) {
					e.printStackTrace();
					EventBus.getDefault().post(new StringEventBus("0"));
				}
			}
		}.start();
	}

	public void realPersonSeller(String memberId, FormFile uploadImg, FormFile uploadImageg, FormFile uploadImagezg) {
	}

	public void realCompanySeller(String memberId, FormFile uploadImg, FormFile uploadImageg, FormFile uploadImagezg,
			FormFile uploadLicence, FormFile uploadTax, FormFile uploadOrganizationCode,
			FormFile uploadImgAuthorization, FormFile uploadImgLawyer) {
	}

}
