// Small working replacement for xUtils' ResponseInfo: the answer's body in the public field result.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

	public T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
