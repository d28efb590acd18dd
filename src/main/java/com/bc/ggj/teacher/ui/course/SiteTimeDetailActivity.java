/*
 * Shows the chosen site's name and address above a list of scheduled times, both read from the
 * static lists Constant.customSiteInfos and Constant.courseSchedulesList shared with earlier
 * screens. onCreate sets up the title bar, then initView binds the adapter to those lists, sizes
 * the list view to its content and fills in the site fields. The right title button finishes every
 * registered screen except MainActivity. The left button clears both shared lists and closes this
 * screen. The buy button keeps MainActivity and SiteStateActivity, finishes the other registered
 * screens and opens BuySiteActivity.
 */
package com.bc.ggj.teacher.ui.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.adapter.SiteTimeDetailAdapter;
import com.bc.ggj.teacher.base.Constant;
import com.bc.ggj.teacher.model.AgencyPlace;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.bc.ggj.teacher.util.ActivityStack;
import com.bc.ggj.teacher.util.ListUtil;

public class SiteTimeDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private View actionbar;
	private LayoutInflater infalter;

	private TextView tvLeft, tvTitle, tvRight, tvPlaceName, tvPlaceAddress,
			tvBuy;

	SiteTimeDetailAdapter siteTimeDetailAdapter;
	ListView lvSiteInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.site_time_detail_layout);
		ActivityStack.getInstance().addActivity(this);
		infalter = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		initTitle();
		initView();
	}

	private void initTitle() {
		tvLeft = (TextView) findViewById(R.id.tvLeft);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvRight = (TextView) findViewById(R.id.tvRight);
		tvLeft.setOnClickListener(this);
		tvTitle.setText("安排时间和场地");
		tvRight.setOnClickListener(this);
	}

	private void initView() {
		tvPlaceName = (TextView) findViewById(R.id.tvPlaceName);
		tvPlaceAddress = (TextView) findViewById(R.id.tvPlaceAddress);
		// The adapter is given the static lists themselves, so it shows whatever the earlier
		// screens put in them.
		siteTimeDetailAdapter = new SiteTimeDetailAdapter(mContext,
				Constant.customSiteInfos, Constant.courseSchedulesList);
		lvSiteInfo = (ListView) findViewById(R.id.lvSiteInfo);
		lvSiteInfo.setAdapter(siteTimeDetailAdapter);

		tvBuy = (TextView) findViewById(R.id.tvBuy);
		tvBuy.setOnClickListener(this);

		// Runs after setAdapter because the height is measured from the adapter's rows.
		setListHeight();

		// 显示场地信息
		if (Constant.courseSchedulesList.size() > 0
				&& Constant.customSiteInfos.size() > 0) {
			// The name and address come from the first site only, and only when both shared lists
			// have entries; otherwise both fields are blank.
			AgencyPlace agencyPlace = Constant.customSiteInfos.get(0)
					.getAgencyPlace();
			tvPlaceName.setText(agencyPlace.getAgencyName());
			tvPlaceAddress.setText(agencyPlace.getAgencyAddress());
		} else {
			tvPlaceName.setText("");
			tvPlaceAddress.setText("");
		}
	}

	/**
	 * 根据列表内容设置listview的高度
	 */
	public void setListHeight() {
		ViewGroup.LayoutParams para = ListUtil.getListViewHeight(siteTimeDetailAdapter,
				lvSiteInfo);
		lvSiteInfo.setLayoutParams(para);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Finishes every registered screen but the tab host.
		case R.id.tvRight:
			String[] tabs = { "MainActivity" };
			ActivityStack.getInstance().finishActivities(tabs);
			break;

		// The back button clears the shared site and schedule lists and finishes this activity.
		case R.id.tvLeft:
			if (!Constant.customSiteInfos.isEmpty())
				Constant.customSiteInfos.clear();
			Constant.courseSchedulesList.clear();
			finish();
			break;

		case R.id.tvBuy: // 立即购买键，跳转到购买场地页面
			// The two shared lists are left untouched here, unlike the back button.
			String[] tabs1 = { "MainActivity", "SiteStateActivity" };
			ActivityStack.getInstance().finishActivities(tabs1);
			Intent intent = new Intent(SiteTimeDetailActivity.this,
					BuySiteActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

}
