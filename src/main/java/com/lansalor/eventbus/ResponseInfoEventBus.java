/*
 * Event carrying a string response from the xUtils HTTP layer together with an integer tag, what,
 * and an optional message.
 */
package com.lansalor.eventbus;

import com.lidroid.xutils.http.ResponseInfo;

public class ResponseInfoEventBus {

	private ResponseInfo<String> responseInfo;
	private int what;
	private String message;

	/**
	 * Leaves message null.
	 */
	public ResponseInfoEventBus(ResponseInfo<String> responseInfo, int what) {
		this.responseInfo = responseInfo;
		this.what = what;
	}

	public ResponseInfoEventBus(ResponseInfo<String> responseInfo, int what, String message) {
		this.responseInfo = responseInfo;
		this.what = what;
		this.message = message;
	}

	public ResponseInfo<String> getResponseInfo() {
		return responseInfo;
	}

	public int getWhat() {
		return what;
	}

	public String getMessage() {
		return message;
	}

}
