/*
 * Shows two child activities as the two swipeable pages of a ViewPager, with a pair of header tabs
 * kept in step with the visible page. A LocalActivityManager starts both children during onCreate
 * and hands their window decor views to the pager as pages. Clicking a tab moves the pager, and a
 * page change recolours the tabs. The manager must receive dispatchCreate before any child is
 * started and dispatchDestroy when this screen is destroyed.
 */
package com.bc.ggj.teacher.ui.personal;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录：最近联系、我的学员两页
 */
@SuppressWarnings("deprecation")
public class AddressListActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Owns the lifecycles of the two embedded child activities; it is created in onCreate and read
	 * again in onDestroy.
	 */
	LocalActivityManager manager = null;
	private ViewPager viewpager;
	private TextView tvRecent, tvStudent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_list_activity);
		// The second argument puts the manager in single mode, so only one embedded activity is
		// resumed at a time.
		manager = new LocalActivityManager(this, true);
		// This must run before startActivity below, so the children can get back any saved state
		// of their own.
		manager.dispatchCreate(savedInstanceState);
		setCustomActionBar(getLayoutInflater().inflate(R.layout.actionbar_base, null));
		initTopBar();
		centerTV.setText("通讯录");
		leftTV.setOnClickListener(this);
		tvRecent = (TextView) findViewById(R.id.tvRecent);
		tvStudent = (TextView) findViewById(R.id.tvStudent);
		tvRecent.setOnClickListener(this);
		tvStudent.setOnClickListener(this);
		viewpager = (ViewPager) findViewById(R.id.vpAddressList);
		final List<View> pages = new ArrayList<View>();
		// Page order matters: index 0 is the recent-contacts child and index 1 the student child,
		// and both setColor and onClick rely on those positions.
		pages.add(manager.startActivity("A", new Intent(this, AddressListRecentActivity.class)).getDecorView());
		pages.add(manager.startActivity("B", new Intent(this, AddressListStudentActivity.class)).getDecorView());
		viewpager.setAdapter(new PagerAdapter() {
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// The same View instance is returned, so the identity check in isViewFromObject
				// matches it to its page.
				container.addView(pages.get(position), 0);
				return pages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Only the view is detached; the child activity stays alive in the manager, and
				// the page can be added again later.
				container.removeView(pages.get(position));
			}

			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		});
		viewpager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setColor(position);
			}
		});
		// The listener only fires on a page change, so the first tab is coloured here for the
		// initial page 0.
		setColor(0);
	}

	private void setColor(int page) {
		// For page 1, tvRecent gets the grey #666666 and tvStudent the highlight #ff7f00; any
		// other value turns both grey.
		tvRecent.setTextColor(Color.parseColor(page == 0 ? "#ff7f00" : "#666666"));
		tvStudent.setTextColor(Color.parseColor(page == 1 ? "#ff7f00" : "#666666"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvRecent:
			viewpager.setCurrentItem(0);
			break;
		case R.id.tvStudent:
			viewpager.setCurrentItem(1);
			break;
		default:
			// Besides the two tabs, leftTV is the only other view given this listener here, so
			// tapping it closes the screen.
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passes whether this screen is finishing, so the embedded children are torn down the same
		// way.
		manager.dispatchDestroy(isFinishing());
	}
}
