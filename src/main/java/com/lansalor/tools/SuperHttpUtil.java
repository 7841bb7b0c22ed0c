/*
 * Issues GET requests through one shared AsyncHttpClient whose own URL encoding is off, and
 * percent-encodes only unsafe bytes itself. getJson posts a successful response body as a
 * JsonEventBus event.
 */
package com.lansalor.tools;

import android.util.Log;

import com.lansalor.eventbus.JsonEventBus;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ypy.eventbus.EventBus;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.apache.http.Header;

/**
 * 网络请求（AsyncHttpClient），系统属性http.proxyHost/http.proxyPort设置时经由该代理。
 * 地址原样交给客户端（它的编码会先解码，把已编码的&、+、#拆开），只编码地址里不合规的字符（中文、空格等）
 */
public class SuperHttpUtil {

	private static AsyncHttpClient client = new AsyncHttpClient();

	static {
		// Off so that the output of escape reaches the request unchanged.
		client.setURLEncodingEnabled(false);
	}

	public static void get(String url, AsyncHttpResponseHandler handler) {
		String proxyHost = System.getProperty("http.proxyHost");
		// The proxy is set on the shared client, so it stays in effect for later requests; a
		// non-numeric http.proxyPort throws NumberFormatException.
		if (proxyHost != null && proxyHost.length() > 0) {
			client.setProxy(proxyHost, Integer.parseInt(System.getProperty("http.proxyPort", "80")));
		}
		client.get(escape(url), handler);
	}

	private static String escape(String url) {
		StringBuilder sb = new StringBuilder();
		// Bytes of 128 and up are negative as Java bytes, so they fail the first test and get
		// encoded, with b & 0xff giving the unsigned value. A space becomes %20, one Chinese
		// character becomes three %XX groups, and %, &, + and # pass through as they are.
		for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
			if (b > ' ' && b < 127 && "\"<>\\^`{|}".indexOf(b) < 0) {
				sb.append((char) b);
			} else {
				sb.append(String.format("%%%02X", b & 0xff));
			}
		}
		return sb.toString();
	}

	/**
	 * GET，成功时把返回的JSON以JsonEventBus(json, what)发出
	 */
	public static void getJson(String url, final int what) {
		Log.e("url", url);
		get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				try {
					String str = new String(arg2, "UTF-8");
					EventBus.getDefault().post(new JsonEventBus(str, what));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
			}
		});
	}
}
