// Stand-in for the Easemob 2 chat SDK's callback (service not rebuilt; used by the older screens only).
package com.easemob;

public interface EMCallBack {

	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
