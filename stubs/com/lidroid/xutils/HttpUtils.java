// Small working replacement for xUtils' HttpUtils: real HTTP GET over HttpURLConnection, callbacks on the main thread (no cache is kept).
package com.lidroid.xutils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.kymjs.kjframe.http.SimpleHttp;

public class HttpUtils {

	public void configCurrentHttpCacheExpiry(long expiry) {
	}

	@SuppressWarnings("unchecked")
	public <T> void send(HttpRequest.HttpMethod method, String url, final RequestCallBack<T> callBack) {
		callBack.onStart();
		SimpleHttp.get(url, new SimpleHttp.Callback() {
			@Override
			public void done(int status, String body) {
				if (status >= 200 && status < 300) {
					callBack.onSuccess(new ResponseInfo<T>((T) body));
				} else {
					callBack.onFailure(new HttpException(status + " " + body), body);
				}
			}
		});
	}
}
