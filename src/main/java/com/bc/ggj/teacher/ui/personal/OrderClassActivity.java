/*
 * Shows a teacher's orders as three pages (all, in progress, ended), each the window of a child
 * activity started through a LocalActivityManager and placed in a ViewPager. A cursor image
 * follows page scrolling, and the three count labels are recoloured when a page is selected. Two
 * title tabs set classType to 1 or 2. When the value changes, each child list's static instance is
 * refreshed and the counts are fetched again from the server. The static instance must be set
 * before the first request, because the request reads classType through it.
 */
package com.bc.ggj.teacher.ui.personal;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.base.URLConfig;
import com.bc.ggj.teacher.model.OrderNumStat;
import com.bc.ggj.teacher.model.Teacher;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.bc.ggj.teacher.util.CustomSharedPref;
import com.bc.ggj.teacher.util.ToastUtil;
import com.bc.ggj.teacher.volley.VolleyInterface;
import com.bc.ggj.teacher.volley.VolleyRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Host screen that owns the child list activities and the shared classType filter.
 */
public class OrderClassActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Static handle to the live screen, assigned in onCreate and read back by the count request.
	 */
	public static OrderClassActivity instance = null;
	private ViewPager viewpager;
	private ImageView activeBar = null; // 动画图片
	/**
	 * Initial cursor shift of one third of the screen width, set in findView.
	 */
	private int offset;// 动画图片偏移量
	private int imageWidth;
	LocalActivityManager manager = null;
	public Context mContext;
	/**
	 * Filter sent to the server: 1 for the left title tab, 2 for the right one.
	 */
	public int classType = 1;
	Teacher teacherBean;
	private TextView tvOne;
	private TextView tvTwo;
	private TextView tvThree;
	ColorStateList csl;
	ImageView ivRedOne;
	ImageView ivRedTwo;
	ImageView ivRedThree;
	TextView tvTitleOne;
	TextView tvTitleTwo;
	RelativeLayout rlOne;
	RelativeLayout rlTwo;
	RelativeLayout rlThree;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_class_layout);
		// The true argument puts the manager in single mode, and it receives the saved state
		// before any child is started.
		manager = new LocalActivityManager(this, true);
		manager.dispatchCreate(savedInstanceState);
		// Assigned before findView and the request, since getOrderNumStatOfTeacherV2 reads
		// instance.classType.
		instance = this;
		mContext = this;
		// Teacher restored from shared preferences; its id is sent with every count request.
		teacherBean = (Teacher) CustomSharedPref.getObj(mContext, "teacherBean");
		findView();
		getOrderNumStatOfTeacherV2();
	}

	/**
	 * Posts the teacher id and classType, then parses the JSON reply into OrderNumStat to label
	 * the three tabs.
	 */
	private void getOrderNumStatOfTeacherV2() {
		String url = URLConfig.BASEADDRESS
				+ "/order/getOrderNumStatOfTeacherV2";
		Map<String, String> map = new HashMap<String, String>();
		map.put("teacherId", teacherBean.getTeacherId() + "");
		map.put("classType", instance.classType + "");
		VolleyRequest.RequestPost(mContext, url,
				"getOrderNumStatOfTeacherV2", map, new VolleyInterface(mContext,
						VolleyInterface.mListener,
						VolleyInterface.mErrorListener) {
					@Override
					public void onMySuccess(String result) {
						OrderNumStat orderNumStat = new Gson().fromJson(result,
								OrderNumStat.class);

						if (orderNumStat != null) {
							// The "all" count is the sum of the other two; for example, 3 in
							// progress and 5 ended give "全部(8)".
							tvOne.setText("全部("
									+ (orderNumStat.getInProgressNum() + orderNumStat
											.getEndedNum()) + ")");
							tvTwo.setText("上课中(" + orderNumStat.getInProgressNum()
									+ ")");
							tvThree.setText("已结束(" + orderNumStat.getEndedNum()
									+ ")");

							// A flag of 1 shows the red dot on the in-progress tab; any other
							// value hides it.
							boolean isShow = orderNumStat.getInProgressRed() == 1 ? true
									: false;
							ivRedTwo.setVisibility(isShow ? View.VISIBLE
									: View.GONE);
						} else {
							// A null parse result leaves the labels without counts.
							tvOne.setText("全部");
							tvTwo.setText("上课中");
							tvThree.setText("已结束");
						}
					}

					@Override
					public void onMyError(VolleyError error) {
						// On a network error the user sees a toast and the labels fall back to
						// plain text without counts.
						ToastUtil.showShort(mContext, "数据加载失败");
						tvOne.setText("全部");
						tvTwo.setText("上课中");
						tvThree.setText("已结束");

					}
				});
	}

	/**
	 * Binds the views and click handlers, places the cursor, and builds the three pages; the pages
	 * start their child activities, so the manager must already exist.
	 */
	public void findView() {
		tvTitleOne = (TextView) findViewById(R.id.tvTitleOne);
		tvTitleTwo = (TextView) findViewById(R.id.tvTitleTwo);
		tvTitleOne.setOnClickListener(this);
		tvTitleTwo.setOnClickListener(this);
		
		rlOne = (RelativeLayout) findViewById(R.id.rlOne);
		rlTwo = (RelativeLayout) findViewById(R.id.rlTwo);
		rlThree = (RelativeLayout) findViewById(R.id.rlThree);
		rlOne.setOnClickListener(this);
		rlTwo.setOnClickListener(this);
		rlThree.setOnClickListener(this);
		
		tvOne = (TextView) findViewById(R.id.tvOne);
		tvTwo = (TextView) findViewById(R.id.tvTwo);
		tvThree = (TextView) findViewById(R.id.tvThree);
		ivRedOne = (ImageView) findViewById(R.id.ivRedOne);
		ivRedTwo = (ImageView) findViewById(R.id.ivRedTwo);
		ivRedThree = (ImageView) findViewById(R.id.ivRedThree);

		activeBar = (ImageView) findViewById(R.id.ivCursor);
		// Cursor step width, taken from the decoded bitmap width of the line drawable.
		imageWidth = BitmapFactory.decodeResource(getResources(),
				R.drawable.tea_line).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		// On a 1080-pixel-wide screen this gives 360, so the cursor starts 360 pixels from the
		// left.
		offset = (screenWidth / 3);
		Matrix matrixInit = new Matrix();
		matrixInit.postTranslate(offset, 0);
		activeBar.setImageMatrix(matrixInit);
		// Grey colour list for the unselected title tab.
		csl = (ColorStateList) getBaseContext().getResources().getColorStateList(R.color.grey);

		viewpager = (ViewPager) findViewById(R.id.viewpager);
		// 生成view的list

		List<View> list = new ArrayList<View>();
		// Each child is started under its own id (A, B or C), and its decor view becomes one page.
		Intent intent = new Intent(this, OrderAllListActivity.class);
		list.add(getView("A", intent));
		Intent intent2 = new Intent(this, OrderLessoningListActivity.class);
		list.add(getView("B", intent2));
		Intent intent3 = new Intent(this, OrderFinishedListActivity.class);
		list.add(getView("C", intent3));
		viewpager.setAdapter(new MyViewPagerAdapter(list));
		viewpager.setCurrentItem(0);
		// The listener is given 0 as its offset, so during scrolling the cursor is placed from x =
		// 0 rather than from the one-third offset used above.
		viewpager.setOnPageChangeListener(new MyOnPageChangeListener(activeBar,
				0, imageWidth));
	}

	/**
	 * Starts or resumes the child activity under the given id and returns its window's root view.
	 */
	private View getView(String id, Intent intent) {
		return manager.startActivity(id, intent).getDecorView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The title tabs change the class filter, while the rl rows move the pager to a page.
		case R.id.tvTitleOne:
			this.onPageChangeAction(0);
			break;
		case R.id.tvTitleTwo:
			this.onPageChangeAction(1);
			break;
		case R.id.rlOne:
			viewpager.setCurrentItem(0);
			break;
		case R.id.rlTwo:
			viewpager.setCurrentItem(1);
			break;
		case R.id.rlThree:
			viewpager.setCurrentItem(2);
			break;
		default:
			break;
		}

	}

	/**
	 * Restyles the two title tabs for the chosen index, and only reloads the data when classType
	 * actually changes.
	 */
	public void onPageChangeAction(int index) {
		switch (index) {
		case 0:
			tvTitleOne.setTextColor(Color.WHITE);
			tvTitleTwo.setTextColor(csl);
			tvTitleOne.setBackgroundResource(R.drawable.icon_tab_left_orange);
			tvTitleTwo.setBackgroundResource(R.drawable.icon_tab_right);
			// Tapping the tab that is already active does nothing beyond restyling.
			if (classType != 1) {
				classType = 1;
				// Relies on each child's static instance being set; the children were started in
				// findView.
				OrderAllListActivity.instance.onInitRefresh();
				OrderLessoningListActivity.instance.onInitRefresh();
				OrderFinishedListActivity.instance.onInitRefresh();
				getOrderNumStatOfTeacherV2();
			}
			break;
		case 1:
			tvTitleOne.setTextColor(csl);
			tvTitleTwo.setTextColor(Color.WHITE);
			tvTitleOne.setBackgroundResource(R.drawable.icon_tab_left);
			tvTitleTwo.setBackgroundResource(R.drawable.icon_tab_right_orange);
			if (classType != 2) {
				classType = 2;
				OrderAllListActivity.instance.onInitRefresh();
				OrderLessoningListActivity.instance.onInitRefresh();
				OrderFinishedListActivity.instance.onInitRefresh();
				getOrderNumStatOfTeacherV2();
			}
			break;
		}

	}

	/**
	 * Serves a fixed list of prebuilt views, so pages are only attached and detached, never
	 * recreated.
	 */
	public class MyViewPagerAdapter extends PagerAdapter {
		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mListViews.get(position));
		}

		@Override
		public int getCount() {
			return mListViews.size();// 返回页卡的数量

		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page is inserted at child index 0 of the container, and the view itself serves
			// as the page key.
			container.addView(mListViews.get(position), 0);// 添加页卡
			return mListViews.get(position);// 返回页卡
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

	/**
	 * Moves the cursor image as pages scroll and highlights the label of the selected page.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		private int offset;
		private int imageWidth;
		private ImageView activeBar = null;

		public MyOnPageChangeListener(ImageView ivCursor, int os, int iw) {
			activeBar = ivCursor;
			offset = os;
			imageWidth = iw;
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		/**
		 * Places the cursor at the current page's start and then shifts it by the scroll fraction.
		 * With os 0 and imageWidth w, position 1 at half scroll gives w + 0.5w = 1.5w.
		 */
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			Matrix matrix = new Matrix();
			switch (position) {
			case 0:
				matrix.setTranslate(offset, 0);
				break;
			case 1:
				matrix.setTranslate(offset + imageWidth, 0);
				break;
			case 2:
				matrix.setTranslate(offset + 2 * imageWidth, 0);
				break;
			}
			// 按滑动比例移动光标
			float t = (2 * offset + imageWidth) * positionOffset;

			// Applied after the base translation so the two shifts add up.
			matrix.postTranslate(t, 0);
			activeBar.setImageMatrix(matrix);
		}

		/**
		 * The selected label turns orange (#ff7800) and the other two turn grey (#a3a3a3).
		 */
		@Override
		public void onPageSelected(int position) {
			switch (position) {
			case 0:
				tvOne.setTextColor(Color.parseColor("#ff7800"));
				tvTwo.setTextColor(Color.parseColor("#a3a3a3"));
				tvThree.setTextColor(Color.parseColor("#a3a3a3"));
				break;
			case 1:
				tvOne.setTextColor(Color.parseColor("#a3a3a3"));
				tvTwo.setTextColor(Color.parseColor("#ff7800"));
				tvThree.setTextColor(Color.parseColor("#a3a3a3"));
				break;
			case 2:
				tvTwo.setTextColor(Color.parseColor("#a3a3a3"));
				tvOne.setTextColor(Color.parseColor("#a3a3a3"));
				tvThree.setTextColor(Color.parseColor("#ff7800"));
				break;
			default:
				break;
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Destroys the embedded child activities along with this screen, passing whether it is
		// finishing.
		manager.dispatchDestroy(isFinishing());
	}
}
