// Stand-in for the Easemob 2 chat SDK's options (service not rebuilt): the setting is accepted and does nothing.
package com.easemob.chat;

public class EMChatOptions {

	public void setShowNotificationInBackgroud(boolean show) {
	}
}
