/*
 * Shows a teacher's profile: a header filled from one POST request, and a four-tab ViewPager whose
 * pages are the decor views of four child activities run by a LocalActivityManager. onCreate must
 * call initView before initData, because the request's success handler pushes the parsed Teacher
 * into the static instance fields of three of those child activities, and those fields are only
 * set once the activities have been started. The tab labels and the pager drive each other:
 * tapping a label sets the pager item, and page changes move the cursor image and recolour the
 * labels. A share button opens a full-screen popup that sends a webpage card about the loaded
 * teacher through ShareSDK.
 */
package com.bc.ggj.teacher.ui.personal;

import android.annotation.SuppressLint;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.android.volley.VolleyError;
import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.base.URLConfig;
import com.bc.ggj.teacher.model.Parent;
import com.bc.ggj.teacher.model.Teacher;
import com.bc.ggj.teacher.model.TeacherExperience;
import com.bc.ggj.teacher.model.TeacherOutcome;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.bc.ggj.teacher.util.PortraitLoad;
import com.bc.ggj.teacher.util.StringUtil;
import com.bc.ggj.teacher.volley.VolleyInterface;
import com.bc.ggj.teacher.volley.VolleyRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeacherActivity extends BaseActivity implements
		View.OnClickListener {
	private LayoutInflater inflater;
	public  Teacher teacher;

	private ImageView activeBar;// 指引图
	private int imageWidth;
	private int offset;// 偏移量
	private TextView tvOne, tvTwo, tvThree, tvFour;
	private ViewPager viewpager;
	private ImageView iv_back,titleShare;
	private TextView  tv_authenNum, tv_exp,tv_nickname, tv_teachyear, tv_browseNum, tv_commentNum;
	private ImageView iv_gender, iv_portrait;
	private SharedPreferences mshare;
	private View loadingView;
	/**
	 * Static handle that embedded pages use to reach this activity, for example to read teacherId;
	 * it is set in onCreate.
	 */
	public static TeacherActivity instance = null;
	LocalActivityManager manager = null;
	private PopupWindow sharePop;
	private String teacherHx;
	private String teacherNickname;
	private String teacherPortait;
    public TeacherOutcome teacherOutcome;
    public TeacherExperience teacherExperience;
	Parent parentBean;

	/**
	 * "-99" is the fallback when no id is stored; parentId uses the same value and is sent with
	 * the profile request.
	 */
	public String teacherId = "-99";
	private String parentId = "-99";
	private int isCollected = 0;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher);
		// Must come before initView, because TeacherAlbumActivity is started inside initView and
		// its onCreate reads TeacherActivity.instance.teacherId.
		instance = this;
		mshare = BaseApplication.getSharedPreferences();
		teacherId = mshare.getString(BaseApplication.TEACHERID, "-99");
		mshare = BaseApplication.getSharedPreferences();
		parentId = "-99";
		inflater = BaseApplication.getLayoutInflater();
		manager = new LocalActivityManager(this, true);
		// Restores saved state into the manager before any embedded activity is started in
		// initView.
		manager.dispatchCreate(savedInstanceState);
		initView();
		initData();
		initShare();
		hideTop();
	}

	private void initShare() {
		ShareSDK.initSDK(TeacherActivity.this);
		ShareSDK.setConnTimeout(5000);
		ShareSDK.setReadTimeout(10000);
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("BypassApproval", false);
		ShareSDK.setPlatformDevInfo("Wechat",map);
		ShareSDK.setPlatformDevInfo("WechatMoments",map);
		plat = ShareSDK.getPlatform("Wechat");
	}

	private void initData() {
		String url = URLConfig.BASEADDRESS + "/teacher/getTeacherByParentV2";
		Map<String, String> map = new HashMap<String, String>();
		map.put("teacherId", teacherId);
		map.put("courseNum", "5");
		map.put("parentId", parentId);
		// POSTs teacherId, parentId and courseNum "5" under the request tag
		// "getTeacherByParentV2"; both callbacks end with the loading view hidden.
		VolleyRequest.RequestPost(mContext, url,"getTeacherByParentV2",map, new VolleyInterface(
				mContext, VolleyInterface.mListener,
				VolleyInterface.mErrorListener) {
			public void onMySuccess(String result) {
                // The body counts as a server error only when it contains both "errorId" and "-99"
                // as substrings; any other body is parsed as a Teacher.
                if(result.contains("errorId") && result.contains("-99")){
                    BaseApplication.showPormpt("服务器异常，请稍后再试");
                }else{
                    teacher = new Gson().fromJson(result, Teacher.class);
                    // These static instances are assigned when the child pages are started in
                    // initView, which is why onCreate runs initView before initData.
                    TeacherExpActivity.instance.setData(teacher);
                    TeacherCourseActivity.instance.SetList(teacher);
                    TeacherComment.instance.SetComment(teacher);
                    setData(teacher);
                }
				loadingView.setVisibility(View.GONE);
			};

			public void onMyError(VolleyError error) {
				loadingView.setVisibility(View.GONE);
			}

		});

	}

	/**
	 * Fills the header and keeps the IM user name, nickname and portrait path in fields; null
	 * fields get fallbacks so no view is left without text.
	 */
	private void setData(Teacher teacher) {
		teacherHx = teacher.getImUserName();
		teacherNickname = teacher.getNickName();
		// An empty portrait uses "/default/default.png" both for the image and for the stored
		// portrait path.
		if (StringUtil.isEmpty(teacher.getPortrait())) {
			PortraitLoad.RoundImage("/default/default.png", iv_portrait,
					TeacherActivity.this);
			teacherPortait = "/default/default.png";
		} else {
			PortraitLoad.RoundImage(teacher.getPortrait(), iv_portrait,
					TeacherActivity.this);
			teacherPortait = teacher.getPortrait();
		}

		// A null gender shows the male icon; values other than 1 or 2 match no case and leave the
		// layout's own image in place.
		if (teacher.getGender() == null) {
			iv_gender.setImageResource(R.drawable.tea_man);
			;
		} else {
			switch (teacher.getGender()) {
			case 1:
				iv_gender.setImageResource(R.drawable.tea_man);
				;
				break;
			case 2:
				iv_gender.setImageResource(R.drawable.tea_women);
				break;
			}
		}

		if (teacher.getTeachYear() == null) {
			tv_teachyear.setText("0");
		} else {
			tv_teachyear.setText(teacher.getTeachYear() + "");
		}
		if (teacher.getSelfIntro() == null) {
			tv_exp.setText("未设置");
		} else {
			tv_exp.setText(teacher.getSelfIntro() + "");
		}

		if (StringUtil.isEmpty(teacher.getNickName())) {
			tv_nickname.setText("");
		} else {
			tv_nickname.setText(teacher.getNickName());
		}

		// Counts are concatenated as they are, so a browse count of 12 becomes "12" followed by
		// the suffix.
		tv_browseNum.setText(teacher.getBrowseNum() + "人看过");
		tv_commentNum.setText(teacher.getGradeTimes() + "条评价");
		if (teacher.getAttr1() == null) {
			tv_authenNum.setText("0项认证");
		} else {
			tv_authenNum.setText(teacher.getAttr1() + "项认证");
		}
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		titleShare = (ImageView) findViewById(R.id.titleShare);
		titleShare.setOnClickListener(this);
		tv_authenNum = (TextView) findViewById(R.id.tv_authenNum);
		tv_authenNum.setOnClickListener(this);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		loadingView = findViewById(R.id.loading_view);
		loadingView.setVisibility(View.VISIBLE);
		/******** 导航条 ***************/
		activeBar = (ImageView) findViewById(R.id.ivCursor);
		// The cursor drawable's pixel width is the step the cursor moves per tab in
		// MyOnPageChangeListener.
		imageWidth = BitmapFactory.decodeResource(getResources(),
				R.drawable.tea_line270).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		// A quarter of the screen width, e.g. 1080 px gives 270, is used only for the cursor's
		// first position.
		offset = screenWidth / 4;
		Matrix matrixInit = new Matrix();
		matrixInit.postTranslate(offset, 0);
		activeBar.setImageMatrix(matrixInit);

		tvOne = (TextView) findViewById(R.id.tvOne);
		tvTwo = (TextView) findViewById(R.id.tvTwo);
		tvThree = (TextView) findViewById(R.id.tvThree);
		tvFour = (TextView) findViewById(R.id.tvFour);
		tvOne.setOnClickListener(this);
		tvTwo.setOnClickListener(this);
		tvThree.setOnClickListener(this);
		tvFour.setOnClickListener(this);

		/******** 主界面 ***************/
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		// Page order Exp, Album, Course, Comment gives indices 0 to 3, which match tvOne to tvFour
		// in onClick and onPageSelected.
		ArrayList<View> list = new ArrayList<View>();
		Intent intent2 = new Intent(TeacherActivity.this,
				TeacherExpActivity.class);
		list.add(getView("A", intent2));
		Intent intent4 = new Intent(TeacherActivity.this,
				TeacherAlbumActivity.class);
		list.add(getView("B", intent4));
		Intent intent1 = new Intent(TeacherActivity.this,
				TeacherCourseActivity.class);
		list.add(getView("C", intent1));
		Intent intent3 = new Intent(TeacherActivity.this,
				TeacherComment.class);
		list.add(getView("D", intent3));

		MyViewPagerAdapter mAdapter = new MyViewPagerAdapter(list);
		viewpager.setAdapter(mAdapter);
		viewpager.setCurrentItem(0);// 默认第一个页面
		// The listener receives 0 as its own offset, so its field hides the activity's
		// screen-quarter offset and the cursor is placed from x = 0 after the first scroll.
		viewpager.setOnPageChangeListener(new MyOnPageChangeListener(activeBar,
				0, imageWidth));

		iv_portrait = (ImageView) findViewById(R.id.ivPortrait);
		iv_gender = (ImageView) findViewById(R.id.iv_gender);
		tv_teachyear = (TextView) findViewById(R.id.tv_teachyear);
		tv_exp = (TextView) findViewById(R.id.tv_exp);
		tv_nickname = (TextView) findViewById(R.id.tv_nickname);
		tv_browseNum = (TextView) findViewById(R.id.tv_browseNum);
		tv_commentNum = (TextView) findViewById(R.id.tv_commentNum);
	}

	/**
	 * Starts the activity under the given id in the manager and uses its window's decor view as a
	 * pager page.
	 */
	private View getView(String id, Intent intent) {
		return manager.startActivity(id, intent).getDecorView();
	}

	/**
	 * Moves the cursor image while pages scroll and gives the selected tab label a different
	 * colour from the other three.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		private int offset, imageWidth;
		private ImageView activeBar = null;

		public MyOnPageChangeListener(ImageView activeBar, int offset,
				int imageWidth) {
			this.activeBar = activeBar;
			this.offset = offset;
			this.imageWidth = imageWidth;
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
			case 3:
				matrix.setTranslate(offset + imageWidth * 3, 0);
				break;
			}
			float temp = (offset * 2 + imageWidth) * arg1;
			matrix.postTranslate(temp, 0);
			activeBar.setImageMatrix(matrix);
		}

		@Override
		public void onPageSelected(int arg0) {
			// Each case gives one label the first colour and the other three the second; pages
			// outside 0 to 3 change nothing.
			switch (arg0) {
			case 0:
				tvOne.setTextColor(Color.parseColor("#ff7800"));
				tvTwo.setTextColor(Color.parseColor("#a3a3a3"));
				tvThree.setTextColor(Color.parseColor("#a3a3a3"));
				tvFour.setTextColor(Color.parseColor("#a3a3a3"));
				break;
			case 1:
				tvOne.setTextColor(Color.parseColor("#a3a3a3"));
				tvTwo.setTextColor(Color.parseColor("#ff7800"));
				tvThree.setTextColor(Color.parseColor("#a3a3a3"));
				tvFour.setTextColor(Color.parseColor("#a3a3a3"));
				break;
			case 2:
				tvTwo.setTextColor(Color.parseColor("#a3a3a3"));
				tvOne.setTextColor(Color.parseColor("#a3a3a3"));
				tvThree.setTextColor(Color.parseColor("#ff7800"));
				tvFour.setTextColor(Color.parseColor("#a3a3a3"));
				break;
			case 3:
				tvTwo.setTextColor(Color.parseColor("#a3a3a3"));
				tvOne.setTextColor(Color.parseColor("#a3a3a3"));
				tvThree.setTextColor(Color.parseColor("#a3a3a3"));
				tvFour.setTextColor(Color.parseColor("#ff7800"));
				break;
			}
		}

	}

	/**
	 * Serves a fixed list of views built once in initView, so pages are added and removed but
	 * never recreated.
	 */
	public class MyViewPagerAdapter extends PagerAdapter {
		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only detaches the view; it stays in the list and is added again when the page comes
			// back.
			container.removeView(mListViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Returns the view itself as the page key, which isViewFromObject checks by identity.
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object arg1) {
			return view == arg1;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.titleShare:
			showSharePop();
			break;
		case R.id.tv_authenNum:
			Intent authen=new Intent(TeacherActivity.this,AuthenActivity.class);
			// The id is parsed into an int extra: the "-99" default becomes -99, and a non-numeric
			// stored id throws NumberFormatException.
			authen.putExtra("teacherId", Integer.parseInt(teacherId));
			startActivity(authen);
			break;
		case R.id.tvOne:
			viewpager.setCurrentItem(0);
			break;
		case R.id.tvTwo:
			viewpager.setCurrentItem(1);
			break;
		case R.id.tvThree:
			viewpager.setCurrentItem(2);
			break;
		case R.id.tvFour:
			viewpager.setCurrentItem(3);
			break;
		default:
			break;
		}
	}

	Platform plat;

	/**
	 * Each call inflates a fresh popup; the cancel text and the vCancel view both close it through
	 * shareDismiss.
	 */
	private void showSharePop() {
		if (sharePop != null) {
			sharePop = null;
		}
		View share = LayoutInflater.from(this).inflate(R.layout.share_layout,
				null);
		LinearLayout wechat = (LinearLayout) share.findViewById(R.id.llWeChat);
		LinearLayout wechatFriend = (LinearLayout) share
				.findViewById(R.id.llWeChatFriend);
		View cancel = share.findViewById(R.id.vCancel);
		TextView tvCancel = (TextView) share.findViewById(R.id.tvCancel);

		wechat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The llWeChat item shares to the "WechatMoments" platform and llWeChatFriend to
				// "Wechat".
				doshare("WechatMoments");
			}
		});
		wechatFriend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				doshare("Wechat");
			}
		});

		tvCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				shareDismiss();
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				shareDismiss();
			}
		});
		// Full-screen and focusable, so it takes input until dismissed; it is centred over the
		// share button's window.
		sharePop = new PopupWindow(share, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		sharePop.setBackgroundDrawable(new BitmapDrawable());
		sharePop.showAtLocation(titleShare, Gravity.CENTER, 0, 0);
	}

	private void doshare(String platform) {
		// Teacher data has not been loaded yet
		if (teacher == null) {
			return;
		}
		// The %s is filled with the teacher id, e.g. id 42 gives
		// "...viewTeacher.action?teacherId=42".
		String url = URLConfig.baseWX + "viewTeacher.action?teacherId=%s";
		// Replaces the platform kept by initShare with the one chosen in the popup.
		plat = ShareSDK.getPlatform(platform);
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle("我是" + teacher.getCategoryNames() + "老师"+ teacher.getTeacherName()+ ",我在呱呱教");
		sp.setText("我是" + teacher.getTeacherName() + ",有丰富的"
				+ teacher.getCategoryNames() + "教学经验,"
				+ teacher.getSelfIntro());
		// The card image is the picture base URL followed by the teacher's portrait path.
		sp.setImageUrl(URLConfig.baseUrl_pic_oss + teacher.getPortrait());
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setUrl(String.format(url, teacher.getTeacherId() + ""));

		// An error leaves the popup open so the user can pick again; completion and cancellation
		// close it.
		plat.setPlatformActionListener(new PlatformActionListener() {
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				BaseApplication.showPormpt("分享失败，请重新分享");
			}

			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
				shareDismiss();
				BaseApplication.showPormpt("分享成功");
			}

			public void onCancel(Platform arg0, int arg1) {
				shareDismiss();
				BaseApplication.showPormpt("分享已取消");
			}
		});
		plat.share(sp);
	}

	/**
	 * The null check and reset make repeated calls harmless, e.g. a cancel tap followed by a share
	 * callback.
	 */
	private void shareDismiss() {
		if (sharePop != null) {
			sharePop.dismiss();
			sharePop = null;
		}
	}
	
	@SuppressLint("NewApi")
	private void hideTop(){
		// From API level 19 on, the status bar is made translucent so the layout can extend
		// beneath it.
		if (Build.VERSION.SDK_INT >= 19) {
			Window window = getWindow();
			window.setFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passes destruction on to the embedded page activities; isFinishing tells them whether
		// this is a final finish.
		manager.dispatchDestroy(isFinishing());
	}
}
