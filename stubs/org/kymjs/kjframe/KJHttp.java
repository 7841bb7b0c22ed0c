// Small working replacement for KJFrame's KJHttp: real HTTP GET over HttpURLConnection, callback on the main thread (no cache is kept).
package org.kymjs.kjframe;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.SimpleHttp;

public class KJHttp {

	public void setConfig(HttpConfig config) {
	}

	public void get(String url, final HttpCallBack callback) {
		SimpleHttp.get(url, new SimpleHttp.Callback() {
			@Override
			public void done(int status, String body) {
				if (status >= 200 && status < 300) {
					callback.onSuccess(body);
				} else {
					callback.onFailure(status, body);
				}
			}
		});
	}
}
