/*
 * Main screen built as an ActivityGroup with five bottom buttons. Buttons, TAGS and PAGES are
 * matched by index. Each TabHost tab has a blank content view, and the real page is an activity
 * started through the LocalActivityManager whose window is placed in main_content. Clicking a
 * button switches the tab, which fires onTabChanged, and recolours the buttons. At startup one
 * location fix is taken and written to LatXYUtil's static fields for other screens to read.
 */
package com.bc.ggj.teacher.ui;

import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.ui.course.HomeCourseManagerActivity;
import com.bc.ggj.teacher.ui.home.HomeActivity;
import com.bc.ggj.teacher.ui.lesson.HomeLessonActivity;
import com.bc.ggj.teacher.ui.message.HomeMessageActivity;
import com.bc.ggj.teacher.ui.personal.HomePersonalActivity;
import com.bc.ggj.teacher.util.ActivityStack;
import com.bc.ggj.teacher.util.LatXYUtil;
import com.easemob.chat.EMChatManager;

/**
 * 主界面：底部五个标签（课程、上课、首页、消息、我），每个标签页是一个内嵌的Activity
 */
@SuppressWarnings("deprecation")
public class MainActivity extends ActivityGroup implements View.OnClickListener,
		TabHost.OnTabChangeListener, TabHost.TabContentFactory {

	/**
	 * Set in onCreate and never cleared, so it refers to the most recently created MainActivity.
	 */
	public static MainActivity instance = null;
	public TabHost tabHost;
	/** 标签页的tag，与底部按钮一一对应 */
	private static final String[] TAGS = { "homeOne", "homeTwo", "home", "homeThree", "homeFour" };
	/** 标签页的Activity，尚未加入的为null */
	private static final Class<?>[] PAGES = { HomeCourseManagerActivity.class, HomeLessonActivity.class,
			HomeActivity.class, HomeMessageActivity.class, HomePersonalActivity.class };
	/**
	 * Index of the home page in TAGS, PAGES and buttons; the three arrays are matched by position,
	 * so their orders must agree.
	 */
	private static final int HOME = 2;
	private TextView[] buttons;
	private FrameLayout content;
	private View redPoint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_activity);
		instance = this;
		ActivityStack.getInstance().addActivity(this);
		// 启动时定位一次，位置存入 LatXYUtil（场地、需求的距离由此算出）
		final LocationManagerProxy manager = LocationManagerProxy.getInstance(this);
		// Asks for updates at most every 60 000 ms or 10 m, but the listener unregisters itself
		// and destroys the manager on the first callback, so at most one fix is used.
		manager.requestLocationData("lbs", 60 * 1000, 10, new AMapLocationListener() {
			@Override
			public void onLocationChanged(AMapLocation location) {
				manager.removeUpdates(this);
				manager.destroy();
				// A fix is stored only when present with error code 0; otherwise LatXYUtil keeps
				// whatever it held before.
				if (location != null && location.getAMapException().getErrorCode() == 0) {
					LatXYUtil.Lat = location.getLatitude();
					LatXYUtil.Long = location.getLongitude();
					LatXYUtil.address = location.getAddress();
				}
			}

			// Only the AMapLocation overload is used; this plain Location callback is ignored.
			@Override
			public void onLocationChanged(Location location) {
			}
		});
		content = (FrameLayout) findViewById(R.id.main_content);
		redPoint = findViewById(R.id.main_red_point);
		buttons = new TextView[] { (TextView) findViewById(R.id.main_tab_course),
				(TextView) findViewById(R.id.main_tab_lesson), (TextView) findViewById(R.id.main_tab_home),
				(TextView) findViewById(R.id.main_tab_message), (TextView) findViewById(R.id.main_tab_personal) };
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup(getLocalActivityManager());
		for (int i = 0; i < TAGS.length; i++) {
			buttons[i].setOnClickListener(this);
			// A null page gets no tab but its button still gets the listener; onClick skips it
			// because of the same null check.
			if (PAGES[i] != null) {
				tabHost.addTab(tabHost.newTabSpec(TAGS[i]).setIndicator(TAGS[i])
						.setContent(this));
			}
		}
		tabHost.setOnTabChangedListener(this);
		// The direct onTabChanged call places the home page's window in main_content right after
		// setup, in addition to whatever the tab switch triggers.
		if (PAGES[HOME] != null) {
			tabHost.setCurrentTabByTag(TAGS[HOME]);
			onTabChanged(TAGS[HOME]);
		}
		// The highlight is set whether or not a home page exists.
		setBackground(HOME);
	}

	/**
	 * 标签自身的内容为空，页面由onTabChanged放入main_content
	 */
	@Override
	public View createTabContent(String tag) {
		// Every tab's own content is a blank view; the visible page is held in main_content
		// instead.
		return new View(this);
	}

	/**
	 * 切换标签时启动（或恢复）对应的Activity并显示其界面
	 */
	@Override
	public void onTabChanged(String tag) {
		for (int i = 0; i < TAGS.length; i++) {
			if (TAGS[i].equals(tag) && PAGES[i] != null) {
				// The tag doubles as the LocalActivityManager id, so each tab has one activity;
				// with FLAG_ACTIVITY_SINGLE_TOP a page already running under that id is reused
				// instead of recreated, keeping its state across switches.
				Window window = getLocalActivityManager().startActivity(tag,
						new Intent(this, PAGES[i]).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
				// Only one page view is attached at a time: the previous page's decor view is
				// removed before the new one is added.
				content.removeAllViews();
				content.addView(window.getDecorView());
			}
		}
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < buttons.length; i++) {
			// Buttons are matched by identity to find their index; clicking the tab that is
			// already current does not change the TabHost, so the listener does not fire again.
			if (buttons[i] == v && PAGES[i] != null) {
				tabHost.setCurrentTabByTag(TAGS[i]);
				setBackground(i);
			}
		}
	}

	/**
	 * 高亮第n个底部按钮
	 */
	public void setBackground(int n) {
		for (int i = 0; i < buttons.length; i++) {
			// Selected button orange, every other button grey.
			buttons[i].setTextColor(i == n ? Color.parseColor("#ff9020") : Color.parseColor("#666666"));
		}
	}

	/**
	 * 未读聊天消息总数
	 */
	public int getUnreadMsgCountTotal() {
		return EMChatManager.getInstance().getUnreadMsgsCount();
	}

	/**
	 * 消息按钮上的红点
	 */
	public void updateRedPointState(boolean show) {
		redPoint.setVisibility(show ? View.VISIBLE : View.GONE);
	}
}
