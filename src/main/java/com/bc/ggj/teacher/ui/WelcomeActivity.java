/*
 * Shows a three-page swipeable intro with a row of page indicators, then sends the user on when
 * any page's button is tapped. onCreate reads the cached teacher, the shared preferences and the
 * stored phone number, builds the three pages and one indicator per page, and hands the pages to
 * an inline PagerAdapter. The page listener keeps the indicators in step and hides them on the
 * last page. Each button calls checkLogin, which either posts two requests, starts the chat login
 * and opens MainActivity, or clears the login flag and opens LoginActivity; in every case the
 * activity then finishes.
 */
package com.bc.ggj.teacher.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.base.URLConfig;
import com.bc.ggj.teacher.model.Teacher;
import com.bc.ggj.teacher.ui.personal.LoginActivity;
import com.bc.ggj.teacher.util.CustomSharedPref;
import com.bc.ggj.teacher.util.LatXYUtil;
import com.bc.ggj.teacher.util.StringUtil;
import com.bc.ggj.teacher.volley.VolleyInterface;
import com.bc.ggj.teacher.volley.VolleyRequest;
import com.easemob.chat.EMChatManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 应用欢迎页
 * 
 */
public class WelcomeActivity extends BaseActivity implements View.OnClickListener {
	
	
	/**
	 * Holds the IsLogin flag and the phone number; checkLogin and addLoginLog write the flag back
	 * as false when the user must log in again.
	 */
	SharedPreferences mShare;

