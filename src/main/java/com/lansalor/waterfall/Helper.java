/*
 * Checks whether an active network is connected. It also fetches a URL's full body as bytes or
 * UTF-8 text with 15s timeouts, either blocking the caller or on a new thread that reports to a
 * Handler.
 */
package com.lansalor.waterfall;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Network helpers: connection state and GET of a URL's body.
 */
public class Helper {

	public static boolean checkConnection(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network counts as not connected.
		return info != null && info.isConnected();
	}

	public static byte[] getBytesFromUrl(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// The connection is closed in finally even when reading throws.
		try {
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int len;
			// The whole body is buffered in memory before returning.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			return out.toByteArray();
		} finally {
			conn.disconnect();
		}
	}

	public static String getStringFromUrl(String url) throws IOException {
		return new String(getBytesFromUrl(url), "UTF-8");
	}

	public static String getStringFromUrl(String url, Context context) throws IOException {
		return getStringFromUrl(url);
	}

	/**
	 * Fetches on a new thread and sends the body to the handler as msg.obj with msg.what = what; a
	 * failed fetch sends an empty body.
	 */
	public static void getStringFromUrl(final String url, Context context, final Handler handler, final int what)
			throws IOException {
		// One new thread per call. The body, or an empty string, arrives as msg.obj on the
		// handler's thread, so an empty body and a failed fetch look the same.
		new Thread() {
			@Override
			public void run() {
				try {
					handler.obtainMessage(what, getStringFromUrl(url)).sendToTarget();
				} catch (IOException e) {
					Log.e("Helper", "get " + url + ": " + e);
					handler.obtainMessage(what, "").sendToTarget();
				}
			}
		}.start();
	}
}
