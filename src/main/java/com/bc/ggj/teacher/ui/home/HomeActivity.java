/*
 * Drives the teacher home screen: an advertisement carousel that turns its own pages, a grid of
 * recent visitors, statistics counters and shortcut tiles that open other screens. onCreate reads
 * the stored teacher, starts a Handler that advances the carousel every five seconds, and calls
 * initView. initView wires the views and launches two Volley requests whose callbacks fill ADlist
 * and the visitor list. The shared ADlist drives both the pager adapter and the indicator dots,
 * which fillImageData rebuilds together. Each onResume runs HomeNumTask to fetch counts off the
 * main thread and to choose between the greeting panel and the profile-progress panel; its results
 * also decide what the publish-course tile does.
 */
package com.bc.ggj.teacher.ui.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.adapter.HomeRecentAdapter;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.base.URLConfig;
import com.bc.ggj.teacher.chat.chatui.activity.ChatActivity;
import com.bc.ggj.teacher.model.Advertisement;
import com.bc.ggj.teacher.model.DataPage;
import com.bc.ggj.teacher.model.Teacher;
import com.bc.ggj.teacher.model.TeacherStatNum;
import com.bc.ggj.teacher.model.TeacherVisitor;
import com.bc.ggj.teacher.network.base.GGLAPI;
import com.bc.ggj.teacher.network.base.ParseData;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.bc.ggj.teacher.ui.MainActivity;
import com.bc.ggj.teacher.ui.course.AddOwnCourseActivity;
import com.bc.ggj.teacher.ui.course.ReleaseCourseActvity;
import com.bc.ggj.teacher.ui.personal.AccountActivity;
import com.bc.ggj.teacher.ui.personal.AddressListActivity;
import com.bc.ggj.teacher.ui.personal.AuthenActivity;
import com.bc.ggj.teacher.ui.personal.OrderClassActivity;
import com.bc.ggj.teacher.ui.personal.PersonalCenterActivity;
import com.bc.ggj.teacher.ui.personal.RecentVisitorActivity;
import com.bc.ggj.teacher.ui.place.PlaceListActivity;
import com.bc.ggj.teacher.util.BgImageHandler;
import com.bc.ggj.teacher.util.CommonMethod;
import com.bc.ggj.teacher.util.CustomSharedPref;
import com.bc.ggj.teacher.util.ImageDownLoadUtil;
import com.bc.ggj.teacher.util.ScreenUtil;
import com.bc.ggj.teacher.util.StringUtil;
import com.bc.ggj.teacher.util.ToastUtil;
import com.bc.ggj.teacher.volley.VolleyInterface;
import com.bc.ggj.teacher.volley.VolleyRequest;
import com.bc.ggj.teacher.widget.ImageViewAwareR;
import com.bc.ggj.teacher.widget.JazzyViewPager;
import com.bc.ggj.teacher.widget.MyGridView;
import com.bc.ggj.teacher.widget.OutlineContainer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout rl_personal , rl_course , rl_authen;
	private TextView right, center;
	private LinearLayout ll_account, ll_course;
	private LinearLayout ll_comment, ll_info, ll_order, ll_demand, llStudent;
	private TextView tv_InProgressCourseNum, tv_studentNum, tv_totalIncome;
	/**
	 * Add-course popup currently shown, or null; showAddCourse sets it and addCourseDismiss clears
	 * it.
	 */
	PopupWindow addCourse;
	private ImageView iv_touxiang;
	/**
	 * ll_1 and ll_2 are alternative panels: HomeNumTask makes exactly one of them visible,
	 * depending on whether the profile, courses and authentication are all complete.
	 */
	private LinearLayout ll_1 , ll_2;
	private TextView tv_state , tv_state2 , tv_state3;
	
	//最近访客
	private LinearLayout llMoreVisitor;//更多访客
	private MyGridView gvRecent;
	private HomeRecentAdapter mAdapter;
	private LinearLayout llRecentVisitor;
	private ScrollView svTop;
	
	private SharedPreferences sp;
	
	
	// for广告
	String urlAds = URLConfig.BASEADDRESS
			+ "/ad/listActiveAdsOfAdPosition/1"; 
	AdverAdapter adverAdapter;
	/**
	 * Advertisements from the last successful ad request; its size is the page count of
	 * AdverAdapter and the number of indicator dots.
	 */
	List<Advertisement> ADlist =new ArrayList<Advertisement>();
	
	
	private TextView tv_name;
	
	/**
	 * Time of the last back press in ms; it starts at 0, so the first press always shows the exit
	 * hint.
	 */
	private long mExitTime;
	
	// 定义JazzyViewPager，可以用来滚动
	JazzyViewPager mViewPager = null;
	LinearLayout mIndicator = null;

	/**
	 * Holds one entry per advertisement; the handler reads its size to know when the carousel is
	 * on its last page.
	 */
	List<String> mImageUrls = new ArrayList<String>();
	String mImageUrl = null;

	// 广告图
	ImageView[] mImageViews;
	/**
	 * Indicator dots, one per advertisement; setImageBackground reads this array, and fillData
	 * makes it non-null during initView.
	 */
	ImageView[] mIndicators;
	
	private static final int MSG_CHANGE_PHOTO = 1;
	/**
	 * Delay in ms between automatic carousel page changes.
	 */
	private static final int PHOTO_CHANGE_TIME = 5000;
	Handler mHandler = null;
	
	// 个人信息状态 0:未完善，1：完善
	private short state = 0;
	/**
	 * Set only in the incomplete-profile branch of HomeNumTask, together with state.
	 */
	private int courseNum = 0;
	
	private List<TeacherVisitor> list = new ArrayList<TeacherVisitor>() ;
	/**
	 * Path value for the visitor request; stays "-99" when no teacher object is stored.
	 */
	private String teacherId = "-99";
	
	int screenWidth = 0;
	/**
	 * Carousel height derived from the screen width at a 640:235 ratio.
	 */
	int imageHeight = 0;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homepage_fragment);
		
		sp = BaseApplication.getSharedPreferences();
		// Teacher saved earlier under "teacherBean"; when present, its id feeds the visitor
		// request and its phone number tags crash reports.
		Teacher teacher = (Teacher) CustomSharedPref.getObj(this, "teacherBean");
		if(teacher != null) {
			teacherId = teacher.getTeacherId()+"";
			CrashReport.setUserId(teacher.getMobilePhone());
		}
		
		screenWidth = ScreenUtil.ScreenWidth(this);
		// Integer arithmetic truncates: a 1080 px wide screen gives 1080*235 = 253800, and
		// 253800/640 is 396 px.
		imageHeight = screenWidth*235/640;
		
		// The Handler is bound to the main looper, so carousel page changes run on the UI thread.
		mHandler = new Handler(this.getMainLooper()) {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case MSG_CHANGE_PHOTO:
					if (mViewPager != null) {
						int index = mViewPager.getCurrentItem();
						// Wraps around: with three ads, page 2 becomes -1, so the next line goes
						// back to page 0; any other page moves forward by one.
						index = (index == mImageUrls.size() - 1) ? -1 : index;
						mViewPager.setCurrentItem(index + 1);
						// Reschedules itself, so one message keeps the carousel cycling until
						// onDestroy removes it.
						mHandler.sendEmptyMessageDelayed(MSG_CHANGE_PHOTO,
								PHOTO_CHANGE_TIME);
					}
					break;
				}
			}
		};
		// First tick; every later tick is posted by handleMessage.
		mHandler.sendEmptyMessageDelayed(MSG_CHANGE_PHOTO, PHOTO_CHANGE_TIME);
		
		// Must run after screenWidth and imageHeight are set, since initView calls fillImageData,
		// which sizes the pager from them.
		initView();
	}
	
	// 广告图url
	private void getStringDetail() {
		// Fetches the active ads; a body containing "errorId" counts as a server failure and only
		// shows a toast, leaving the current carousel as it is.
		VolleyRequest.RequestGet(mContext, urlAds,"listActiveAdsOfAdPosition", new VolleyInterface(
				mContext, VolleyInterface.mListener,	VolleyInterface.mErrorListener) {
			
			@Override
			public void onMySuccess(String result) {
				if (!result.contains("errorId")) {
					
					Gson gson = new Gson();
					Type type = new TypeToken<DataPage<Advertisement>>() {}.getType();  
					DataPage<Advertisement> list = gson.fromJson(result, type);
					
					// Replaces rather than appends, so a repeated response does not duplicate
					// pages.
					ADlist.clear();
					ADlist.addAll(list.getData());
					
					// These views are created per ad, but fillImageData allocates the array again,
					// so the views that reach the pager are the ones built there.
					mImageViews = new ImageView[ADlist.size()];
					for (int i = 0; i < ADlist.size(); i++) {
						ImageView imageView = new ImageView(HomeActivity.this);
						imageView.setScaleType(ImageView.ScaleType.FIT_XY);
						mImageViews[i] = imageView;
					}
					
					fillImageData();
					// Setting the adapter again makes the pager re-read getCount and rebuild its
					// pages for the new ADlist.
					mViewPager.setAdapter(adverAdapter);  
					adverAdapter.notifyDataSetChanged();
					
				} else {
					ToastUtil.showShort(HomeActivity.this, "服务器未知异常");
				}
			}

			@Override
			public void onMyError(VolleyError error) {
				ToastUtil.showShort(HomeActivity.this, "服务器异常");
			}
		});
	}
	
	private void initView() {
		svTop = (ScrollView) findViewById(R.id.svTop);
		right = (TextView) findViewById(R.id.tv_right);
		center = (TextView) findViewById(R.id.tv_center);
		right.setVisibility(View.GONE);
		center.setText("首页");

		ll_comment = (LinearLayout) findViewById(R.id.home_ll_comment);
		ll_info = (LinearLayout) findViewById(R.id.home_ll_info);
		ll_order = (LinearLayout) findViewById(R.id.home_ll_order);
		ll_demand = (LinearLayout) findViewById(R.id.home_ll_demand);
		llStudent = (LinearLayout) findViewById(R.id.llStudent);
		tv_InProgressCourseNum = (TextView) findViewById(R.id.tv_InProgressCourseNum);
		tv_studentNum = (TextView) findViewById(R.id.tv_studentNum);
		tv_totalIncome = (TextView) findViewById(R.id.tv_totalIncome);
		ll_comment.setOnClickListener(this);
		ll_info.setOnClickListener(this);
		ll_order.setOnClickListener(this);
		ll_demand.setOnClickListener(this);
		llStudent.setOnClickListener(this);

		// 广告图设置
		mViewPager = (JazzyViewPager) findViewById(R.id.index_product_images_container);
		mIndicator = (LinearLayout) findViewById(R.id.index_product_images_indicator);
		mViewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Standard);
		mViewPager.setCurrentItem(0);
		adverAdapter = new AdverAdapter();
		// The adapter is attached while ADlist is still empty, so the pager shows nothing until
		// the ad request returns.
		mViewPager.setAdapter(adverAdapter);
		
		mViewPager.setOnPageChangeListener(new MyPageChangeListener());
		
		// Runs with an empty ADlist, giving zero-length view and dot arrays. It must come after
		// mIndicator and mViewPager are found, and it makes mIndicators non-null before any
		// page-change callback reads it.
		fillData();
		// Asynchronous; its success callback rebuilds the pages, so the tiles below are wired
		// before any ad data arrives.
		getStringDetail();
		
		rl_course = (RelativeLayout)findViewById(R.id.rl_course);
		rl_personal = (RelativeLayout)findViewById(R.id.rl_personal);
		rl_authen = (RelativeLayout) findViewById(R.id.rl_authen);
		
		rl_authen.setOnClickListener(this);
		rl_course.setOnClickListener(this);
		rl_personal.setOnClickListener(this);
		
		tv_state = (TextView)findViewById(R.id.tv_state);
		tv_state2 = (TextView)findViewById(R.id.tv_state2);
		tv_state3 = (TextView)findViewById(R.id.tv_state3);
		
		ll_1 = (LinearLayout)findViewById(R.id.ll_1);
		ll_2 = (LinearLayout)findViewById(R.id.ll_2);
		
		iv_touxiang = (ImageView)findViewById(R.id.iv_touxiang);
		tv_name = (TextView)findViewById(R.id.tv_name);
		
		ll_course = (LinearLayout) findViewById(R.id.ll_course);
		ll_course.setOnClickListener(this);
		ll_account = (LinearLayout) findViewById(R.id.ll_account);
		ll_account.setOnClickListener(this);
		
		llMoreVisitor = (LinearLayout) findViewById(R.id.llMoreVisitor);
		llMoreVisitor.setOnClickListener(this);
		gvRecent = (MyGridView) findViewById(R.id.gvRecent);
		gvRecent.setFocusable(true);
		// The adapter shares the list field, so visitors appended in initRecentVisitor appear
		// after notifyDataSetChanged.
		mAdapter = new HomeRecentAdapter(this, list);
		gvRecent.setAdapter(mAdapter);
		gvRecent.setOnItemClickListener(new recentVisitor());
		
		llRecentVisitor = (LinearLayout) findViewById(R.id.llRecentVisitor);
		// Called last because its callbacks touch llRecentVisitor and svTop, both found above.
		initRecentVisitor();
	}
	
	private void initRecentVisitor() {
		String url = URLConfig.BASEADDRESS+"/teacher/listVisitor/%s/%s/%s";
		// Formats teacherId and two fixed values into the path; any failure, whether a transport
		// error or an "errorId" body, hides the whole visitor section.
		VolleyRequest.RequestGet(mContext,String.format(url, teacherId,"1","5"),"listVisitor",new VolleyInterface(mContext,VolleyInterface.mListener,VolleyInterface.mErrorListener) {
					
			@Override
			public void onMySuccess(String result) {
				if (result.contains("errorId")) {
					llRecentVisitor.setVisibility(View.GONE);
				} else {
					llRecentVisitor.setVisibility(View.VISIBLE);
					Gson gson = new Gson();
					DataPage<TeacherVisitor> data = gson.fromJson(result,new TypeToken<DataPage<TeacherVisitor>>() {}.getType());
					// Appends to the list shared with the adapter without clearing it first; this
					// request is issued once per onCreate.
					list.addAll(data.getData());
					mAdapter.notifyDataSetChanged();
					// Growing the grid can shift the scroll position, so the view is scrolled back
					// to the top.
					svTop.smoothScrollTo(0, 0);//置顶			
					
				}
			}
			
			@Override
			public void onMyError(VolleyError error) {
				llRecentVisitor.setVisibility(View.GONE);
			}
		});
	}

	
	
	/**
	 * Opens a chat with the tapped visitor, passing the IM user name, nickname and portrait as
	 * extras for ChatActivity.
	 */
	private class recentVisitor implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The position indexes the adapter's list, which is the same list filled by
			// initRecentVisitor.
			TeacherVisitor teacherVisitor = (TeacherVisitor) mAdapter.getList().get(position);
			String parentId = teacherVisitor.getImUserName()+"";
			String parentNickname = teacherVisitor.getNickName();
			String parentPortait = teacherVisitor.getPortrait();
			Intent intent = new Intent(HomeActivity.this,
					ChatActivity.class);
			intent.putExtra("userId", parentId);
			intent.putExtra("receiverName", parentNickname);
			intent.putExtra("receiverPortrait", parentPortait);
			intent.putExtra("chatType", 1);
			startActivity(intent);
		}
	}
	
	/**
	 * Pager adapter over ADlist whose pages are the prebuilt views in mImageViews, so mImageViews
	 * needs at least ADlist.size() entries whenever the pager asks for a page.
	 */
	public class AdverAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return ADlist.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			// JazzyViewPager can wrap pages in an OutlineContainer, so the page object is compared
			// with the wrapper's first child instead of the wrapper itself.
			if (view instanceof OutlineContainer) {
				return ((OutlineContainer) view).getChildAt(0) == obj;
			} else {
				return view == obj;
			}
		}

		/**
		 * Looks up the view registered for this position in instantiateItem and removes it from
		 * the pager.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mViewPager
					.findViewFromObject(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			
			String endStr ="";

			// The ad's image path is appended to the image host base URL; endStr adds nothing.
			String picUrl = URLConfig.baseUrl_pic_oss
					+ ADlist.get(position).getAdImg() + endStr;
			
			// Downloads asynchronously; BgImageHandler is given this page's ImageView to receive
			// the bitmap.
			ImageDownLoadUtil.getInstance().getIconBitmap(HomeActivity.this,
					picUrl, new BgImageHandler(mImageViews[position]));
			
			((ViewPager) container).addView(mImageViews[position], 0);
			// 记录每个位置对应的view，JazzyViewPager做动画时通过findViewFromObject重新找到它
			mViewPager.setObjectForPosition(mImageViews[position], position);
			// The ImageView itself is the page key, matching isViewFromObject.
			return mImageViews[position];
		}
	}

	/**
	 * Only page selection is handled: it moves the checked dot to the new page, whether the user
	 * swiped or the handler advanced it.
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		public void onPageSelected(int position) {
			setImageBackground(position);
		}

		public void onPageScrollStateChanged(int state) {
		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
	}

	/**
	 * Marks dot selectItemsIndex checked and every other dot unchecked; an index past the end
	 * leaves all dots unchecked.
	 */
	private void setImageBackground(int selectItemsIndex) {
		for (int i = 0; i < mIndicators.length; i++) {
			if (i == selectItemsIndex) {
				mIndicators[i].setBackgroundResource(R.drawable.main_checked);
			} else {
				mIndicators[i].setBackgroundResource(R.drawable.main_unchecked);
			}
		}
	}
	
	/**
	 * Builds one ImageView per current ad, then calls fillImageData, which builds the views again
	 * along with the dots.
	 */
	public void fillData() {
		mImageViews = new ImageView[ADlist.size()];
		for (int i = 0; i < ADlist.size(); i++) {
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			mImageViews[i] = imageView;
		}
		fillImageData();
	}
	
	/**
	 * Rebuilds everything derived from ADlist: the URL list, the indicator dots, the page views
	 * with their click handlers, and the pager size. Existing dots are removed first so repeated
	 * calls do not stack them.
	 */
	public void fillImageData() {
		mIndicator.removeAllViews();
		mIndicators = new ImageView[0];
		mImageUrls.clear();
        
        for(int i = 0;i<ADlist.size();i++){
        	// Each ad adds the same fixed drawable URI; elsewhere only the list's length is read.
        	mImageUrl = "drawable://2130837810";
    		mImageUrls.add(mImageUrl);
        }
		
		mIndicators = new ImageView[ADlist.size()];
		
		// A single ad, or none, hides the row of dots.
		if (ADlist.size() <= 1) {
			mIndicator.setVisibility(View.GONE);
		} else {
			mIndicator.setVisibility(View.VISIBLE);
		}
		for (int i = 0; i < ADlist.size(); i++) {
			ImageView imageView = new ImageView(this);
			// Zero width with weight 1 shares the row equally among the dots; every dot after the
			// first gets a 25 px left gap.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
			if (i != 0)
				params.leftMargin = 25;
			imageView.setLayoutParams(params);
			mIndicators[i] = imageView;
			// The first dot starts checked, matching page 0.
			if (i == 0) {
				mIndicators[i].setBackgroundResource(R.drawable.main_checked);
			} else {
				mIndicators[i].setBackgroundResource(R.drawable.main_unchecked);
			}
			mIndicator.addView(imageView);
		}

		mImageViews = new ImageView[ADlist.size()];

		// Sizes the pager to the full screen width and the 640:235 height computed in onCreate.
		ViewGroup.LayoutParams  params = mViewPager.getLayoutParams();
		params.width = screenWidth;
		params.height = imageHeight;
		mViewPager.setLayoutParams(params);

		
		for (int i = 0; i < ADlist.size(); i++) {
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			mImageViews[i] = imageView;
			
			// The tag stores the ad's position, so the click handler can find its ad at click
			// time.
			imageView.setTag(i);
			imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int i = Integer.parseInt(v.getTag().toString());
					
					String url = ADlist.get(i).getAdLink();
					
					// When the ad has no link, a fixed default address is opened instead.
					if(StringUtil.isEmpty(url)){
						url = "http://create.maka.im/k/L53DQEJP";
					}
					
					// AdvWebActivity receives the address in the "url" extra.
					Intent intent = new Intent(HomeActivity.this, AdvWebActivity.class);
					intent.putExtra("url", url);
					HomeActivity.this.startActivity(intent);
				}
			});
			
		}
	}
	
	/**
	 * Dispatches taps on the tiles registered in initView by view id; any other id does nothing.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		
		case R.id.ll_course:
			// Switches MainActivity's tab through its static instance, so MainActivity must
			// already have been created when this tile is tapped.
			MainActivity.instance.tabHost.setCurrentTabByTag("homeOne");
			MainActivity.instance.setBackground(0);
			break;
		case R.id.llStudent:// 我的学生
			Intent intent2 = new Intent(HomeActivity.this, AddressListActivity.class);
			startActivity(intent2);
			break;
		case R.id.ll_account:// 我的账本
			CommonMethod.startCommonActivity(this, AccountActivity.class);
			break;
		case R.id.home_ll_comment:// 发布课程	
			showAddCourse();
			break;
		case R.id.home_ll_info:// 信息查询
			Intent intentPlace = new Intent(HomeActivity.this, PlaceListActivity.class);
			startActivity(intentPlace);
			break;
		case R.id.home_ll_order:// 订单管理
			CommonMethod.startCommonActivity(this, OrderClassActivity.class);
			break;
		case R.id.home_ll_demand:// 需求
				Intent demand = new Intent(HomeActivity.this, FindStudentActivity.class);
				startActivity(demand);
			break;
			
		case R.id.llMoreVisitor:// 更多访客
			Intent visitor = new Intent(this, RecentVisitorActivity.class);
			startActivity(visitor);

			break;
			
		case R.id.rl_personal:// 个人信息
			Intent intent3 = new Intent(this, PersonalCenterActivity.class);
			intent3.putExtra("FROM", false);
			startActivity(intent3);
			break;
			
		case R.id.rl_course:// 发布课程
			
			// Uses state and courseNum as last set by HomeNumTask: state 0 shows a prompt, state 1
			// with no courses opens the add-course popup, and any other combination does nothing.
			if(state == 0){//未完善个人信息
				BaseApplication.showPormpt("请先完善个人信息");
			}else if (state == 1){//已完善个人信息
				
				if(courseNum == 0){//未发布课程
					showAddCourse();
				}
			} 
			break;
			
		case R.id.rl_authen:// 认证
			Intent authen = new Intent(this, AuthenActivity.class);
			startActivity(authen);
			break;

		}
	}

	/**
	 * Inflates the add-course choice layout into a full-screen popup; each choice starts its
	 * screen and then dismisses, while the cancel views only dismiss.
	 */
	private void showAddCourse() {
		View v = LayoutInflater.from(HomeActivity.this).inflate(R.layout.pop_add_course, null);
		View cancel = v.findViewById(R.id.vCancel);
		TextView tvAddPublicClass = (TextView) v.findViewById(R.id.tvAddPublicClass);
		LinearLayout llAddOwnClass = (LinearLayout) v.findViewById(R.id.llAddOwnClass);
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
				Intent intent = new Intent(mContext, ReleaseCourseActvity.class);//发布公开课
				startActivity(intent);
				addCourseDismiss();
			}
		});
		
		llAddOwnClass.setOnClickListener(new View.OnClickListener() {//添加私有课程页面
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, AddOwnCourseActivity.class);
				startActivity(intent);
				addCourseDismiss();
			}
		});
				
		tvCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				addCourseDismiss();
			}
		});
		
		// Match-parent in both directions makes the popup cover the screen; true makes it
		// focusable.
		addCourse = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		addCourse.setBackgroundDrawable(new BitmapDrawable());
		// iv_touxiang serves only as the anchor for reaching the window; the popup is placed at
		// the top-left corner.
		addCourse.showAtLocation(iv_touxiang, Gravity.NO_GRAVITY, 0, 0);
	}

	/**
	 * Clearing the field makes repeated calls harmless and lets showAddCourse build a fresh popup
	 * each time.
	 */
	protected void addCourseDismiss() {
		if(addCourse != null) {
			addCourse.dismiss();
			addCourse = null;
		}
	}
	
	/**
	 * Loads the teacher's statistics in the background and applies them on the UI thread; if the
	 * request or the parsing yields null, temp stays null and the views are left as they were.
	 */
	public class HomeNumTask extends AsyncTask<String, Void, Void> {
		String teacherId, result;
		TeacherStatNum temp;

		@Override
		protected Void doInBackground(String... params) {

			// Reads the id from shared preferences rather than from the activity's teacherId,
			// which this field shadows.
			teacherId = sp.getString(BaseApplication.TEACHERID, "-99");
			result = GGLAPI.getInstance().getTeacherStateNum(teacherId);

			if (result != null) {
				temp = ParseData.parseTeacStatNum(result);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			if (temp != null) {
				tv_InProgressCourseNum.setText(IsNull(temp.getInProgressCourseNum())+ "个报名中");
				tv_studentNum.setText(IsNull(temp.getStudentNum()) + "位");
				// Income is divided by 100.0 for display, e.g. 12345 becomes "￥123.45".
				tv_totalIncome.setText("￥" + (temp.getTotalIncome() / 100.0));
				
				
				// All three conditions must hold to show the greeting panel ll_1; otherwise the
				// progress panel ll_2 is shown.
				if (temp.getDataIntegrity() == 1 && temp.getCourseNum() >0 && temp.getIdentifyAuthState()>0) {
					ll_1.setVisibility(View.VISIBLE);
					ll_2.setVisibility(View.GONE);
					
					Teacher teacher = (Teacher) CustomSharedPref.getObj(HomeActivity.this,  "teacherBean");
					
					String name = teacher.getTeacherName()+"";
					String data = teacher.getPortrait()+"";

					tv_name.setText(name + "!");
					displayPortrait(data, iv_touxiang);
					
					
				}else{
					// Only this branch updates courseNum and state, which onClick later reads for
					// the rl_course tile.
					courseNum = temp.getCourseNum();
					
					Teacher teacher = (Teacher) CustomSharedPref.getObj(HomeActivity.this, "teacherBean");
					state = teacher.getDataIntegrity();
					float attr2 = temp.getAttr2();
					if (attr2 > 0) {
						// attr2 is shown as a percentage, e.g. 0.75 gives 75.0 and the text
						// "75.0%".
						tv_state.setText(100*attr2 + "%");
					} else {
						tv_state.setText("0%");
					}
					if (temp.getCourseNum() == 0) {
						tv_state2.setText("未完善");
					} else {
						tv_state2.setText("已完善");
					}
					if (temp.getIdentifyAuthState() == 0) {
						tv_state3.setText("未认证");
					} else {
						tv_state3.setText("已认证");
					}
					ll_1.setVisibility(View.GONE);
					ll_2.setVisibility(View.VISIBLE);		
				}
			}
		}

	}

	/**
	 * Returns the decimal text of num, e.g. 0 gives "0" and 12 gives "12".
	 */
	private String IsNull(int num) {
		String unset = "0";
		if (String.valueOf(num) == null || String.valueOf(num).length() == 0) {
			unset = "0";
		} else {
			unset = String.valueOf(num);
		}
		return unset;
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
			// Runs on every resume, so the counters refresh after returning from other screens.
			new HomeNumTask().execute();
	}

	@Override
	public void onDestroy() {
		// Stops the self-rescheduling carousel message before the activity goes away.
		mHandler.removeMessages(MSG_CHANGE_PHOTO);
		super.onDestroy();
	}

	/**
	 * 显示头像
	 * 
	 * @param data
	 *            头像后缀
	 */
	private void displayPortrait(String data, ImageView iv) {
		// Skips loading when data is null; otherwise it loads the portrait from the image host
		// with rounded corners, showing the default face while loading or for an empty URI, and
		// caches it in memory and on disk.
		if (data != null) {
			// Corner radius in pixels, taken from the image_round dimension.
			int bigRoundpx = getResources().getDimensionPixelSize(R.dimen.image_round);

			DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.porfile_face_default)// 设置图片在下载期间显示的图片
					.showImageForEmptyUri(R.drawable.porfile_face_default)// 设置图片Uri为空或是错误的时候显示的图片
					.cacheInMemory(true).considerExifParams(true)
					.cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(bigRoundpx)).build();

			String url = URLConfig.baseUrl_pic_oss + data;
			ImageLoader.getInstance().displayImage(url, new ImageViewAwareR(iv), displayImageOptions);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Two back presses within 2000 ms exit: the first shows a hint and records the time,
			// and a second one inside that window ends the process with System.exit.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(HomeActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT)
						.show();
				mExitTime = System.currentTimeMillis();
			} else {
				System.exit(0);
			}
			// Returning true consumes the back key, so the default handling does not finish the
			// activity.
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

}
