package com.easemob.chat;

import com.easemob.EMCallBack;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the EaseMob chat manager (the chat cloud is a small working replacement): login
 * remembers the user; conversations are kept in memory, one per other user.
 */
public class EMChatManager {

	private static final EMChatManager INSTANCE = new EMChatManager();

	private volatile String currentUser;
	private final Map<String, EMConversation> conversations = new LinkedHashMap<String, EMConversation>();

	public static EMChatManager getInstance() {
		return INSTANCE;
	}

	/** Succeeds at once when user and password are both non-empty; the callback may be null. */
	public void login(String user, String password, EMCallBack callback) {
		// The callback runs at once on the calling thread, unlike EaseMob, whose login goes over
		// the network and reports back later.
		if (user == null || user.isEmpty() || password == null || password.isEmpty()) {
			if (callback != null) {
				callback.onError(-1, "user name or password is empty");
			}
			return;
		}
		currentUser = user;
		if (callback != null) {
			callback.onSuccess();
		}
	}

	/** The logged-in user, or null when logged out. */
	public String getCurrentUser() {
		return currentUser;
	}

	public void logout() {
		currentUser = null;
		conversations.clear();
	}

	/** The conversation with a user, created empty when there is none. */
	public synchronized EMConversation getConversation(String user) {
		EMConversation conversation = conversations.get(user);
		if (conversation == null) {
			conversation = new EMConversation(user);
			conversations.put(user, conversation);
		}
		return conversation;
	}

	/** The conversations that hold messages, the most recent first. */
	public synchronized List<EMConversation> getAllConversations() {
		List<EMConversation> list = new ArrayList<EMConversation>();
		for (EMConversation c : conversations.values()) {
			if (c.getLastMessage() != null) {
				list.add(0, c);
			}
		}
		return list;
	}

	/** Sends a message from the logged-in user: it joins its conversation, already read. */
	public synchronized void sendMessage(EMMessage message) {
		message.setFrom(currentUser);
		getConversation(message.getTo()).addMessage(message, false);
		conversations.put(message.getTo(), conversations.remove(message.getTo()));
	}

	/** A message arriving from the cloud: it joins the sender's conversation, unread. */
	public synchronized void receiveMessage(EMMessage message) {
		getConversation(message.getFrom()).addMessage(message, true);
		conversations.put(message.getFrom(), conversations.remove(message.getFrom()));
	}

	public synchronized int getUnreadMsgsCount() {
		int count = 0;
		for (EMConversation c : conversations.values()) {
			count += c.getUnreadMsgCount();
		}
		return count;
	}
}