	private static final String devicetype = "1"; // 设备类型
	private static final String reviceType = "1"; // 接收者类型：老师
	/**
	 * Stored phone number, empty if none was saved; uploadDeviceTask sends it as deviceId.
	 */
	private String tel;
	/**
	 * Cached teacher read once in onCreate; it may be null, so checkLogin checks it before the
	 * upload methods use it.
	 */
	private Teacher teacher;
	private Context mContext;
	private ViewPager mViewPager;
	private TextView tvPass1, tvPass2, tvWelCome;
	private LinearLayout mIndicator = null;
	private ImageView[] mIndicators;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_layout);
		teacher = (Teacher)CustomSharedPref.getObj(this, "teacherBean");
		mShare= BaseApplication.getSharedPreferences();
		tel = mShare.getString(BaseApplication.TELEPHONE, "");

		initContext();

		mViewPager = (ViewPager) findViewById(R.id.whatsnew_viewpager);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		mIndicator = (LinearLayout) findViewById(R.id.index_product_images_indicator);
		final LayoutInflater mLi = LayoutInflater.from(this);
		final View view1 = mLi.inflate(R.layout.wel_1, null);
		final View view2 = mLi.inflate(R.layout.wel_2, null);
		final View view3 = mLi.inflate(R.layout.wel_3, null);

		tvPass1 = (TextView) view1.findViewById(R.id.tv_wel1);
		tvPass1.setOnClickListener(this);
		tvPass2 = (TextView) view2.findViewById(R.id.tv_wel2);
		tvPass2.setOnClickListener(this);
		tvWelCome = (TextView) view3.findViewById(R.id.tv_wel3);
		tvWelCome.setOnClickListener(this);

		final ArrayList<View> views = new ArrayList<View>();
		views.add(view1);
		views.add(view2);
		views.add(view3);

		// One indicator per page, each with zero width and weight 1 so the slots share the row
		// equally; every one except the first gets a 25-pixel left gap, so three pages give three
		// slots and two gaps.
		mIndicators = new ImageView[views.size()];
		for (int i = 0; i < views.size(); i++) {
			ImageView imgLength = new ImageView(mContext);
			LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
					0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
			if (i != 0) {
				mParams.leftMargin = 25;
			}
			
			imgLength.setLayoutParams(mParams);
			mIndicators[i] = imgLength;
			// Page 0 is shown first, so only its indicator starts checked.
			if (i == 0) {
				mIndicators[i].setBackgroundResource(R.drawable.checked);
			} else {
				mIndicators[i].setBackgroundResource(R.drawable.unchecked);
			}
			
			mIndicator.addView(imgLength);
		}

		final PagerAdapter mPagerAdapter = new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				// The page views themselves serve as the keys, so an identity test matches what
				// instantiateItem returns.
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				return views.size();
			}

			// Takes the page off the pager but keeps it in the list, so instantiateItem can add
			// the same view back later.
			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView(views.get(position));
			}

			// Adds the prebuilt view for this position and returns it as the key later passed to
			// isViewFromObject.
			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager) container).addView(views.get(position));
				
				return views.get(position);
			}
		};

		mViewPager.setAdapter(mPagerAdapter);
	}

	private void initContext() {
		mContext = this;
	}

	@Override
	public void onClick(View v) {

		// The buttons on all three pages lead to the same login check.
		switch (v.getId()) {
		case R.id.tv_wel1:
			checkLogin();
			break;
		case R.id.tv_wel2:
			checkLogin();
			break;
		case R.id.tv_wel3:
			checkLogin();
			break;
		default:
			break;
		}
	}

	/**
	 * 检查用户登录状态
	 */
	private void checkLogin() {
		boolean isLogin = mShare.getBoolean("IsLogin", false);
		if (isLogin) {
			// 登录环信
			String imName = "";
			String imPassowrd = "";
			// Both chat credentials must be present; without them the flag is reset so the user
			// logs in again.
			if(teacher != null && teacher.getImUserName() != null && teacher.getImPassword() != null){
				imName = teacher.getImUserName();
				imPassowrd = teacher.getImPassword();
				// 环信登录
				addLoginLog();				// 上传登录日志
				uploadDeviceTask();			// 上传消息设备信息
				this.EMchatLoginAction(imName, imPassowrd);
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
			} else {
				// 缺少环信账号信息，重新登录
				isLogin = false;
				mShare.edit().putBoolean("IsLogin", isLogin).commit();
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
		} else {
			Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
			startActivity(intent);
		}
		// Runs after every branch, so pressing back never returns to the intro.
		finish();
	}

	/**
	 * 设置选中的Tip
	 */
	private void setImageBackground(int selectItemsIndex) {
		// Marks only the selected index as checked; for position 1 of 3, indicators 0 and 2 become
		// unchecked.
		for (int i = 0; i < mIndicators.length; i++) {
			if (i == selectItemsIndex) {
				mIndicators[i].setBackgroundResource(R.drawable.checked);
			} else {
				mIndicators[i].setBackgroundResource(R.drawable.unchecked);
			}
		}
	}

	/**
	 * 每次登陆成功之后，都需要上传登录日志，但不需要记录返回信息。不需要返回正确或错误信息
	 */
	protected void addLoginLog() {
		// Posts the teacher id, app type and the current location held by LatXYUtil; the reply is
		// not used.
		String url = URLConfig.BASEADDRESS + "/log/addLoginLog";
		Map<String, String> map = new HashMap<String, String>();
		String userId= teacher.getTeacherId()+"";
		if (StringUtil.isEmpty(userId)) {
			boolean isLogin = false;
			mShare.edit().putBoolean("IsLogin", isLogin).commit();
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		}else{
			map.put("objectType", "1"); // 对象类型：老师
			map.put("objectId", userId);
			map.put("appType", "1");	// 客户端类型
			// The location fields are turned into strings by concatenation from whatever LatXYUtil
			// holds at the time of the call.
			map.put("addressLatitude", LatXYUtil.Lat+"");
			map.put("addressLongitude", LatXYUtil.Long+"");
			map.put("addressInfo", LatXYUtil.address+"");
		}
		// Both callbacks are empty, so success and failure are ignored.
		VolleyRequest.RequestPost(mContext, url, "addLoginLog", map, new VolleyInterface(
				this, VolleyInterface.mListener, VolleyInterface.mErrorListener) {

			@Override
			public void onMySuccess(String result) {

			}

			@Override
			public void onMyError(VolleyError error) {

			}
		});
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			setImageBackground(position);
			switch (position) {
			case 0:
				// Pages 0 and 1 make their button visible and show the indicators; page 2 hides
				// the indicator row, leaving only its own button.
				tvPass1.setVisibility(View.VISIBLE);
				mIndicator.setVisibility(View.VISIBLE);
				break;
			case 1:
				tvPass2.setVisibility(View.VISIBLE);
				mIndicator.setVisibility(View.VISIBLE);
				break;
			case 2:
				mIndicator.setVisibility(View.GONE);
				break;

			default:
				break;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

	}

	/**
	 * 环信服务器登录
	 */
	public void EMchatLoginAction(String username,String password){

		// No callback is passed, so the result of the chat login is not observed here.
		EMChatManager.getInstance().login(username, password, null);
	}

	/**
	 * 上传推送设备信息
	 */
	public void uploadDeviceTask() {
		// Registers the phone number as the device that receives messages for this teacher, with
		// fixed device and receiver types.
		String url = URLConfig.BASEADDRESS + "/message/setMessageDeviceInfo";
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("receiverType", reviceType);
		map.put("receiverId", teacher.getTeacherId()+"");
		map.put("deviceType", devicetype);
		map.put("deviceId", tel);

		VolleyRequest.RequestPost(mContext, url, "addLoginLog", map, new VolleyInterface(
				this, VolleyInterface.mListener, VolleyInterface.mErrorListener) {

			@Override
			public void onMySuccess(String result) {

			}

			@Override
			public void onMyError(VolleyError error) {

			}
		});


	}

}
