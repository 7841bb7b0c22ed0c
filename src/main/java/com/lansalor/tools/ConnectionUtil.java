/*
 * Each part opens with the fixed boundary; all text parts come before the file parts, and a
 * closing boundary ends the body before the reply is read. Reply bytes are collected in 4 KB reads
 * and decoded as UTF-8.
 */
package com.lansalor.tools;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * multipart/form-data 表单提交：文字参数与文件，返回服务器应答
 */
public class ConnectionUtil {

	private static final String BOUNDARY = "----LansalorFormBoundary7MA4YWxkTrZu0gW";
	private static final String END = "\r\n";

	public static String postInfo(String path, Map<String, Object> params, List<FormFile> files) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Charset", "UTF-8");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		DataOutputStream out = null;
		InputStream in = null;
		try {
		out = new DataOutputStream(conn.getOutputStream());
		if (params != null) {
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				// Values are joined with +, so a null value is sent as the text "null" and any
				// other object by its toString.
				out.write(("--" + BOUNDARY + END
						+ "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + END
						+ "Content-Type: text/plain; charset=UTF-8" + END + END
						+ entry.getValue() + END).getBytes("UTF-8"));
			}
		}
		if (files != null) {
			for (FormFile file : files) {
				out.write(("--" + BOUNDARY + END
						+ "Content-Disposition: form-data; name=\"" + file.getFormName() + "\"; filename=\"" + file.getFileName() + "\"" + END
						+ "Content-Type: " + file.getContentType() + END + END).getBytes("UTF-8"));
				// File bytes follow the part headers unchanged; the CRLF after them separates the
				// part from the next boundary.
				out.write(file.getData());
				out.write(END.getBytes("UTF-8"));
			}
		}
		// A boundary followed by "--" is the closing delimiter that multipart requires after the
		// last part.
		out.write(("--" + BOUNDARY + "--" + END).getBytes("UTF-8"));
		out.flush();
		out.close();
		in = conn.getInputStream();
		ByteArrayOutputStream result = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			result.write(buffer, 0, len);
		}
		in.close();
		conn.disconnect();
		return result.toString("UTF-8");
		} finally {
			// The finally block closes again so that an exception at any step still releases the
			// connection; errors from a second close are ignored.
			if (out != null) {
				try { out.close(); } catch (Exception ignored) { }
			}
			if (in != null) {
				try { in.close(); } catch (Exception ignored) { }
			}
			conn.disconnect();
		}
	}
}
