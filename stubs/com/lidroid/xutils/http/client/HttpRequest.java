// Small working replacement for xUtils' HttpRequest: only the method enum the callers name (every request is a GET).
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		GET
	}
}
