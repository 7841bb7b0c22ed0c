package com.lansalor.tools;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * 网络请求（AsyncHttpClient），系统属性http.proxyHost/http.proxyPort设置时经由该代理
 */
public class SuperHttpUtil {

	private static AsyncHttpClient client = new AsyncHttpClient();

	public static void get(String url, AsyncHttpResponseHandler handler) {
		String proxyHost = System.getProperty("http.proxyHost");
		if (proxyHost != null && proxyHost.length() > 0) {
			client.setProxy(proxyHost, Integer.parseInt(System.getProperty("http.proxyPort", "80")));
		}
		client.get(url, handler);
	}
}
