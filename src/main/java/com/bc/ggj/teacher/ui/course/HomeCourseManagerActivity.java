/*
 * Teacher-side course management screen with three panels chosen by title tabs: a pager of four
 * embedded face-to-face course lists, a pull-to-refresh demo course list, and a pager of three
 * embedded one-to-one course lists. Each pager page is the decor view of a child activity started
 * through a LocalActivityManager, which onCreate creates before findView builds the pages and
 * onDestroy tears down. onResume starts the network calls: the teacher's data-integrity state
 * (until it reports 1), the per-status counts for class types 1 and 4, and the first page of demo
 * courses. The integrity value gates the add button, whose popup opens the release screens; their
 * results trigger further refreshes.
 */
package com.bc.ggj.teacher.ui.course;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.adapter.CourseDemoAdapter;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.base.URLConfig;
import com.bc.ggj.teacher.model.CourseData;
import com.bc.ggj.teacher.model.CourseList;
import com.bc.ggj.teacher.model.CourseNumStat;
import com.bc.ggj.teacher.model.Teacher;
import com.bc.ggj.teacher.model.TeacherStatNum;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.bc.ggj.teacher.util.CustomSharedPref;
import com.bc.ggj.teacher.volley.VolleyInterface;
import com.bc.ggj.teacher.volley.VolleyRequest;
import com.bc.ggj.teacher.widget.CustomListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程管理主页面
 */
public class HomeCourseManagerActivity extends BaseActivity implements View.OnClickListener, CustomListView.OnRefreshListener, CustomListView.OnLoadMoreListener, AdapterView.OnItemClickListener {
	/**
	 * Set to the live activity in onCreate so other classes can reach it statically; nothing here
	 * clears it.
	 */
	public static HomeCourseManagerActivity instance = null;
	private Context mContext;
	private SharedPreferences mShare;
	TextView tvTitleOne, tvTitleTwo, tvTitleThree;
	ImageView ivAdd;
	RelativeLayout rlOne, rlTwo, rlThree, rlFour;
	private TextView tvOne, tvTwo, tvThree, tvFour;
	TextView tvNoData;
	ImageView ivRedOne, ivRedTwo, ivRedThree, ivRedFour;
	LinearLayout llClass, llOwn;
	RelativeLayout llDemo;
	private ImageView activeBar = null;
	private ImageView OwnactiveBar = null;
	private ViewPager viewpager;
	private ViewPager vpOwn;
	RelativeLayout rlOwnOne, rlOwnTwo, rlOwnThree;
	private TextView tvOwnOne, tvOwnTwo, tvOwnThree;
	ImageView ivOwnRedOne, ivOwnRedTwo, ivOwnRedThree;
	/**
	 * Hosts the embedded child activities used as pager pages; it is created in onCreate before
	 * findView, because getView starts every page through it.
	 */
	LocalActivityManager manager = null;
	/**
	 * Width in pixels of the cursor bitmap; the bar moves by this much per tab.
	 */
	private int imageWidth;
	/**
	 * A quarter of the screen width, used only for the bar's starting matrix in findView.
	 */
	private int offset;
	private int OwnimageWidth;
	private int Ownoffset;

