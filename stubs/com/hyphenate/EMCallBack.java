// Stand-in for the Hyphenate chat SDK's callback (service not rebuilt; chat is kept in memory on this device).
package com.hyphenate;

public interface EMCallBack {

	void onSuccess();

	void onError(int code, String error);

	void onProgress(int progress, String status);
}
