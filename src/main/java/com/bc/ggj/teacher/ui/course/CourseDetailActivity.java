/*
 * Shows one course to its teacher and routes taps to related screens, sharing, copying, seat-count
 * edits and deletion. The course id comes from the launching intent. onCreate binds views and sets
 * up ShareSDK. Each onResume calls GetCourseDetail, which parses the JSON reply into the course
 * field and passes it to initViewContent to fill the views. Several actions read course, so they
 * return early while it is still null. Seat-count changes and deletion report success through
 * mHandler, which runs on the main thread. initViewContent sets isCanEdit and the student counts,
 * which the delete dialog and the seat-number window read later.
 */
package com.bc.ggj.teacher.ui.course;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.ActionBar.LayoutParams;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.android.volley.VolleyError;
import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.base.URLConfig;
import com.bc.ggj.teacher.model.AccountData;
import com.bc.ggj.teacher.model.Course;
import com.bc.ggj.teacher.model.CourseData;
import com.bc.ggj.teacher.model.CourseSchedules;
import com.bc.ggj.teacher.model.Teacher;
import com.bc.ggj.teacher.model.TimeCourseInfo;
import com.bc.ggj.teacher.network.base.GGLAPI;
import com.bc.ggj.teacher.network.base.ParseData;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.bc.ggj.teacher.util.CustomSharedPref;
import com.bc.ggj.teacher.util.StringUtil;
import com.bc.ggj.teacher.util.ToastUtil;
import com.bc.ggj.teacher.volley.VolleyInterface;
import com.bc.ggj.teacher.volley.VolleyRequest;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is its own click listener: every view registered with setOnClickListener(this)
 * lands in onClick, which dispatches on the view id.
 */
@SuppressLint("SimpleDateFormat")
public class CourseDetailActivity extends BaseActivity implements OnClickListener{
	private TextView courseName, totalPrice,surplusNumber, registerNumber, lessonPrice,classAddress, jieshu,  lessonTime, classTimeWeek, courseIntro,surplus_number_pre,tv_stu_name;
	private View loadingView;
	private TextView title, back;
	private ImageView edit;
	/**
	 * isCanEdit is set by initViewContent and is true only when the course has no app sign-ups and
	 * no reservations.
	 */
	private boolean  isCanEdit = false, isCanModifyNumber = false;
	private LayoutInflater inflater;
	View actionbarview;
	private PopupWindow pWindow, mdyNumberWindow;
	private Resources res;
	private LinearLayout llState;
	private RelativeLayout jieshu_info,lesson_time_info,class_address_info,rlLessonTime;
	/**
	 * totalStudentNumber is the upper bound that showModifyWindow checks a new remaining-seat
	 * count against.
	 */
	private int totalStudentNumber;
	/**
	 * Holds the raw text typed into the seat-number field; it is sent to the server as a string,
	 * not as the parsed int.
	 */
	private String modifyStudentNumber = null;
	private int remainStudentNumber;
	EditText editForModify;
	/**
	 * Read once from the "courseid" extra and used for every request and child screen. The copy
	 * action nulls the id inside course but leaves this field alone, so later actions still target
	 * the original course.
	 */
	private String courseId;
	private SharedPreferences mShare;
	LinearLayout llShare,llEdit,llCopy,llChange,llNamed,llNotice,llAgency,llBaoming,llLesson,llComment,llNoticeRecord,llBottom;
	RelativeLayout rlPlace,rlTitle;
	TextView tvAgencyName,tvPlace,tvBaomingNum,tvLessonNum,tvCommentNum,tvNoticeNum,tvRuleInfo,tvRight2,tvTitle;
	ImageView ivBack,ivRight;
	Platform plat;

