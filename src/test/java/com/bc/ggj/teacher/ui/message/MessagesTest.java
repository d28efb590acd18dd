/*
 * Exercises the message tab against a backend server and the chat SDK's EMChatManager. Before
 * every test, parentWrites logs teacher 1 into the app and into chat, then receives two messages
 * from one sender, so each test starts with one conversation holding two unread messages.
 * messageTab opens MainActivity, selects the message tab and returns its child activity under the
 * tag "homeThree". The notification test drives a pull-to-refresh list with the synthetic touches
 * from pull, and the tests call the tab's onResume directly so that the unread badges are read
 * again after reading.
 */
package com.bc.ggj.teacher.ui.message;

import static com.bc.ggj.teacher.Screens.clickItem;
import static com.bc.ggj.teacher.Screens.login;
import static com.bc.ggj.teacher.Screens.nextStarted;
import static com.bc.ggj.teacher.Screens.open;
import static com.bc.ggj.teacher.Screens.text;
import static com.bc.ggj.teacher.Screens.type;
import static com.bc.ggj.teacher.Screens.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.chat.chatui.activity.ChatActivity;
import com.bc.ggj.teacher.chat.chatui.activity.HomeChatAllHistoryActivity;
import com.bc.ggj.teacher.ui.MainActivity;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** The 消息 tab: unread counts, notifications, chat. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	/**
	 * Started in startServer and shared by all tests in the class.
	 */
	private static BackendServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = BackendServer.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void parentWrites() {
		login(1);
		// Logging out before the chat login makes each test begin a new chat session.
		EMChatManager.getInstance().logout();
		EMChatManager.getInstance().login("t13800000001", "im123456", null);
		// Both messages come from sender p100, which makes one conversation with 2 unread, the
		// figure the tab and history checks expect.
		EMChatManager.getInstance().receiveMessage(EMMessage.createReceiveMessage("老师好", "p100"));
		EMChatManager.getInstance().receiveMessage(EMMessage.createReceiveMessage("孩子几点上课？", "p100"));
	}

	private static HomeMessageActivity messageTab() {
		MainActivity main = open(MainActivity.class, new Intent());
		main.findViewById(R.id.main_tab_message).performClick();
		return (HomeMessageActivity) main.getLocalActivityManager().getActivity("homeThree");
	}

	/** A finger pulling across the list, from one height to another. */
	private static void pull(View list, float from, float to) {
		// Every event carries the same timestamp; a one-pixel move comes before the jump to the
		// target height, so the gesture is a drag from its start. Going from 400 to 100 pulls
		// upward, from 100 to 400 downward.
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, from, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, from + 1, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, to, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, to, 0));
	}

	@Test
	public void tabShowsUnreadNotificationsAndChats() throws Exception {
		HomeMessageActivity tab = messageTab();
		// The notification badge is awaited; once it shows, 3 notifications and 2 chat messages
		// are unread, and the red dot on the main host must be visible too.
		waitFor(() -> tab.findViewById(R.id.tvUnReadMsg).getVisibility() == View.VISIBLE);
		assertEquals("3", text(tab, R.id.tvUnReadMsg));
		assertEquals("2", text(tab, R.id.tvUnReadChat));
		assertEquals(View.VISIBLE, MainActivity.instance.findViewById(R.id.main_red_point).getVisibility());
	}

	@Test
	public void notificationsArePagedRefreshedAndRead() throws Exception {
		HomeMessageActivity tab = messageTab();
		tab.findViewById(R.id.llNotification).performClick();
		PushMessageActivity push = open(PushMessageActivity.class, nextStarted());
		ListView list = (ListView) push.findViewById(R.id.push_msg_lv);
		// A count of 12 is the header, ten notifications and the footer; position 1 holds the
		// newest.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 12);
		View newest = list.getAdapter().getView(1, null, list);
		assertEquals("第12条消息", text(newest, R.id.msg_tv_info));

		// Selecting the last entry and laying the list out at 320×480 put it at its bottom, so the
		// upward pull happens at the end of the list.
		list.setSelection(list.getAdapter().getCount() - 1);
		list.layout(0, 0, 320, 480);
		pull(list, 400, 100); // up at the bottom: load more, the second page joins the first
		waitFor(() -> list.getAdapter().getCount() == 14);
		// Fourteen entries mean 12 notifications, and position 12 holds the last of them, the
		// oldest.
		assertEquals("第1条消息", text(list.getAdapter().getView(12, null, list), R.id.msg_tv_info));

		list.setSelection(0);
		list.layout(0, 0, 320, 480);
		// Pulling down at the top reloads the first page only, so the count falls back to 12.
		pull(list, 100, 400); // down at the top: refresh, back to the first page
		waitFor(() -> list.getAdapter().getCount() == 12);

		// onResume is called directly so the tab reads the unread count again after the list was
		// opened.
		tab.onResume();
		waitFor(() -> tab.findViewById(R.id.tvUnReadMsg).getVisibility() == View.GONE);
	}

	@Test
	public void chatIsReadAndAnswered() throws Exception {
		HomeMessageActivity tab = messageTab();
		tab.findViewById(R.id.llMessage).performClick();
		HomeChatAllHistoryActivity history = open(HomeChatAllHistoryActivity.class, nextStarted());
		ListView conversations = (ListView) history.findViewById(R.id.lvConversations);
		// Both messages came from one sender, so the history shows a single row.
		assertEquals(1, conversations.getAdapter().getCount());
		View row = conversations.getAdapter().getView(0, null, conversations);
		assertEquals("p100", text(row, R.id.tvChatName));
		assertEquals("孩子几点上课？", text(row, R.id.tvChatLast));
		assertEquals("2", text(row, R.id.tvChatUnread));

		clickItem(conversations, 0);
		ChatActivity chat = open(ChatActivity.class, nextStarted());
		ListView messages = (ListView) chat.findViewById(R.id.lvMessages);
		// Opening the chat lists both messages and leaves the SDK with no unread messages.
		assertEquals(2, messages.getAdapter().getCount());
		assertEquals(0, EMChatManager.getInstance().getUnreadMsgsCount());

		// An empty input is ignored, so the list keeps its 2 messages.
		chat.findViewById(R.id.btnSend).performClick(); // nothing typed: nothing sent
		assertEquals(2, messages.getAdapter().getCount());
		// The typed reply is stored in the conversation as the third message and shown as the
		// third list item with the "我：" prefix.
		type(chat.getWindow().getDecorView(), R.id.etContent, "下午三点");
		chat.findViewById(R.id.btnSend).performClick();
		assertEquals(3, EMChatManager.getInstance().getConversation("p100").getAllMessages().size());
		assertEquals("我：下午三点", messages.getAdapter().getItem(2));

		// After the chat was read, the chat badge is hidden.
		tab.onResume();
		assertEquals(View.GONE, tab.findViewById(R.id.tvUnReadChat).getVisibility());
	}
}
