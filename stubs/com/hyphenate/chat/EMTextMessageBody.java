// Small replacement for the Hyphenate chat SDK's text message body (in memory on this device).
package com.hyphenate.chat;

public class EMTextMessageBody {

	private final String message;

	public EMTextMessageBody(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
