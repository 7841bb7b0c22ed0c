/*
 * Wraps an android.os.Message so it can be posted as an EventBus event.
 */
package com.lansalor.eventbus;

import android.os.Message;

public class MessageEventBus {

	private Message msg;

	public MessageEventBus(Message msg) {
		this.msg = msg;
	}

	public Message getMessage() {
		return msg;
	}

}