	/**
	 * Message codes for mHandler; MODIFYNUMBERSUCCESS comes from a network callback and
	 * DELETESUCCESS from DeleteCourseTask's worker thread.
	 */
	private static final int MODIFYNUMBERSUCCESS = 102;
	private static final int DELETESUCCESS = 103;
	/**
	 * These are the coordinates handed to the map screen; initViewContent overwrites them only
	 * when the course supplies both values.
	 */
	private double lat=34.547588,lng=120.280787;
	/**
	 * Stays null until the first successful fetch and is replaced by a new object on every later
	 * fetch.
	 */
	Course course=null;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case MODIFYNUMBERSUCCESS:
				surplusNumber.setText(remainStudentNumber + "人");
				BaseApplication.showPormpt("修改成功");
				break;
			case DELETESUCCESS:
				BaseApplication.showPormpt("删除成功");
				// After a successful delete the detail screen closes, because there is no course
				// left to show.
				finish();
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_detail_activity);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		res = this.getResources();
		// If the extra is missing this is null; DeleteCourseTask then skips its request.
		courseId = getIntent().getStringExtra("courseid");
		// The views must be bound here before onResume runs, since GetCourseDetail and its
		// callbacks use loadingView and the other views straight away.
		initTitle();
		initView();
		initShare();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetching again on every resume means the screen shows fresh data after returning from
		// the edit, copy or roster screens.
		loadingView.setVisibility(View.VISIBLE);
		GetCourseDetail();
	}
	/**
	 * Sets the ShareSDK timeouts in milliseconds (5 s to connect, 10 s to read) and the same
	 * BypassApproval=false setting for both WeChat platforms. plat starts as "Wechat", but doshare
	 * replaces it with the platform the user picks.
	 */
	private void initShare() {
		ShareSDK.initSDK(this);
		ShareSDK.setConnTimeout(5000);
		ShareSDK.setReadTimeout(10000);
		HashMap<String, Object> map=new HashMap<String, Object>();
		map.put("BypassApproval", false);
		ShareSDK.setPlatformDevInfo("Wechat", map);
		ShareSDK.setPlatformDevInfo("WechatMoments", map);
		plat = ShareSDK.getPlatform("Wechat");
	}
	
	/**
	 * Binds views and registers click handlers. rlPlace and llAgency start hidden; initViewContent
	 * shows them only when the course has a place or agency name, and never hides them again on a
	 * later refresh.
	 */
	private void initView(){
		surplus_number_pre = (TextView)findViewById(R.id.surplus_number_pre);
		courseName = (TextView) findViewById(R.id.course_name);
		totalPrice = (TextView) findViewById(R.id.total_price);
		surplusNumber = (TextView) findViewById(R.id.surplus_number);
		registerNumber = (TextView) findViewById(R.id.register_number);
		lessonPrice = (TextView) findViewById(R.id.lesson_price);
		classAddress = (TextView) findViewById(R.id.class_address_content);
		jieshu = (TextView) findViewById(R.id.jieshu_content);
		lessonTime = (TextView) findViewById(R.id.lesson_time_content);
		classTimeWeek = (TextView) findViewById(R.id.class_time_week);
		courseIntro = (TextView) findViewById(R.id.course_introduce_content);
		loadingView = findViewById(R.id.loading_view);
		tv_stu_name=(TextView) findViewById(R.id.student_name);
		class_address_info=(RelativeLayout) findViewById(R.id.class_address_info);
		class_address_info.setOnClickListener(this);

		llShare=(LinearLayout) findViewById(R.id.llShare);
		llEdit=(LinearLayout) findViewById(R.id.llEdit);
		llCopy=(LinearLayout) findViewById(R.id.llCopy);
		llShare.setOnClickListener(this);
		llEdit.setOnClickListener(this);
		llCopy.setOnClickListener(this);


		rlLessonTime=(RelativeLayout)findViewById(R.id.rlLessonTime);
		jieshu_info=(RelativeLayout)findViewById(R.id.jieshu_info);
		lesson_time_info=(RelativeLayout)findViewById(R.id.lesson_time_info);
		llState = (LinearLayout) findViewById(R.id.llState);

		llChange=(LinearLayout) findViewById(R.id.llChange);
		llNotice=(LinearLayout) findViewById(R.id.llNotice);
		llNamed=(LinearLayout) findViewById(R.id.llNamed);
		llChange.setOnClickListener(this);
		llNotice.setOnClickListener(this);
		llNamed.setOnClickListener(this);


		llBaoming=(LinearLayout) findViewById(R.id.llBaoming);
		llLesson=(LinearLayout) findViewById(R.id.llLesson);
		llComment=(LinearLayout) findViewById(R.id.llComment);
		llNoticeRecord=(LinearLayout) findViewById(R.id.llNoticeRecord);
		llBottom=(LinearLayout) findViewById(R.id.llbottom);
		tvBaomingNum=(TextView) findViewById(R.id.tvBaomingNum);
		tvLessonNum=(TextView) findViewById(R.id.tvLessonNum);
		tvCommentNum=(TextView) findViewById(R.id.tvCommentNum);
		tvNoticeNum=(TextView) findViewById(R.id.tvNoticeNum);
		tvRuleInfo=(TextView) findViewById(R.id.tvRuleInfo);
		llBaoming.setOnClickListener(this);
		llLesson.setOnClickListener(this);
		llComment.setOnClickListener(this);
		llNoticeRecord.setOnClickListener(this);

		rlPlace=(RelativeLayout) findViewById(R.id.rlPlace);
		tvPlace=(TextView) findViewById(R.id.tvPlace);
		rlPlace.setVisibility(View.GONE);

		llAgency=(LinearLayout) findViewById(R.id.llAgency);
		tvAgencyName=(TextView) findViewById(R.id.tvAgencyName);
		llAgency.setVisibility(View.GONE);
		llAgency.setOnClickListener(this);


	}


	/**
	 * Inflates a custom action-bar layout filling the bar, titles it from resources, and routes
	 * its back and right-image taps to onClick. actionbarview, set only here, is the anchor that
	 * showEditWindow and showModifyWindow drop their popups from.
	 */
	@SuppressLint("InflateParams")
	private void initActionBar() {
		actionbarview = inflater.inflate(R.layout.course_detail_actionbar,
					null);
		this.getActionBar().setCustomView(actionbarview,
					new LayoutParams(LayoutParams.FILL_PARENT,
							LayoutParams.FILL_PARENT));
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			
		title = (TextView) actionbarview.findViewById(R.id.title);
		title.setText(res.getString(R.string.my_curriculum));
		back = (TextView) actionbarview.findViewById(R.id.back);
		back.setOnClickListener(this);
		edit = (ImageView)findViewById(R.id.right_img);
		edit.setVisibility(View.VISIBLE);
		edit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The guard lists exactly the ids whose branches read course, so a tap before the first
		// fetch is ignored instead of failing. A new branch that reads course must be added to it.
		int id=v.getId();
		if(course==null&&(id==R.id.llLesson||id==R.id.llNoticeRecord||id==R.id.llEdit||id==R.id.llCopy||id==R.id.llNotice)){
			return;
		}
		switch(id){
		case R.id.back:
			finish();
			break;
		case R.id.right_img:
			showSharePop();
			break;
		case R.id.llBaoming:
			// This screen receives the id under "courseid", while most other targets use
			// "courseId"; each key must match what its target activity reads.
			Intent baoming=new Intent(CourseDetailActivity.this,StudentInCourseActivity.class);
			baoming.putExtra("courseid", courseId);
			startActivity(baoming);
			break;
		case R.id.llLesson:
			Intent lesson=new Intent(CourseDetailActivity.this,ClassStateActivity.class);
			lesson.putExtra("courseid", courseId);
			lesson.putExtra("name",course.getCourseName());
			// ClassStateActivity also gets the course name and a "click" flag set to true.
			lesson.putExtra("click",true);
			startActivity(lesson);
			break;
		case R.id.llComment:
			Intent intent=new Intent(this,CourseComment.class);
			intent.putExtra("courseId", courseId);
			startActivity(intent);
			break;
		case R.id.llNoticeRecord:
			Intent record = new Intent(CourseDetailActivity.this,NoticeRecordActivity.class);
			record.putExtra("courseId", courseId);
			record.putExtra("courseName",course.getCourseName());
			startActivity(record);
			break;
		case R.id.llShare:
			showSharePop();
			break;
		case R.id.llEdit:
			// Editing is allowed only when state is 2 and nobody has reserved or signed up through
			// the app. The same test is repeated in initTitle and showCopyPop, so all three must
			// change together. This reads course, which stays null until GetCourseDetail succeeds;
			// a tap before then is ignored.
			if(course.getState()==2&&course.getReservedNum()+course.getSignedFromApp()==0){
				Intent intentEdit = new Intent(CourseDetailActivity.this,CourseUpdateActvity.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("course", course);
				intentEdit.putExtras(bundle);
				startActivity(intentEdit);
			}else{
				BaseApplication.showPormpt("已有人报名，不可以编辑");
			}
			break;
		case R.id.llCopy:
			// This nulls the id on the shared course object itself, so the stored course has no id
			// until the next onResume refetch replaces it.
			course.setCourseId(null);
			Bundle bundle=new Bundle();
			bundle.putSerializable("course", course);
			Intent intentCopy = new Intent(CourseDetailActivity.this,CourseUpdateActvity.class);
			intentCopy.putExtras(bundle);
			startActivity(intentCopy);
			break;
		case R.id.llChange:
			Intent change = new Intent(CourseDetailActivity.this,ChooseCourseLessonActivity.class);
			change.putExtra("courseId", courseId);
			// Changing lessons and taking attendance open the same chooser; only the "tag" extra
			// (true here, false for llNamed) tells them apart.
			change.putExtra("tag", true);
			startActivity(change);
			break;
		case R.id.llNamed:
			Intent named = new Intent(CourseDetailActivity.this,ChooseCourseLessonActivity.class);
			named.putExtra("courseId", courseId);
			named.putExtra("tag", false);
			startActivity(named);
			break;
		case R.id.llNotice:
			Intent intent2 = new Intent(CourseDetailActivity.this,NoticeActivity.class);
			intent2.putExtra("courseId", courseId);
			intent2.putExtra("courseName",course.getCourseName());
			startActivity(intent2);
			break;
		case R.id.llAgency:
			showTip();
			break;
		case R.id.class_address_info:
			Intent agency = new Intent(CourseDetailActivity.this,AgencyPlaceActivity.class);
			// The map screen receives the course coordinates when the fetch supplied both values,
			// otherwise the field defaults.
			agency.putExtra("lat", lat);
			agency.putExtra("lng", lng);
			agency.putExtra("title", "上课地点");
			startActivity(agency);
			break;
		case R.id.edit_info:
			// The edit_info, delete_info and modify_info ids belong to the popup built in
			// showEditWindow; each branch closes that popup first.
			dismissEditWindow();
			if(isCanEdit){
				startModifyCourse(temp);
			}else{
				BaseApplication.showPormpt("已有人报名，不可以编辑");
			}
			break;
		case R.id.delete_info:
			dismissEditWindow();
			dialog();
			break;
		case R.id.modify_info:
			// Both paths close the edit popup; only an allowed change goes on to open the
			// seat-number window.
			if(isCanModifyNumber){
				dismissEditWindow();
				showModifyWindow();
			}else{
				dismissEditWindow();
				BaseApplication.showPormpt("课程已开始不能修改人数");
			}
			break;
		}
	}

	/**
	 * Shows a full-screen focusable popup whose tvCall and vCancel views both just dismiss it.
	 * With NO_GRAVITY at 0,0 it sits at the window's top-left, and tvBaomingNum serves only to
	 * supply the window token.
	 */
	private void showTip() {
		final View v=inflater.inflate(R.layout.layout_agency_pop,null);
		final PopupWindow window=new PopupWindow(v,LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT,true);
		TextView tv=(TextView)v.findViewById(R.id.tvCall);
		tv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});
		View view=v.findViewById(R.id.vCancel);
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});
		window.showAtLocation(tvBaomingNum, Gravity.NO_GRAVITY, 0, 0);
	}
	
	private PopupWindow sharePop;
	private void showSharePop() {
		if(null!=sharePop){
			sharePop=null;
		}
		// A new share popup is built on each call, and its options route to doshare or
		// shareDismiss.
		View share = LayoutInflater.from(this).inflate(R.layout.share_layout, null);
		LinearLayout wechat=((LinearLayout)share.findViewById(R.id.llWeChat));
		LinearLayout wechatFriend=((LinearLayout)share.findViewById(R.id.llWeChatFriend));
		View cancel=share.findViewById(R.id.vCancel);
		TextView tvCancel=((TextView)share.findViewById(R.id.tvCancel));

		wechat.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The llWeChat view shares to WechatMoments, while llWeChatFriend below shares to
				// Wechat.
				doshare("WechatMoments");
			}
		});
		wechatFriend.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doshare("Wechat");
			}
		});
		tvCancel.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareDismiss();
			}
		});
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shareDismiss();
			}
		});

		sharePop = new PopupWindow(share,LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT,true);
		// A background drawable is set because older Android releases only dismiss a focusable
		// popup on the back key or an outside touch when it has one.
		sharePop.setBackgroundDrawable(new BitmapDrawable());
		sharePop.showAtLocation(courseName, Gravity.CENTER,0, 0);
	}
	/**
	 * Builds a webpage share from the cached teacher stored under "teacherBean" and the loaded
	 * course. The loading view stays up until one of the listener callbacks hides it. Only
	 * onComplete also closes the share popup; on error or cancel the user can pick again.
	 */
	private void doshare(String platform){
		if(course==null){
			return;
		}
		loadingView.setVisibility(View.VISIBLE);
		Teacher teacher = (Teacher) CustomSharedPref.getObj(this, "teacherBean");
		String teacherName = teacher.getTeacherName();
		String selfInfo = teacher.getSelfIntro();
		String portrait = teacher.getPortrait();//老师头像url
		plat = ShareSDK.getPlatform(platform);
		Platform.ShareParams sp=new Platform.ShareParams();
		sp.setTitle(course.getCourseName());
		sp.setText(teacherName+"老师的精品课程,"+selfInfo);
		sp.setImageUrl(URLConfig.baseUrl_pic_oss+portrait);
		sp.setShareType(Platform.SHARE_WEBPAGE);
		// For example, courseId "12" and teacherId 7 format to baseWX +
		// "viewCourse.action?courseId=12&teacherId=7"; the +"" turns the teacher id into a string
		// for %s.
		String url=URLConfig.baseWX+"viewCourse.action?courseId=%s&teacherId=%s";
		sp.setUrl(String.format(url, courseId,teacher.getTeacherId()+""));
		
		plat.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				loadingView.setVisibility(View.GONE);
		    	BaseApplication.showPormpt("分享失败，请重新分享");
			}

			@Override
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
				loadingView.setVisibility(View.GONE);
				shareDismiss();
		    	BaseApplication.showPormpt("分享成功");
			}

			@Override
			public void onCancel(Platform arg0, int arg1) {
				loadingView.setVisibility(View.GONE);
		    	BaseApplication.showPormpt("分享已取消");
			}
		});
		plat.share(sp);
		
	}
	/**
	 * Safe to call repeatedly: the second call finds sharePop null and does nothing.
	 */
	private void shareDismiss() {
		if(null!=sharePop) {
			sharePop.dismiss();
			sharePop=null;
		}
	}
	
	/**
	 * Fills the screen from a fetched course; a null course leaves every view unchanged. State 13
	 * hides the bottom action bar. Class types 1 and 4 show lesson progress, and types 2 and 4
	 * hide the seat count and schedule rows. Rows hidden here are never shown again on a later
	 * refresh.
	 */
	public void initViewContent(Course data){

		if(data!=null){
			if(data.getState()==13){
				llBottom.setVisibility(View.GONE);
			}else{
				llBottom.setVisibility(View.VISIBLE);
			}

			if(!StringUtil.isEmpty(data.getOutRuleInfo())){
				tvRuleInfo.setText(data.getOutRuleInfo());
			}else{
				// With no rule text from the server, a fixed default refund rule is shown.
				tvRuleInfo.setText("开班前24小时不可退");
			}
			tvBaomingNum.setText(data.getSignedFromApp()+"人");
			tvCommentNum.setText(data.getCommentNum()+"条");
			tvNoticeNum.setText(data.getCourseMessageNum()+"条");
			if(data.getClassType()==1||data.getClassType()==4){
			// A null total lesson count shows as 0. For example, 3 lessons done of 10 reads
			// "已上3节/共10节", and with a null total it reads "已上3节/共0节".
			if(data.getLessonNum()==null)
				tvLessonNum.setText("已上"+data.getOverLessonNum()+"节/共0节");
				else
				tvLessonNum.setText("已上"+data.getOverLessonNum()+"节/共"+data.getLessonNum()+"节");
			}else{
				tvLessonNum.setText("");
			}
			if(data.getAgencyCoordinateX()!=null&&data.getAgencyCoordinateY()!=null){
				lat=data.getAgencyCoordinateX();
				lng=data.getAgencyCoordinateY();
			}
			if(!StringUtil.isEmpty(data.getAgencyName())){
				llAgency.setVisibility(View.VISIBLE);
				tvAgencyName.setText(data.getAgencyName());
			}
			if(!StringUtil.isEmpty(data.getPlaceName())){
				tvPlace.setText(data.getPlaceName());
				rlPlace.setVisibility(View.VISIBLE);
			}
			if(data.getClassType()==2||data.getClassType()==4){
				surplus_number_pre.setVisibility(View.GONE);
				surplusNumber.setVisibility(View.GONE);
				registerNumber.setVisibility(View.GONE);
				rlLessonTime.setVisibility(View.GONE);
				jieshu_info.setVisibility(View.GONE);
				lesson_time_info.setVisibility(View.GONE);
				llState.setVisibility(View.GONE);
			}



			totalStudentNumber = data.getTotalRecruitNum();
			remainStudentNumber = data.getRemainSignupNum();


			courseName.setText(data.getCourseName());
			// totalPrice is in hundredths of a yuan. For example, 12345 becomes 123.45 and shows
			// as "¥123.45元". The pattern always prints two decimals and at least one integer
			// digit, so 5 shows as "0.05".
			double yuanPrice = (data.getTotalPrice()*0.01);
			DecimalFormat df = new DecimalFormat("#####0.00");
			String yuanResult = df.format(yuanPrice)+"元";
			totalPrice.setText("¥"+ yuanResult);
			surplusNumber.setText(remainStudentNumber + "人");
			registerNumber.setText("/" + data.getTotalRecruitNum() + "人");

			// This flag ignores the course state, unlike the llEdit and tvModify checks, which
			// also require state 2; it gates the delete dialog and the edit_info branch.
			if(data.getSignedFromApp()+data.getReservedNum()>0){
				isCanEdit = false;
			}else{
				isCanEdit = true;
			}
			// intValue() drops any fraction before the division by 100, and String.valueOf prints
			// the raw double without formatting, so 2550 shows as "25.5". A null lessonPrice throws
			// here.
			lessonPrice.setText("(¥"+String.valueOf(data.getLessonPrice().intValue()/100.0)+"/节)");
			String scheduleDescription = "";
			SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd");
			// courseStartTime is in seconds, so it is multiplied by 1000 for Date. The time is
			// formatted in the device's default time zone, and a null value becomes the string
			// "null", which parseLong rejects.
			String date = sdf.format(new Date(Long.parseLong(data.getCourseStartTime()+"")* 1000L));
			scheduleDescription+=date+"\n";
			// Schedule entries separated by "、" are each put on their own line under the start
			// date.
			scheduleDescription+=isnull(data.getScheduleDescription()).replace("、", "\n");
			classTimeWeek.setText(isnull(scheduleDescription));
			if(StringUtil.isEmpty(data.getRemark())){
				classAddress.setText(isnull(data.getAgencyAddress()));
			}else{
				classAddress.setText(isnull(data.getAgencyAddress())+"("+data.getRemark()+")");
			}
			// A null lesson count becomes "null" through String.valueOf, which isnull maps to "",
			// so the row reads " 节".
			jieshu.setText(isnull(String.valueOf(data.getLessonNum()))+" 节");
			lessonTime.setText(data.getLessonMinutes()+" 分钟");
			courseIntro.setText(isnull(data.getCourseIntro()));
		}
	}
	/**
	 * Treats null, the literal text "null" and the empty string alike as blank, which covers
	 * values built by string concatenation or String.valueOf.
	 */
	private String isnull(String string){
		String unset="";
		if(string==null||"null".equals(string)||string.length()==0){
			return unset;
		}else{
			return string;
		}
	}
	
	/**
	 * isCanEdit is checked only after the user confirms, so a course that already has sign-ups
	 * still shows the dialog and then a refusal prompt.
	 */
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认删除吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if(isCanEdit){			
					new DeleteCourseTask().execute();
				}else{
					BaseApplication.showPormpt("已有人报名，不可以删除");
				}
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * Replaces the schedule kept in BaseApplication with one TimeCourseInfo per entry, each tagged
	 * with its list index. A null list leaves the stored schedule untouched, while an empty list
	 * clears it. A non-numeric lesson number makes parseInt throw.
	 */
	private void saveSchedule(List<CourseSchedules> datalist) {

		if(datalist!=null ){
			/*清空时间表中的数据*/
			BaseApplication.clearTimeInfoData();
			for(int i = 0 ; i < datalist.size() ;i++){

				CourseSchedules schedule = datalist.get(i);
				TimeCourseInfo info = new TimeCourseInfo();
				info.setClaaroom(schedule.getRoomName());
				info.setClassNumber(Integer.parseInt(schedule.getLessonNum()));
				info.setStartHour(schedule.getStartHour());
				info.setStartDate(schedule.getStartDate());
				info.setEndDate(schedule.getEndDate());
				info.setEndHour(schedule.getEndHour());
				info.setWeek(schedule.getWeekday()); //保存星期几
				info.setPosition(i);//保存课程在集合中的位置
				BaseApplication.addCourseInfo(info);
			}
		}
	}
		
	

	/**
	 * Holds the parsed reply of the last DeleteCourseTask run; it stays null until that task
	 * parses a reply.
	 */
	CourseData temp;

	


	public void GetCourseDetail(){
		this.loadingView.setVisibility(View.VISIBLE);
		// For example, courseId "12" requests courseBaseUrl + "getCourseBySelf/12".
		String url = URLConfig.courseBaseUrl + "getCourseBySelf/%s";
		Log.e("CourseDetail", "url=" +String.format(url, courseId));
		VolleyRequest.RequestGet(mContext, String.format(url, courseId), "getCourseBySelf", new VolleyInterface(mContext,
				VolleyInterface.mListener, VolleyInterface.mErrorListener) {
			@Override
			public void onMySuccess(String result) {
				loadingView.setVisibility(View.GONE);
				// Any reply text containing "errorId" is read as an error object. Only codes -21
				// (course missing) and -99 (server error) show a message; other codes are silent
				// and course keeps its previous value.
				if(result.contains("errorId")){
					com.bc.ggj.teacher.model.Error error=new Gson().fromJson(result,com.bc.ggj.teacher.model.Error.class);
					if(error.getErrorId().equals("-21")){
						ToastUtil.showShort(CourseDetailActivity.this,"此课程不存在");
					}else if(error.getErrorId().equals("-99")){
						ToastUtil.showShort(CourseDetailActivity.this,"服务器未知异常");
					}

				}else{
					// The new object replaces course, which also restores the id that a copy
					// action nulled.
					course=new Gson().fromJson(result,Course.class);
					initViewContent(course);
				}
			}
			// Network failures hide the loading view made visible above and show a message.
			@Override
			public void onMyError(VolleyError error) {
				loadingView.setVisibility(View.GONE);
				ToastUtil.showShort(CourseDetailActivity.this,"网络异常，请稍后重试");
			}
		});
	}

	@SuppressLint("InflateParams")
	public void showEditWindow() {
		View v = inflater.inflate(R.layout.course_detail_edit, null);
		View editView = v.findViewById(R.id.edit_info);
		editView.setOnClickListener(this);
		View deleteView = v.findViewById(R.id.delete_info);
		deleteView.setOnClickListener(this);
		View modifyView = v.findViewById(R.id.modify_info);
		modifyView.setOnClickListener(this);
		pWindow = new PopupWindow(v,LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		pWindow.showAsDropDown(actionbarview);
	}
	
	@SuppressLint("InflateParams")
	public void showModifyWindow(){
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View modifyView = inflater.inflate(R.layout.course_detail_modify_number, null);
		editForModify = (EditText) modifyView.findViewById(R.id.edit);
		editForModify.setText(remainStudentNumber+"");
		TextView cancel = (TextView) modifyView.findViewById(R.id.cancel);
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissModifyWindow();
			}
		});
		TextView sure = (TextView) modifyView.findViewById(R.id.sure);
		sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				modifyStudentNumber = editForModify.getText().toString();
				if(StringUtil.isEmpty(modifyStudentNumber)){
					dismissModifyWindow();
				}else{
					int modify = Integer.parseInt(modifyStudentNumber);
					if(modify > totalStudentNumber){
						BaseApplication.showPormpt("剩余人数不能多余总人数");
					}else{
						dismissModifyWindow();
						modifyStudentNumber(modifyStudentNumber);
					}
				}
			}
		});
		mdyNumberWindow = new PopupWindow(modifyView,LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		mdyNumberWindow.setFocusable(true);
		mdyNumberWindow.showAsDropDown(actionbarview);
	}
	
	/**
	 * Posts courseId and the new remaining count. errorId "0" sends MODIFYNUMBERSUCCESS to
	 * mHandler; any other code goes to BaseApplication.handleError. The loading view is hidden
	 * whatever the outcome.
	 */
	protected void modifyStudentNumber(String number) {
		String url = URLConfig.courseBaseUrl+"modifyRemainSignupNum";
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("courseId", courseId);
		map.put("remainSignupNum", number);
		VolleyRequest.RequestPost(mContext, url, "modifyRemainSignupNum",map, new VolleyInterface(mContext,
				VolleyInterface.mListener, VolleyInterface.mErrorListener) {
			@Override
			public void onMySuccess(String result) {
				AccountData dataBean = new Gson().fromJson(result, AccountData.class);
				if(dataBean != null){
					if(dataBean.getErrorId().equals("0")){
						mHandler.sendEmptyMessage(MODIFYNUMBERSUCCESS);
					}else{
						BaseApplication.getInstance().handleError(dataBean.getErrorId());
					}
				}
				loadingView.setVisibility(View.GONE);
			}
			@Override
			public void onMyError(VolleyError error) {
				loadingView.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * Closes the seat-number window and drops the reference; a second call does nothing.
	 */
	public void dismissModifyWindow(){
		if(mdyNumberWindow != null){
			mdyNumberWindow.dismiss();
			mdyNumberWindow = null;
		}
	}
	
	/**
	 * Closes the edit popup and drops the reference; a second call does nothing.
	 */
	public void dismissEditWindow(){
		if(pWindow != null){
			pWindow.dismiss();
			pWindow = null;
		}
	}
	
	/**
	 * Passes the course fields as extras to ReleaseCourseActvity. It also writes the weekly
	 * frequency, agency address and agency name to shared preferences and loads the schedule into
	 * BaseApplication, so the next screen sees both. The age range is joined with "-", for example
	 * 3 and 6 give "3-6". timesInWeek must be a numeric string or parseInt throws.
	 */
	private void startModifyCourse(CourseData data) {
		Intent intent = new Intent(CourseDetailActivity.this,ReleaseCourseActvity.class);
		intent.putExtra("from", "detail");
		intent.putExtra(BaseApplication.CATEGORYID,
				data.getCourseCategoryId());
		intent.putExtra(BaseApplication.CATEGORYNAME,
				data.getCourseCategoryName());
		intent.putExtra(BaseApplication.COURSENAME, data.getCourseName());
		intent.putExtra(BaseApplication.TOTALPRICE, data.getTotalPrice());
		intent.putExtra(BaseApplication.LESSONNUMBER, data.getLessonNum());
		intent.putExtra(BaseApplication.LESSONMINUTE,data.getLessonMinutes());
		intent.putExtra(BaseApplication.FREQUENCE, data.getTimesInWeek());
		intent.putExtra(BaseApplication.TOTALRECRUITNUM,data.getTotalRecruitNum());
		intent.putExtra(BaseApplication.REMAINSIGNUPNUM,data.getRemainSignupNum());
		intent.putExtra(BaseApplication.ADAPTERAGE, data.getMinAge() + "-"+ data.getMaxAge());
		intent.putExtra(BaseApplication.PREPAREMATERIAL,data.getPrepareMaterial());
		intent.putExtra(BaseApplication.COURSEINTRO, data.getCourseIntro());
		intent.putExtra(BaseApplication.AGENCYADDRESS, data.getAgencyAddress());
		intent.putExtra(BaseApplication.AGENCYNAME, data.getAgencyName());
		intent.putExtra(BaseApplication.COURSEID, courseId);
		intent.putExtra(BaseApplication.MINAGE, data.getMinAge());
		intent.putExtra(BaseApplication.MAXAGE, data.getMaxAge());

		String times = data.getTimesInWeek();
		int timesInt = Integer.parseInt(times);
		mShare = BaseApplication.getSharedPreferences();
		SharedPreferences.Editor editor = mShare.edit();
		editor.putInt(BaseApplication.FREQUENCE, timesInt);
		editor.putString(BaseApplication.AGENCYADDRESS,data.getAgencyAddress());
		editor.putString(BaseApplication.AGENCYNAME, data.getAgencyName());
		editor.commit();
		saveSchedule(data.getCourseSchedules());
		startActivity(intent);
	}
	/**
	 * Sets up the title bar: the back icon finishes, ivRight opens the copy popup, and tvRight2
	 * starts hidden. tvRight2's listener reads course without a null check.
	 */
	private void initTitle(){
		rlTitle=(RelativeLayout) findViewById(R.id.rlTitle);
		ivBack=(ImageView) findViewById(R.id.ivBack);
		tvTitle=(TextView) findViewById(R.id.tvTitle);
		tvRight2=(TextView) findViewById(R.id.tvRight2);
		ivBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				CourseDetailActivity.this.finish();
			}
		});
		tvTitle.setText("课程详情");
		tvRight2.setBackgroundResource(R.drawable.icon_home_3);
		tvRight2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(course.getState()==2&&course.getReservedNum()+course.getSignedFromApp()==0){
					Intent intent = new Intent(CourseDetailActivity.this,CourseUpdateActvity.class);
					Bundle bundle=new Bundle();
					bundle.putSerializable("course", course);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
		tvRight2.setVisibility(View.GONE);
		
		ivRight=(ImageView) findViewById(R.id.ivRight);
		ivRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showCopyPop();
			}
		});
	}
	private PopupWindow copyPop;
	/**
	 * Does nothing until the course has loaded. The popup offers share, modify and copy: modify
	 * applies the same state-2, no-sign-up rule as llEdit, and copy nulls the course id before
	 * opening the update screen. It drops below the title bar.
	 */
	protected void showCopyPop() {
		if(course==null){
			return;
		}
		if(null!=copyPop){
			copyPop=null;
		}
		View copy=LayoutInflater.from(this).inflate(R.layout.popup_copy, null);
		View cancel=copy.findViewById(R.id.vCancel);
		TextView tvModify=(TextView)copy.findViewById(R.id.tvModify);
		TextView tvCopy=(TextView)copy.findViewById(R.id.tvCopy);
		TextView tvShare=(TextView)copy.findViewById(R.id.tvShare);
		tvShare.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The share popup is shown first and the copy popup closed afterwards; closing it
				// only dismisses copyPop and does not affect sharePop.
				showSharePop();
				copyPopDismiss();
			}
		});
		tvModify.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				copyPopDismiss();
				if(course.getState()==2&&course.getReservedNum()+course.getSignedFromApp()==0){
					Intent intentEdit = new Intent(CourseDetailActivity.this,CourseUpdateActvity.class);
					Bundle bundle=new Bundle();
					bundle.putSerializable("course", course);
					intentEdit.putExtras(bundle);
					startActivity(intentEdit);
				}else{
					BaseApplication.showPormpt("已有人报名，不可以编辑");
				}
			}
		});
		tvCopy.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				/*课程数据复制给下一页面(重新发布课程界面)*/
				copyPopDismiss();
				course.setCourseId(null); // 复制操作，courseId置空
				Bundle bundle=new Bundle();
				bundle.putSerializable("course", course);
				Intent intentCopy = new Intent(CourseDetailActivity.this,CourseUpdateActvity.class);
				intentCopy.putExtras(bundle);
				startActivity(intentCopy);

			}
		});
		cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				copyPopDismiss();
			}
		});
		copyPop=new PopupWindow(copy, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,true);
		copyPop.setBackgroundDrawable(new BitmapDrawable());
		copyPop.showAsDropDown(rlTitle);
	}
	private void copyPopDismiss() {
		if(null!=copyPop){
			copyPop.dismiss();
			copyPop=null;
		}
	}
	/**
	 * Deletes the course off the main thread; onPreExecute and onPostExecute run on the main
	 * thread to show and hide the loading view. removeCourse is called synchronously in
	 * doInBackground. On errorId "0" DELETESUCCESS goes to mHandler, which finishes the activity
	 * on the main thread. A null courseId, reply or errorId leads to nothing beyond hiding the
	 * loading view.
	 */
	public class DeleteCourseTask extends AsyncTask<Void, Void, Void>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingView.setVisibility(View.VISIBLE);
		}
		@Override
		protected Void doInBackground(Void... params) {
			String result = null;
			if(courseId != null){
				result = GGLAPI.getInstance().removeCourse(courseId);
				if(result != null){
					temp = ParseData.parseCourse(result);
					if(temp != null){
						if(temp.getErrorId() != null){
							if(temp.getErrorId().equals("0")){
								mHandler.sendEmptyMessage(DELETESUCCESS);
							}else{
								BaseApplication.getInstance().handleError(temp.getErrorId());
							}
						}
					}
				}
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			loadingView.setVisibility(View.GONE);
		}
	}
}
