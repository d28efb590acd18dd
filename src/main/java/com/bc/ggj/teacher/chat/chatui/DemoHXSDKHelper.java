/*
 * Holds the chat login state in memory: the account id, its password, a map of contacts, and the
 * context given to onInit. logout asks EMChatManager to log out, then clears all three and reports
 * success to the callback on the same thread.
 */
package com.bc.ggj.teacher.chat.chatui;

import android.content.Context;

import com.bc.ggj.teacher.chat.chatui.domain.User;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：环信帮助类，保存当前登录的环信账号和好友列表
 */
public class DemoHXSDKHelper {

	private Context appContext;
	private Map<String, User> contactList = new HashMap<String, User>();
	private String hxId;
	private String password;

	public void onInit(Context context) {
		appContext = context;
	}

	public Map<String, User> getContactList() {
		return contactList;
	}

	public void setContactList(Map<String, User> contactList) {
		this.contactList = contactList;
	}

	public String getHXId() {
		return hxId;
	}

	public void setHXId(String hxId) {
		this.hxId = hxId;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void logout(EMCallBack callback) {
		EMChatManager.getInstance().logout();
		hxId = null;
		password = null;
		// clear() empties the map object itself, so a map handed to setContactList is also emptied
		// for any other holder of it.
		contactList.clear();
		if (callback != null) {
			callback.onSuccess();
		}
	}
}
