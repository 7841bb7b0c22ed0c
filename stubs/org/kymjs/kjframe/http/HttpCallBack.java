// Small working replacement for KJFrame's HttpCallBack: both callbacks are concrete (callers call super) and run on the main thread.
package org.kymjs.kjframe.http;

public abstract class HttpCallBack {

	public void onSuccess(String t) {
	}

	public void onFailure(int errorNo, String strMsg) {
	}
}