	/**
	 * Request code for the face-to-face release screen; a RESULT_OK return reloads the state and
	 * the class type 1 counts.
	 */
	public static final int RELEASE_COURSE = 12321;
	/**
	 * Request code for the one-to-one add screen; a RESULT_OK return reloads the class type 4
	 * counts and the three embedded one-to-one pages.
	 */
	public static final int RELEASE_OWN = 1234321;
	// demo
	CustomListView clvCourseDemo;
	CourseDemoAdapter courseDemoAdapter;
	PopupWindow addCourse;
	ColorStateList csl;
	public int classType = 1; // 1：面授课 2:demo课 4:一对一
	/**
	 * Copied from the state response; 0 makes the add button show a prompt instead of the popup,
	 * so the button stays blocked until getState has answered with another value.
	 */
	private int dataIntegrity = 0;
	/**
	 * Backing list shared with courseDemoAdapter; the request callback changes it in place and
	 * then notifies the adapter, so it must not be swapped for a new list.
	 */
	private List<CourseData> courseDemoList = new ArrayList<CourseData>();// 课程列表
	/**
	 * Sent unchanged as the state filter of every demo list request.
	 */
	private int searchState = -99;
	/**
	 * Page to request next; reset to 1 by onResume and onRefresh, set by onLoadMore, and read by
	 * the success callback to decide whether to clear the list.
	 */
	private int pageNo = 1;
	private int pageSize = 10;
	/**
	 * Total demo course count from the last successful response; onLoadMore derives the page count
	 * from it.
	 */
	private int totalCount = 0;

