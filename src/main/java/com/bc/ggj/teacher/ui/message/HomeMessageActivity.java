/*
 * Shows the message tab, with one entry for pushed notifications and one for chat, each carrying
 * an unread badge. The stored teacher object is read once in onCreate. On every resume the chat
 * count is taken from the running MainActivity and the notification count is requested from the
 * server. The replies update the badges and can switch on MainActivity's red point. Tapping an
 * entry opens the matching list screen, and two back presses within two seconds end the process.
 */
package com.bc.ggj.teacher.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.base.URLConfig;
import com.bc.ggj.teacher.chat.chatui.activity.HomeChatAllHistoryActivity;
import com.bc.ggj.teacher.model.Teacher;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.bc.ggj.teacher.ui.MainActivity;
import com.bc.ggj.teacher.util.CustomSharedPref;
import com.bc.ggj.teacher.util.StringUtil;
import com.bc.ggj.teacher.util.ToastUtil;
import com.bc.ggj.teacher.volley.VolleyInterface;
import com.bc.ggj.teacher.volley.VolleyRequest;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页面沟通消息页面
 * 
 */
public class HomeMessageActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Title bar views: the right one is hidden in initView and the center one shows the title.
	 */
	private TextView right;
	private TextView center;

	LinearLayout llNotification, llMessage;
	
	/**
	 * Read from CustomSharedPref under the key "teacherBean" and possibly null; onResume checks it
	 * before any request uses it.
	 */
	Teacher teacherBean;
	
	TextView tvUnReadMsg;
	TextView tvUnReadChat;
	
	/**
	 * Last known counts. unreadChatNum keeps its previous value (0 at first) whenever
	 * MainActivity.instance is null.
	 */
	int unreadMsgNum = 0;
	int unreadChatNum = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_message_layout);
		mContext = this;
		teacherBean = (Teacher) CustomSharedPref.getObj(mContext,
				"teacherBean");
		initView();
	}

	private void initView() {
		right = (TextView) findViewById(R.id.tv_right);
		center = (TextView) findViewById(R.id.tv_center);
		right.setVisibility(View.GONE);
		center.setText("消息");
		llNotification = (LinearLayout) findViewById(R.id.llNotification);
		llMessage = (LinearLayout) findViewById(R.id.llMessage);
		llNotification.setOnClickListener(this);
		llMessage.setOnClickListener(this);
		tvUnReadMsg = (TextView) findViewById(R.id.tvUnReadMsg);
		tvUnReadChat = (TextView) findViewById(R.id.tvUnReadChat);
	}
	
	/**
	 * 获取未读通知消息数
	 */
	public void getUnreadMessageNum() {
		// Sends a POST with receiverType "1" and the teacher id. The reply is either an error
		// object containing "errorId" or an object whose int field "result" is the count.
		String url = URLConfig.BASEADDRESS + "/message/getUnreadMessageNum";
		Map<String, String> maps = new HashMap<>();
		maps.put("receiverType", "1");
		maps.put("receiverId", teacherBean.getTeacherId() + "");
		VolleyRequest.RequestPost(mContext, url, "getUnreadMessageNum", maps,
				new VolleyInterface(mContext, VolleyInterface.mListener,
						VolleyInterface.mErrorListener) {

					@Override
					public void onMySuccess(String result) {
						// The raw text is checked before parsing. Only errorId "-99" shows a
						// toast; any other error leaves the badge as it was.
						if (result.contains("errorId")) {
							com.bc.ggj.teacher.model.Error error = new Gson().fromJson(result,
									com.bc.ggj.teacher.model.Error.class);
							if (error.getErrorId().equals("-99")) {
								ToastUtil.showShort(mContext, "服务器异常");
							}
						} else {
							try {
								JSONObject jsonObj = new JSONObject(result);
								unreadMsgNum = jsonObj.getInt("result");
								if (unreadMsgNum > 0) {
									// The badge is capped at two characters, so 5 shows "5" and 12
									// shows "9+".
									tvUnReadMsg
											.setText(unreadMsgNum > 9 ? "9+"
													: unreadMsgNum + "");
									tvUnReadMsg.setVisibility(View.VISIBLE);
									// This method only ever passes true, so a count of zero does
									// not clear MainActivity's red point from here.
									if(MainActivity.instance != null)
									{
										MainActivity.instance.updateRedPointState(true);
									}
								} else {
									tvUnReadMsg.setVisibility(View.GONE);
								}

							} catch (JSONException e) {
								e.printStackTrace();
								// An unparsable reply hides the badge rather than showing a stale
								// number.
								tvUnReadMsg.setVisibility(View.GONE);
							}
						}
					}

					@Override
					public void onMyError(VolleyError error) {
						tvUnReadMsg.setVisibility(View.GONE);
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The chat unread total comes from the running MainActivity and is re-read on every
		// resume, so the badge follows chats read on other screens.
		if(MainActivity.instance != null)
		{
			unreadChatNum = MainActivity.instance.getUnreadMsgCountTotal();
		}
		
		if (unreadChatNum > 0) {
			tvUnReadChat.setText(unreadChatNum > 9 ? "9+"
					: unreadChatNum + "");
			tvUnReadChat.setVisibility(View.VISIBLE);
		} else {
			tvUnReadChat.setVisibility(View.GONE);
		}
		
		// The notification count is only fetched when a teacher object was stored; otherwise the
		// null is just logged.
		if (teacherBean != null && !StringUtil.isEmpty(teacherBean.getTeacherId() + "")) {
			getUnreadMessageNum();
		} else {
			Log.i("zcx", "teacherBean=" + teacherBean);
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llNotification:
			startActivity(new Intent(mContext, PushMessageActivity.class));
			break;
		case R.id.llMessage:
			startActivity(new Intent(mContext,
					HomeChatAllHistoryActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * Time of the last back press that showed the toast. It starts at 0, so the first press always
	 * shows the toast.
	 */
	private long mExitTime;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 退出程序

		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// With a press at time t, a second press at t+1500 ms exits, while one at t+2500 ms
			// shows the toast again and restarts the window.
			if (System.currentTimeMillis() - mExitTime > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				// Ends the whole process, not only this activity.
				System.exit(0);
			}

		} else {
			// Other keys get default handling, while the back key is always consumed by returning
			// true.
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

}
