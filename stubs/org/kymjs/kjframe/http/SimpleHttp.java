// Shared helper of the KJFrame and xUtils replacements: a plain HTTP GET over HttpURLConnection (honours http.proxyHost/http.proxyPort).
package org.kymjs.kjframe.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Runs each GET on a new thread and posts the status and UTF-8 body to the main thread; on an
 * IOException it reports status -1 and the exception text.
 */
public class SimpleHttp {

	public interface Callback {
		// status is the HTTP status, or -1 when the request failed (body then holds the error text)
		void done(int status, String body);
	}

	public static void get(final String url, final Callback callback) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				int status = -1;
				String body;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					status = conn.getResponseCode();
					body = new String(read(status < 400 ? conn.getInputStream() : conn.getErrorStream()), "UTF-8");
				} catch (IOException e) {
					body = e.toString();
				}
				final int s = status;
				final String b = body;
				main.post(new Runnable() {
					@Override
					public void run() {
						callback.done(s, b);
					}
				});
			}
		}.start();
	}

	public static byte[] read(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		if (conn.getResponseCode() >= 400) {
			throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
		}
		return read(conn.getInputStream());
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (in == null) {
			return out.toByteArray();
		}
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
