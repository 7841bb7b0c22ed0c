// Small replacement for the Hyphenate chat SDK's message (text only, in memory on this device): sent by the logged-in user.
package com.hyphenate.chat;

public class EMMessage {

	private final String from;
	private final String to;
	private final EMTextMessageBody body;
	private final long msgTime;

	private EMMessage(String from, String to, EMTextMessageBody body) {
		this.from = from;
		this.to = to;
		this.body = body;
		this.msgTime = System.currentTimeMillis();
	}

	public static EMMessage createTxtSendMessage(String content, String username) {
		return new EMMessage(EMClient.getInstance().getCurrentUser(), username, new EMTextMessageBody(content));
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public EMTextMessageBody getBody() {
		return body;
	}
}
