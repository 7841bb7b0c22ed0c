// Small replacement for the Hyphenate chat SDK's chat manager (no server): text conversations kept in memory on this device,
// per user. A sent message goes into the sender's conversation with the receiver, and unread into the receiver's with the sender.
// As with the SDK, a client that is not logged in sends nothing.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class EMChatManager {

	private final Map<String, Map<String, EMConversation>> conversationsByUser = new HashMap<String, Map<String, EMConversation>>();

	public synchronized void sendMessage(EMMessage message) {
		if (message.getFrom() == null) {
			return;
		}
		conversation(message.getFrom(), message.getTo()).addMessage(message, false);
		if (message.getTo() != null && !message.getTo().equals(message.getFrom())) {
			conversation(message.getTo(), message.getFrom()).addMessage(message, true);
		}
	}

	public void loadAllConversations() {
	}

	public synchronized Map<String, EMConversation> getAllConversations() {
		Map<String, EMConversation> conversations = conversationsByUser.get(EMClient.getInstance().getCurrentUser());
		return conversations == null ? new LinkedHashMap<String, EMConversation>() : new LinkedHashMap<String, EMConversation>(conversations);
	}

	public synchronized EMConversation getConversation(String username) {
		return getAllConversations().get(username);
	}

	public synchronized int getUnreadMsgsCount() {
		int count = 0;
		for (EMConversation conversation : getAllConversations().values()) {
			count += conversation.getUnreadMsgCount();
		}
		return count;
	}

	private EMConversation conversation(String user, String peer) {
		Map<String, EMConversation> conversations = conversationsByUser.get(user);
		if (conversations == null) {
			conversations = new LinkedHashMap<String, EMConversation>();
			conversationsByUser.put(user, conversations);
		}
		EMConversation conversation = conversations.get(peer);
		if (conversation == null) {
			conversation = new EMConversation(peer);
			conversations.put(peer, conversation);
		}
		return conversation;
	}
}
