/*
 * Displays one requirement passed in by FindStudentActivity and offers three actions on it: open
 * the address on FindStudentPlaceActivity, open a call popup, or start a chat. setRequirement
 * fills the views and then fetches the parent record, whose IM user name is kept in imUser. The
 * chat button uses that name, or requests the parent record again while it is still empty.
 */
package com.bc.ggj.teacher.ui.home;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.base.URLConfig;
import com.bc.ggj.teacher.chat.chatui.activity.ChatActivity;
import com.bc.ggj.teacher.model.Parent;
import com.bc.ggj.teacher.model.Requirement;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.bc.ggj.teacher.util.DateUtil;
import com.bc.ggj.teacher.util.PortraitLoad;
import com.bc.ggj.teacher.util.StringUtil;
import com.bc.ggj.teacher.volley.VolleyInterface;
import com.bc.ggj.teacher.volley.VolleyRequest;
import com.google.gson.Gson;

public class FindStudentInfoActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView back;
	private TextView title, right;
	private TextView tvTel;
	private TextView tvName;
	private TextView tvRemarks;
	private TextView tvContact;
	private TextView tvChatNow;
	private TextView tvCategory;
	private TextView tvHopePlace;
	private TextView tvCourseTime;
	private TextView tvParentName;
	private TextView tvStudentAge;
	private Requirement requirement;
	private PopupWindow popupWindow;
	private View view;
	private ImageView ivPortrait;
	private RelativeLayout rlHopePlace;
	private String imUser = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_student_info_layout);
		// The extra is the Serializable put under "requirement" by
		// FindStudentActivity.onItemClick; initView must run before setRequirement, which writes
		// into the views it looks up.
		requirement = (Requirement) getIntent().getExtras().get("requirement");
		initView();
		initListener();
		setRequirement(requirement);
	}

	private void setRequirement(Requirement requirement) {
		// Each optional text field is written only when non-empty, so empty fields keep whatever
		// the layout shows by default.
		if (!StringUtil.isEmpty(requirement.getContactPhone())) {
			tvTel.setText(requirement.getContactPhone());
		}
		if (!StringUtil.isEmpty(requirement.getParentName())) {
			tvParentName.setText(requirement.getParentName());
		}
		if (!StringUtil.isEmpty(requirement.getContactName())) {
			tvName.setText(requirement.getContactName());
		}
		if (!StringUtil.isEmpty(requirement.getRemark())) {
			tvRemarks.setText(requirement.getRemark());
		}
		if (!StringUtil.isEmpty(requirement.getAddressInfo())) {
			tvHopePlace.setText(requirement.getAddressInfo());
		}
		if (!StringUtil.isEmpty(requirement.getParentPortrait())) {
			PortraitLoad.RoundImage(requirement.getParentPortrait(), ivPortrait,
					this);
		}
		if (!StringUtil.isEmpty(requirement.getCategoryName())) {
			tvCategory.setText(requirement.getCategoryName());
		}
		// Age and creation time are always written, without an emptiness check.
		tvStudentAge.setText(requirement.getStudentAge() + "岁");
		tvCourseTime.setText(DateUtil.gettimeHHMM(requirement.getCreatedTime()
				+ ""));
		// Started last so that the screen is already filled while the parent record loads.
		getParentInfo();
	}

	private void getParentInfo() {
		// The parent id from the requirement is the only path segment.
		String url = URLConfig.BASEADDRESS + "/parent/getParent/%s";
		VolleyRequest.RequestGet(mContext,
				String.format(url, requirement.getParentId() + ""), "getParent",
				new VolleyInterface(mContext, VolleyInterface.mListener,
						VolleyInterface.mErrorListener) {

					@Override
					public void onMySuccess(String result) {
						// An "errorId" body goes to getParent() and leaves imUser unchanged.
						if (result.contains("errorId")) {
							getParent();
						} else {
							Parent data = new Gson().fromJson(result,
									Parent.class);
							// imUser stays "" until this request succeeds; "立即聊聊" before that, or
							// after a failure, requests the parent info again instead of opening the chat.
							imUser = data.getImUserName();
						}
					}

					@Override
					public void onMyError(VolleyError error) {
						// Only a toast is shown; imUser keeps its previous value, so the chat
						// button can trigger another attempt.
						Toast.makeText(FindStudentInfoActivity.this, "网络连接失败，请稍后重试",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		tvTel = (TextView) findViewById(R.id.tvTel);
		tvName = (TextView) findViewById(R.id.tvName);
		tvRemarks = (TextView) findViewById(R.id.tvRemarks);
		tvContact = (TextView) findViewById(R.id.tvContact);
		tvChatNow = (TextView) findViewById(R.id.tvChatNow);
		tvCategory = (TextView) findViewById(R.id.tvCategory);
		tvHopePlace = (TextView) findViewById(R.id.tvHopePlace);
		tvCourseTime = (TextView) findViewById(R.id.tvCourseTime);
		tvParentName = (TextView) findViewById(R.id.tvParentName);
		tvStudentAge = (TextView) findViewById(R.id.tvStudentAge);
		ivPortrait = (ImageView) findViewById(R.id.ivPortrait);
		rlHopePlace = (RelativeLayout) findViewById(R.id.rlHopePlace);
		title = (TextView) findViewById(R.id.title);
		title.setText("生源详情");
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
	}

	/**
	 * 初始化监听器
	 */
	private void initListener() {
		// The back button's listener is already set in initView.
		tvChatNow.setOnClickListener(this);
		tvContact.setOnClickListener(this);
		rlHopePlace.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:// 返回
			finish();
			break;
		case R.id.rlHopePlace:// 地址的查看
			Intent place = new Intent(this, FindStudentPlaceActivity.class);
			// Coordinates go out under "lat" and "lng" as stored on the requirement.
			place.putExtra("lat", requirement.getAddressLatitude());
			place.putExtra("lng", requirement.getAddressLongitude());
			startActivity(place);
			break;
		case R.id.tvContact:// 联系ta
			showCall();
			break;
		case R.id.tvChatNow:// 立即聊聊
			// Without an IM user name the chat cannot be addressed, so the tap re-requests the
			// parent record instead and the user has to tap again.
			if (StringUtil.isEmpty(imUser)) {
				getParentInfo();
				break;
			}
			String parentId = requirement.getParentId() + "";
			String parentNickname = requirement.getContactName();
			String parentPortait = requirement.getParentPortrait();
			Intent intent = new Intent(this, ChatActivity.class);
			// The parent's IM user name goes under "userId"; name and portrait come from the
			// requirement rather than the fetched record.
			intent.putExtra("userId", imUser);
			intent.putExtra("receiverName", parentNickname);
			intent.putExtra("receiverPortrait", parentPortait);
			intent.putExtra("chatType", 1);
			startActivity(intent);
			break;
		}
	}

	/**
	 * 显示电话对话框
	 */
	private void showCall() {
		// Each call inflates a new view and builds a new window.
		if (popupWindow != null) {
			popupWindow = null;
		}
		view = LayoutInflater.from(this).inflate(R.layout.call_pop_layout, null);
		View vCancel = (View) view.findViewById(R.id.vCancel);
		TextView tvCancel = (TextView) view.findViewById(R.id.tvCancel);
		TextView tvCall = (TextView) view.findViewById(R.id.tvCall);
		tvCall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_DIAL opens the dialer with the number filled in; it does not place the
				// call.
				Intent intent = new Intent(
						"android.intent.action.DIAL",
						Uri.parse("tel:000-00000000"));
				startActivity(intent);
				callDissmiss();
			}
		});
		tvCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				callDissmiss();
			}
		});
		vCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				callDissmiss();
			}
		});
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// tvParentName only supplies the window to attach to; with NO_GRAVITY at 0,0 and
		// MATCH_PARENT size the popup covers the screen.
		popupWindow.showAtLocation(tvParentName, Gravity.NO_GRAVITY, 0, 0);
	}

	/**
	 * 拨打电话的PopupWindow消失
	 */
	private void callDissmiss() {
		// Clearing the field after dismiss makes a second tap on any of the three close targets a
		// no-op.
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