	Teacher teacher;
	String teacherId;
	/**
	 * Becomes true once the state response reports integrity 1, after which onResume stops asking
	 * for the state.
	 */
	boolean tag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_course_manager_layout);
		// The manager must receive dispatchCreate before findView starts any child activity
		// through it.
		manager = new LocalActivityManager(this, true);
		manager.dispatchCreate(savedInstanceState);
		instance = this;
		mContext = this;
		mShare = BaseApplication.getSharedPreferences();
		// The teacher object is read from shared preferences, and its id is kept as a string for
		// the request parameters.
		teacher = (Teacher) CustomSharedPref.getObj(mContext, "teacherBean");
		teacherId = teacher.getTeacherId() + "";
		findView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The state is requested on every resume until it has come back complete once.
		if (!tag) {
			getState();
		}
		getCourseNumStat();
		getOwnNumStat();
		// Resetting to the first page makes the demo request replace the list instead of appending
		// to it.
		pageNo = 1;
		getCourseDemoDataList();
	}

	public void findView() {
		tvTitleOne = (TextView) findViewById(R.id.tvTitleOne);
		tvTitleTwo = (TextView) findViewById(R.id.tvTitleTwo);
		tvTitleThree = (TextView) findViewById(R.id.tvTitleThree);
		tvTitleOne.setOnClickListener(this);
		tvTitleTwo.setOnClickListener(this);
		tvTitleThree.setOnClickListener(this);
		ivAdd = (ImageView) findViewById(R.id.ivAdd);
		ivAdd.setOnClickListener(this);

		rlOne = (RelativeLayout) findViewById(R.id.rlOne);
		rlTwo = (RelativeLayout) findViewById(R.id.rlTwo);
		rlThree = (RelativeLayout) findViewById(R.id.rlThree);
		rlFour = (RelativeLayout) findViewById(R.id.rlFour);
		rlOne.setOnClickListener(this);
		rlTwo.setOnClickListener(this);
		rlThree.setOnClickListener(this);
		rlFour.setOnClickListener(this);
		tvOne = (TextView) findViewById(R.id.tvOne);
		tvTwo = (TextView) findViewById(R.id.tvTwo);
		tvThree = (TextView) findViewById(R.id.tvThree);
		tvFour = (TextView) findViewById(R.id.tvFour);
		ivRedOne = (ImageView) findViewById(R.id.ivRedOne);
		ivRedTwo = (ImageView) findViewById(R.id.ivRedTwo);
		ivRedThree = (ImageView) findViewById(R.id.ivRedThree);
		ivRedFour = (ImageView) findViewById(R.id.ivRedFour);
		activeBar = (ImageView) findViewById(R.id.ivCursor);
		// The bar moves one bitmap width per tab.
		imageWidth = BitmapFactory.decodeResource(getResources(), R.drawable.tea_line270).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		offset = screenWidth / 4;
		Matrix matrixInit = new Matrix();
		matrixInit.postTranslate(offset, 0);
		activeBar.setImageMatrix(matrixInit);
		// Grey color list used for the unselected title tabs in onPageChangeAction.
		csl = getBaseContext().getResources().getColorStateList(R.color.grey);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		ArrayList<View> list = new ArrayList<View>();
		// Each child activity gets its own id, and the order here sets the page index that rlOne
		// to rlFour and the page listener rely on.
		Intent intent = new Intent(mContext, CourseAllActivity.class);
		list.add(getView("A", intent));
		intent = new Intent(mContext, CourseRegistrationActivity.class);
		list.add(getView("B", intent));
		intent = new Intent(mContext, CourseInclassActivity.class);
		list.add(getView("C", intent));
		intent = new Intent(mContext, CourseEndActivity.class);
		list.add(getView("D", intent));
		viewpager.setAdapter(new MyViewPagerAdapter(list));
		viewpager.setCurrentItem(0);
		// The listener gets 0 as its offset, so during a swipe the bar sits at page index times
		// imageWidth plus the swipe fraction.
		viewpager.setOnPageChangeListener(new MyOnPageChangeListener(activeBar, 0, imageWidth));

		llClass = (LinearLayout) findViewById(R.id.llClass);
		llDemo = (RelativeLayout) findViewById(R.id.llDemo);
		llOwn = (LinearLayout) findViewById(R.id.llOwn);
		clvCourseDemo = (CustomListView) findViewById(R.id.clvCourseDemo);
		courseDemoAdapter = new CourseDemoAdapter(mContext, courseDemoList);
		clvCourseDemo.setAdapter(courseDemoAdapter);
		clvCourseDemo.setAutoLoadMore(true);
		clvCourseDemo.setOnRefreshListener(this);
		clvCourseDemo.setOnLoadListener(this);
		clvCourseDemo.setOnItemClickListener(this);
		tvNoData = (TextView) findViewById(R.id.tvNoData);

		// The one-to-one pager is built the same way, with three pages and its own cursor.
		initOwnViewPage();
	}

	@SuppressWarnings("deprecation")
	private void initOwnViewPage() {
		rlOwnOne = (RelativeLayout) findViewById(R.id.rlOwnOne);
		rlOwnTwo = (RelativeLayout) findViewById(R.id.rlOwnTwo);
		rlOwnThree = (RelativeLayout) findViewById(R.id.rlOwnThree);
		rlOwnOne.setOnClickListener(this);
		rlOwnTwo.setOnClickListener(this);
		rlOwnThree.setOnClickListener(this);
		tvOwnOne = (TextView) findViewById(R.id.tvOwnOne);
		tvOwnTwo = (TextView) findViewById(R.id.tvOwnTwo);
		tvOwnThree = (TextView) findViewById(R.id.tvOwnThree);
		ivOwnRedOne = (ImageView) findViewById(R.id.ivOwnRedOne);
		ivOwnRedTwo = (ImageView) findViewById(R.id.ivOwnRedTwo);
		ivOwnRedThree = (ImageView) findViewById(R.id.ivOwnRedThree);

		OwnactiveBar = (ImageView) findViewById(R.id.ivOwnCursor);
		OwnimageWidth = BitmapFactory.decodeResource(getResources(), R.drawable.tea_line).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		Ownoffset = screenWidth / 4;
		Matrix matrixInit = new Matrix();
		matrixInit.postTranslate(Ownoffset, 0);
		OwnactiveBar.setImageMatrix(matrixInit);
		vpOwn = (ViewPager) findViewById(R.id.vpOwn);
		ArrayList<View> list = new ArrayList<View>();
		Intent intent = new Intent(mContext, OwnCourseAllActivity.class);
		list.add(getView("OA", intent));
		intent = new Intent(mContext, OwnCourseLessonActivity.class);
		list.add(getView("OB", intent));
		intent = new Intent(mContext, OwnCourseFinishActivity.class);
		list.add(getView("OC", intent));

		vpOwn.setAdapter(new MyViewPagerAdapter(list));
		vpOwn.setCurrentItem(0);
		vpOwn.setOnPageChangeListener(new OwnOnPageChangeListener(OwnactiveBar, 0, OwnimageWidth));
	}

	private View getView(String id, Intent intent) {
		// Starts the child activity under the given id and returns its window's decor view, which
		// becomes a pager page.
		return manager.startActivity(id, intent).getDecorView();
	}

	/**
	 * 获取老师的状态
	 */
	private void getState() {
		// The teacher id fills the %s placeholder of the path.
		String url = URLConfig.baseUrl + "getTeacherStatNum/%s";
		VolleyRequest.RequestGet(mContext, String.format(url, teacherId), "addLoginLogstate", new VolleyInterface(mContext, VolleyInterface.mListener, VolleyInterface.mErrorListener) {

			@Override
			public void onMySuccess(String result) {
				Log.e("wk", "num===" + result);
				Gson gson = new Gson();
				TeacherStatNum data = gson.fromJson(result, TeacherStatNum.class);
				// Only the value 1 stops later state requests; any other value is still stored and
				// used by the add button.
				dataIntegrity = data.getDataIntegrity();
				if (dataIntegrity == 1) {
					tag = true;
				}
			}

			// A failed request leaves dataIntegrity and tag unchanged, so the next resume asks
			// again.
			@Override
			public void onMyError(VolleyError error) {
			}
		});
	}

	/**
	 * 获取面授课的课程数量统计
	 */
	private void getCourseNumStat() {
		String url = URLConfig.courseBaseUrl + "statCourseNumOfTeacherV2";
		Map<String, String> map = new HashMap<String, String>();
		map.put("teacherId", teacherId);
		// Class type 1 asks for the face-to-face counts shown on the four status tabs.
		map.put("classType", "1");
		VolleyRequest.RequestPost(mContext, url, "PublicNum", map, new VolleyInterface(mContext, VolleyInterface.mListener, VolleyInterface.mErrorListener) {

			@Override
			public void onMySuccess(String result) {
				Gson gson = new Gson();
				CourseNumStat data = gson.fromJson(result, CourseNumStat.class);
				// With no parsed body the tabs fall back to their bare names; otherwise each count
				// is appended, e.g. a total of 5 gives 全部(5).
				if (data == null) {
					tvOne.setText("全部");
					tvTwo.setText("报名中");
					tvThree.setText("上课中");
					tvFour.setText("已结束");
				} else {
					tvOne.setText("全部(" + data.getTotalNum() + ")");
					tvTwo.setText("报名中(" + data.getSigningUpNum() + ")");
					tvThree.setText("上课中(" + data.getInProgressNum() + ")");
					tvFour.setText("已结束(" + data.getEndedNum() + ")");
				}
			}

			@Override
			public void onMyError(VolleyError error) {
				// On failure the tabs show their bare names without counts.
				tvOne.setText("全部");
				tvTwo.setText("报名中");
				tvThree.setText("上课中");
				tvFour.setText("已结束");
			}
		});

	}

	/**
	 * 获取一对一课程的课程数量统计
	 */
	private void getOwnNumStat() {
		String url = URLConfig.courseBaseUrl + "statCourseNumOfTeacherV2";
		Map<String, String> map = new HashMap<String, String>();
		map.put("teacherId", teacherId);
		// Class type 4 asks for the one-to-one counts; only total, in-progress and ended are
		// shown, because this pager has three tabs.
		map.put("classType", "4");
		VolleyRequest.RequestPost(mContext, url, "OwnNum", map, new VolleyInterface(mContext, VolleyInterface.mListener, VolleyInterface.mErrorListener) {

			@Override
			public void onMySuccess(String result) {
				Log.e("wk", "ownnum====" + result);
				Gson gson = new Gson();
				CourseNumStat data = gson.fromJson(result, CourseNumStat.class);
				if (data == null) {
					tvOwnOne.setText("全部");
					tvOwnTwo.setText("上课中");
					tvOwnThree.setText("已结束");
				} else {
					tvOwnOne.setText("全部(" + data.getTotalNum() + ")");
					tvOwnTwo.setText("上课中(" + data.getInProgressNum() + ")");
					tvOwnThree.setText("已结束(" + data.getEndedNum() + ")");
				}
			}

			@Override
			public void onMyError(VolleyError error) {
				tvOwnOne.setText("全部");
				tvOwnTwo.setText("上课中");
				tvOwnThree.setText("已结束");
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both branches act only when the started screen returned RESULT_OK; a cancelled screen
		// refreshes nothing.
		if (requestCode == RELEASE_COURSE && resultCode == RESULT_OK) {
			getState();// 获取状态信息
			getCourseNumStat();
		} else if (requestCode == RELEASE_OWN && resultCode == RESULT_OK) {
			getOwnNumStat();
			// The three embedded one-to-one pages are reloaded through their static instance
			// fields.
			OwnCourseAllActivity.instance.refreshCourse();
			OwnCourseFinishActivity.instance.refreshCourse();
			OwnCourseLessonActivity.instance.refreshCourse();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivAdd:
			// A 0 here also covers the time before the first state response has arrived.
			if (dataIntegrity == 0) {// 未完善信息
				BaseApplication.showPormpt("请先完善信息");
			} else {
				showAddCourse();
			}
			break;
		case R.id.tvTitleOne:
			// The title tabs switch the whole panel, while the rl rows below switch pages within a
			// pager.
			onPageChangeAction(0);
			break;
		case R.id.tvTitleTwo:
			onPageChangeAction(1);
			break;
		case R.id.tvTitleThree:
			onPageChangeAction(2);
			break;

		case R.id.rlOne:
			// Changing the item lets the pager listener move the bar and recolor the labels.
			viewpager.setCurrentItem(0);
			break;
		case R.id.rlTwo:
			viewpager.setCurrentItem(1);
			break;
		case R.id.rlThree:
			viewpager.setCurrentItem(2);
			break;
		case R.id.rlFour:
			viewpager.setCurrentItem(3);
			break;
		case R.id.rlOwnOne:
			vpOwn.setCurrentItem(0);
			break;
		case R.id.rlOwnTwo:
			vpOwn.setCurrentItem(1);
			break;
		case R.id.rlOwnThree:
			vpOwn.setCurrentItem(2);
			break;
		}
	}

	/**
	 * Moves the cursor bar under the four status tabs while the pager scrolls, and colors the
	 * selected tab label orange and the others grey.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		private ImageView activeBar = null;
		private int offset;
		private int imageWidth;

		public MyOnPageChangeListener(ImageView activeBar, int offset, int iw) {
			this.activeBar = activeBar;
			this.offset = offset;
			this.imageWidth = iw;
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			// arg0 is the index of the page on the left side of the swipe and arg1 the fraction
			// scrolled toward the next page.
			Matrix matrix = new Matrix();
			switch (arg0) {
			case 0:
				matrix.setTranslate(offset, 0);
				break;
			case 1:
				matrix.setTranslate(offset + imageWidth, 0);
				break;
			case 2:
				matrix.setTranslate(offset + imageWidth * 2, 0);
				break;
			case 3:
				matrix.setTranslate(offset + imageWidth * 3, 0);
				break;
			}
			// Example with imageWidth 100 and offset 0: page 1 at fraction 0.5 gives 100 + (0 +
			// 100) * 0.5 = 150 pixels.
			float t = (offset * 2 + imageWidth) * arg1;
			matrix.postTranslate(t, 0);
			activeBar.setImageMatrix(matrix);
		}

		@Override
		public void onPageSelected(int arg0) {
			switch (arg0) {
			case 0: // 全部
				tvOne.setTextColor(Color.parseColor("#ff7800"));
				tvTwo.setTextColor(Color.parseColor("#a3a3a3"));
				tvThree.setTextColor(Color.parseColor("#a3a3a3"));
				tvFour.setTextColor(Color.parseColor("#a3a3a3"));

				tvOwnOne.setTextColor(Color.parseColor("#ff7800"));
				tvOwnTwo.setTextColor(Color.parseColor("#a3a3a3"));
				tvOwnThree.setTextColor(Color.parseColor("#a3a3a3"));
				break;
			case 1: // 报名中

				tvOne.setTextColor(Color.parseColor("#a3a3a3"));
				tvTwo.setTextColor(Color.parseColor("#ff7800"));
				tvThree.setTextColor(Color.parseColor("#a3a3a3"));
				tvFour.setTextColor(Color.parseColor("#a3a3a3"));

				tvOwnOne.setTextColor(Color.parseColor("#a3a3a3"));
				tvOwnTwo.setTextColor(Color.parseColor("#ff7800"));
				tvOwnThree.setTextColor(Color.parseColor("#a3a3a3"));
				break;
			case 2: // 上课中
				tvOne.setTextColor(Color.parseColor("#a3a3a3"));
				tvTwo.setTextColor(Color.parseColor("#a3a3a3"));
				tvThree.setTextColor(Color.parseColor("#ff7800"));
				tvFour.setTextColor(Color.parseColor("#a3a3a3"));

				tvOwnOne.setTextColor(Color.parseColor("#a3a3a3"));
				tvOwnTwo.setTextColor(Color.parseColor("#a3a3a3"));
				tvOwnThree.setTextColor(Color.parseColor("#ff7800"));
				break;
			case 3:// 已结束
				tvOne.setTextColor(Color.parseColor("#a3a3a3"));
				tvTwo.setTextColor(Color.parseColor("#a3a3a3"));
				tvThree.setTextColor(Color.parseColor("#a3a3a3"));
				tvFour.setTextColor(Color.parseColor("#ff7800"));
				break;
			}
		}
	}

	/**
	 * Serves a fixed list of prebuilt views; the view itself is returned as the page key, so
	 * isViewFromObject compares by identity.
	 */
	public class MyViewPagerAdapter extends PagerAdapter {
		// Data for Views
		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		// Removes the page at the given position from the container.
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mListViews.get(position));
		}

		// Adds the page for the given position to the container.
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		// This method must return the number of views available.
		@Override
		public int getCount() {
			return mListViews.size();
		}

		// This method must return true if the child View is associated with the
		// key Object.
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

	/**
	 * Shows one of three panels for the tapped title tab and restyles the tabs: index 0 is
	 * face-to-face (classType 1), 1 is demo (classType 2), 2 is one-to-one (classType 4). Other
	 * indexes change nothing.
	 */
	public void onPageChangeAction(int index) {
		switch (index) {
		case 0:
			tvTitleOne.setTextColor(Color.WHITE);
			tvTitleTwo.setTextColor(csl);
			tvTitleThree.setTextColor(csl);
			tvTitleOne.setBackgroundResource(R.drawable.icon_tab_left_orange);
			tvTitleTwo.setBackgroundResource(R.drawable.icon_tab_center);
			tvTitleThree.setBackgroundResource(R.drawable.icon_tab_right);
			if (classType != 1) {
				classType = 1;
			}
			llClass.setVisibility(View.VISIBLE);
			llDemo.setVisibility(View.GONE);
			llOwn.setVisibility(View.GONE);
			break;
		case 1:
			tvTitleOne.setTextColor(csl);
			tvTitleTwo.setTextColor(Color.WHITE);
			tvTitleThree.setTextColor(csl);
			tvTitleOne.setBackgroundResource(R.drawable.icon_tab_left);
			tvTitleTwo.setBackgroundResource(R.drawable.icon_tab_center_orange);
			tvTitleThree.setBackgroundResource(R.drawable.icon_tab_right);
			if (classType != 2) {
				classType = 2;
			}
			llClass.setVisibility(View.GONE);
			llDemo.setVisibility(View.VISIBLE);
			llOwn.setVisibility(View.GONE);
			break;
		case 2:
			tvTitleOne.setTextColor(csl);
			tvTitleTwo.setTextColor(csl);
			tvTitleThree.setTextColor(Color.WHITE);
			tvTitleOne.setBackgroundResource(R.drawable.icon_tab_left);
			tvTitleTwo.setBackgroundResource(R.drawable.icon_tab_center);
			tvTitleThree.setBackgroundResource(R.drawable.icon_tab_right_orange);
			if (classType != 4) {
				classType = 4;
			}
			llClass.setVisibility(View.GONE);
			llDemo.setVisibility(View.GONE);
			llOwn.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the list has a header row, so positions start at 1
		Intent intent = new Intent(mContext, CourseDetailActivity.class);
		intent.putExtra("courseid", courseDemoList.get(position - 1).getCourseId());
		intent.putExtra("state", courseDemoList.get(position - 1).getState());
		startActivity(intent);
	}

	/**
	 * Posts a page request for demo courses (class type 2) with the current pageNo and pageSize;
	 * the callback merges the answer into courseDemoList.
	 */
	private void getCourseDemoDataList() {
		String url = URLConfig.courseBaseUrl + "listCoursesOfTeacherV2";
		Map<String, String> map = new HashMap<String, String>();
		map.put("teacherId", teacher.getTeacherId() + "");
		map.put("state", searchState + "");
		map.put("pageNo", pageNo + "");
		map.put("pageSize", pageSize + "");
		map.put("classType", "2");

		VolleyRequest.RequestPost(mContext, url, "listCoursesOfTeacherV2", map, new VolleyInterface(mContext, VolleyInterface.mListener, VolleyInterface.mErrorListener) {

			@Override
			public void onMySuccess(String result) {
				if (result != null) {
					Gson gson = new Gson();
					CourseList data = gson.fromJson(result, CourseList.class);
					if (data != null) {
						// totalCount is updated even when the returned page is empty.
						totalCount = data.getTotalCount();
						List<CourseData> dataList = data.getData();
						if (dataList != null && dataList.size() > 0) {
							tvNoData.setVisibility(View.GONE);
							// A first page replaces the list; later pages append to it.
							if (pageNo == 1) {
								courseDemoList.clear();
							}
							courseDemoList.addAll(dataList);
						} else {
							// An empty page keeps what is already listed, so the no-data label
							// shows only when nothing has been loaded.
							if (courseDemoList.size() > 0) {
								tvNoData.setVisibility(View.GONE);
							} else {
								tvNoData.setVisibility(View.VISIBLE);
							}
						}
						courseDemoAdapter.notifyDataSetChanged();
					}
				}

				// Both list indicators are stopped at the end, so the spinner stops whichever
				// gesture started the request.
				clvCourseDemo.onRefreshComplete();
				clvCourseDemo.onLoadMoreComplete();
			}

			@Override
			public void onMyError(VolleyError error) {
				// On failure the current list stays as it is and only the spinners are stopped.
				courseDemoAdapter.notifyDataSetChanged();
				clvCourseDemo.onRefreshComplete();
				clvCourseDemo.onLoadMoreComplete();
			}
		});
	}

	@Override
	public void onLoadMore() {
		// Pages are counted in tens, rounding up. Example: 20 loaded of 25 total gives page 2 of
		// 3, so page 3 is requested; 25 of 25 gives 3 of 3, so the list is told nothing is left.
		int currentPage = courseDemoList.size() / 10 + (courseDemoList.size() % 10 > 0 ? 1 : 0);
		int totalPage = totalCount / 10 + (totalCount % 10 > 0 ? 1 : 0);

		if (currentPage + 1 <= totalPage) {
			pageNo = currentPage + 1;
			getCourseDemoDataList();
		} else {
			clvCourseDemo.onNoLoadMore();
		}
	}

	@Override
	public void onRefresh() {
		// A refresh asks for page 1, which clears the list when the answer arrives.
		pageNo = 1;
		getCourseDemoDataList();
	}

	/**
	 * 选择增加课程种类
	 */
	private void showAddCourse() {
		// A new popup is built on each call and stored in addCourse, which every button in it
		// dismisses.
		View v = LayoutInflater.from(this).inflate(
				R.layout.pop_add_course, null);
		View cancel = v.findViewById(R.id.vCancel);
		TextView tvAddPublicClass = (TextView) v
				.findViewById(R.id.tvAddPublicClass);
		LinearLayout llAddOwnClass = (LinearLayout) v
				.findViewById(R.id.llAddOwnClass);
		TextView tvCancel = (TextView) v.findViewById(R.id.tvCancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addCourseDismiss();
				addCourseDismiss();
			}
		});
		tvAddPublicClass.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						ReleaseCourseActvity.class);
				// The result comes back to onActivityResult under RELEASE_COURSE.
				startActivityForResult(intent, RELEASE_COURSE);
				addCourseDismiss();
			}
		});
		llAddOwnClass.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						AddOwnCourseActivity.class);
				// The result comes back to onActivityResult under RELEASE_OWN.
				startActivityForResult(intent, RELEASE_OWN);
				addCourseDismiss();

			}
		});
		tvCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addCourseDismiss();
			}
		});

		// The popup is full screen and focusable; a background drawable is set so that the window
		// handles outside touches and the back key.
		addCourse = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		addCourse.setBackgroundDrawable(new BitmapDrawable());
		addCourse.showAtLocation(ivAdd, Gravity.NO_GRAVITY, 0, 0);
	}

	/**
	 * 增加课程PopupWindow消失
	 */
	protected void addCourseDismiss() {
		// Clearing the field makes repeated calls do nothing.
		if (addCourse != null) {
			addCourse.dismiss();
			addCourse = null;
		}
	}

	/**
	 * Same cursor and label logic as MyOnPageChangeListener, for the three one-to-one tabs only.
	 */
	public class OwnOnPageChangeListener implements ViewPager.OnPageChangeListener {

		private ImageView activeBar = null;
		private int offset;
		private int imageWidth;

		public OwnOnPageChangeListener(ImageView activeBar, int offset, int iw) {
			this.activeBar = activeBar;
			this.offset = offset;
			this.imageWidth = iw;
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			Matrix matrix = new Matrix();
			switch (arg0) {
			case 0:
				matrix.setTranslate(offset, 0);
				break;
			case 1:
				matrix.setTranslate(offset + imageWidth, 0);
				break;
			case 2:
				matrix.setTranslate(offset + imageWidth * 2, 0);
				break;
			}
			// With the offset of 0 passed in, this is imageWidth times the swipe fraction.
			float t = (offset * 2 + imageWidth) * arg1;
			matrix.postTranslate(t, 0);
			activeBar.setImageMatrix(matrix);
		}

		@Override
		public void onPageSelected(int arg0) {
			switch (arg0) {
			case 0: // 全部
				tvOwnOne.setTextColor(Color.parseColor("#ff7800"));
				tvOwnTwo.setTextColor(Color.parseColor("#a3a3a3"));
				tvOwnThree.setTextColor(Color.parseColor("#a3a3a3"));
				break;
			case 1: // 上课中
				tvOwnOne.setTextColor(Color.parseColor("#a3a3a3"));
				tvOwnTwo.setTextColor(Color.parseColor("#ff7800"));
				tvOwnThree.setTextColor(Color.parseColor("#a3a3a3"));
				break;
			case 2:// 已结束
				tvOwnOne.setTextColor(Color.parseColor("#a3a3a3"));
				tvOwnTwo.setTextColor(Color.parseColor("#a3a3a3"));
				tvOwnThree.setTextColor(Color.parseColor("#ff7800"));
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Destroys the embedded child activities together with this one when it is finishing.
		manager.dispatchDestroy(isFinishing());
	}
}
