/*
 * Lists every chat conversation with its user name, last message text and unread count. The rows
 * are rebuilt in onResume, so counts cleared while reading a chat show up on return. onItemClick
 * uses the same conversations list the rows were built from, so a row position picks its matching
 * conversation. It then opens ChatActivity with that user name as both the id and the title.
 */
package com.bc.ggj.teacher.chat.chatui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天记录：所有会话，点击进入聊天
 */
public class HomeChatAllHistoryActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private ListView lvConversations;
	private List<EMConversation> conversations = new ArrayList<EMConversation>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_history_activity);
		setCustomActionBar(getLayoutInflater().inflate(R.layout.actionbar_base, null));
		initTopBar();
		centerTV.setText("聊天消息");
		leftTV.setOnClickListener(this);
		lvConversations = (ListView) findViewById(R.id.lvConversations);
		lvConversations.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		conversations = EMChatManager.getInstance().getAllConversations();
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (EMConversation c : conversations) {
			Map<String, String> row = new HashMap<String, String>();
			row.put("name", c.getUserName());
			// A conversation without a last message shows an empty line instead of failing.
			row.put("last", c.getLastMessage() != null ? c.getLastMessage().getText() : "");
			// The unread count is shown only when above zero; a zero count leaves the badge text
			// empty.
			row.put("unread", c.getUnreadMsgCount() > 0 ? c.getUnreadMsgCount() + "" : "");
			rows.add(row);
		}
		lvConversations.setAdapter(new SimpleAdapter(this, rows, R.layout.chat_history_item,
				new String[] { "name", "last", "unread" },
				new int[] { R.id.tvChatName, R.id.tvChatLast, R.id.tvChatUnread }));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, ChatActivity.class);
		intent.putExtra("userId", conversations.get(position).getUserName());
		intent.putExtra("receiverName", conversations.get(position).getUserName());
		intent.putExtra("chatType", 1);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// Only the back view has this listener, so any click that arrives here closes the screen.
		finish();
	}
}
