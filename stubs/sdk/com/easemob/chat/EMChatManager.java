package com.easemob.chat;

import com.easemob.EMCallBack;

/** Stand-in for the EaseMob chat manager: the chat cloud is not reached; login only remembers the user. */
public class EMChatManager {

	private static final EMChatManager INSTANCE = new EMChatManager();

	private volatile String currentUser;

	public static EMChatManager getInstance() {
		return INSTANCE;
	}

	/** Succeeds at once when user and password are both non-empty; the callback may be null. */
	public void login(String user, String password, EMCallBack callback) {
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
	}
}
