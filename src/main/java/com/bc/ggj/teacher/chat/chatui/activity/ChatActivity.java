/*
 * Opens a one-to-one chat with the id passed as "userId". It loads that conversation from
 * EMChatManager, marks it read and shows every message as a line of text. Sending builds a text
 * message for the same id, clears the input, then rebuilds the whole line list from the
 * conversation. The list view reads the lines field through an ArrayAdapter, so lines must be
 * filled before notifyDataSetChanged is called.
 */
package com.bc.ggj.teacher.chat.chatui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.bc.ggj.teacher.util.StringUtil;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天界面：与"userId"的单聊，标题为"receiverName"
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {

	private String userId;
	private String receiverName;
	private EMConversation conversation;
	private ListView lvMessages;
	private EditText etContent;
	private ArrayAdapter<String> adapter;
	private List<String> lines = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_activity);
		setCustomActionBar(getLayoutInflater().inflate(R.layout.actionbar_base, null));
		initTopBar();
		userId = getIntent().getStringExtra("userId");
		receiverName = getIntent().getStringExtra("receiverName");
		// Falls back to the id as the title when no name was passed.
		centerTV.setText(StringUtil.isEmpty(receiverName) ? userId : receiverName);
		leftTV.setOnClickListener(this);
		lvMessages = (ListView) findViewById(R.id.lvMessages);
		etContent = (EditText) findViewById(R.id.etContent);
		findViewById(R.id.btnSend).setOnClickListener(this);
		adapter = new ArrayAdapter<String>(this, R.layout.chat_item, R.id.tvChatText, lines);
		lvMessages.setAdapter(adapter);
		conversation = EMChatManager.getInstance().getConversation(userId);
		conversation.markAllMessagesAsRead();
		showMessages();
	}

	private void showMessages() {
		lines.clear();
		for (EMMessage message : conversation.getAllMessages()) {
			// A message from userId is labelled with receiverName; any other sender is the current
			// user, labelled "我".
			lines.add((userId.equals(message.getFrom()) ? receiverName : "我") + "：" + message.getText());
		}
		adapter.notifyDataSetChanged();
		// Scrolls to the last line so the newest message is visible.
		lvMessages.setSelection(lines.size() - 1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.btnSend:
			// Trimmed so that input made only of spaces counts as empty and is not sent.
			String text = etContent.getText().toString().trim();
			if (!StringUtil.isEmpty(text)) {
				EMChatManager.getInstance().sendMessage(EMMessage.createTxtSendMessage(text, userId));
				etContent.setText("");
				showMessages();
			}
			break;
		default:
			break;
		}
	}
}
