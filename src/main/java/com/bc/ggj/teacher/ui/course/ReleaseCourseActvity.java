/*
 * Runs a two-step flow for publishing a course. Step one opens CourseAddActivity and shows the
 * Course it returns. Step two uses either a bought site (BuySiteActivity) or a self-arranged place
 * and time (ArrangeAddressTimeActivity), and the submit button then posts the course to the
 * server. Results come back through onActivityResult, keyed by request code. The self-arranged
 * path returns the course and schedule list in the result Intent, while the bought-site path
 * leaves schedules and site info in static lists on Constant, which onCreate clears and several
 * handlers read and reset. Constant.addressType, set when the user picks a site option, decides in
 * startRelease which endpoint is called.
 */
package com.bc.ggj.teacher.ui.course;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.base.Constant;
import com.bc.ggj.teacher.base.URLConfig;
import com.bc.ggj.teacher.model.AgencyPlace;
import com.bc.ggj.teacher.model.Course;
import com.bc.ggj.teacher.model.CourseData;
import com.bc.ggj.teacher.model.CourseSchedule;
import com.bc.ggj.teacher.model.CourseSchedules;
import com.bc.ggj.teacher.model.Teacher;
import com.bc.ggj.teacher.util.CustomSharedPref;
import com.bc.ggj.teacher.util.DateCourseUtil;
import com.bc.ggj.teacher.util.MMAlert;
import com.bc.ggj.teacher.util.StringUtil;
import com.bc.ggj.teacher.util.ToastUtil;
import com.bc.ggj.teacher.volley.VolleyInterface;
import com.bc.ggj.teacher.volley.VolleyRequest;
import com.bc.ggj.teacher.widget.CustomDialog;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReleaseCourseActvity extends FragmentActivity implements View.OnClickListener{
    Context mContext;
    /**
     * Request code for ArrangeAddressTimeActivity; its result is rendered by
     * showAddressComplieText.
     */
    private final int STARTARRANGEACTIVITY = 500;
	private Button btnSubmit; //发布按钮
	private View rlStep1; //第一步 rl
	private View rlStep2; //第二步
	private ImageView ivListGo1; //第一步的右箭头
	private ImageView iconWrite; //铅笔图标
	private ImageView addressImg; 
	private ImageView ivListGo2; //第二步的右箭头
	private TextView tvEdit; //第一步的编辑
	private TextView tvDelete2; //第二步的删除
	private TextView tvEdit2; //第二步的编辑
	private SharedPreferences mShare;
    private LayoutInflater infalter;
    private View actionbar;
    private TextView title; 
    private TextView right; 
    private ImageView back; 
    private View loadingview;//发布时的loading界面
	/*
	 * 课程详情
	 */
	LinearLayout llCourseDetail;
	TextView tvCourseType;
	TextView tvCourseName;
	TextView tvCoursePrice;
	TextView tvCourseTime;
	TextView tvStudentNum;
	TextView tvStudentLessNum;
	TextView tvCourseDescription;

	/*
	 * 使用购买的场地的View的声明
	 */
	LinearLayout llAddress;
	TextView tvAgencyAddress;
	
	/*
	 * 使用自己关联的场地的View
	 */
	LinearLayout llInstitution;
	TextView tvInstitution;
	LinearLayout llClassRoom;
	TextView tvClassRoom;

	/*
	 * 场地和上课时间的View的声明
	 */
	LinearLayout llArrangeAddress;
    TextView tvAgencyName;

	TextView tvStartTime;
	TextView tvCourseNum;
	TextView tvTimeDetail;

	TextView tvTotalWeek;

	/**
	 * Null until step one returns a course. Each later screen receives it and may return a
	 * replacement, and startRelease fills in teacher, schedules and site id before serializing it.
	 */
	Course backCourse;
	/**
	 * Assigned only in showAddressComplieText, so it stays null on the bought-site path;
	 * startRelease attaches it to backCourse.
	 */
	List<CourseSchedule> backCourseScheduleList;	//课程表列表
	private final int START_BUY_SITE = 501;//开始选择场地购买界面
	private final int RELEASE_SUCCESS = 101;

	Teacher teacher;//老师实体


	/**
	 * Created on the first site-based publish and reused for later attempts.
	 */
	Dialog loadingDialog = null;

	/**
	 * 返回backCourse和backCourseScheduleList之后，对UI进行改变
	 */
	private void showAddressComplieText(Intent data) {
		backCourse = (Course) data.getSerializableExtra("course");
		backCourseScheduleList = (List<CourseSchedule>) data.getSerializableExtra("courseScheduleList");

		llArrangeAddress.setVisibility(View.VISIBLE);

		String string = "";
		if(!StringUtil.isEmpty(backCourse.getCourseStartDate()))
			string = backCourse.getCourseStartDate();
		tvStartTime.setText(string);

		tvCourseNum.setText(backCourse.getLessonNum()+"节");
		String strTimeDetail = "";
		// Builds one "每周<weekday> <hour> 、 " chunk per schedule entry. The same string is handed
		// to CaculateTimeTask, which parses it, so a change to this format also changes what the
		// task receives.
		for(int i = 0;i< backCourseScheduleList.size();i++){
			strTimeDetail = strTimeDetail + "每周" + backCourseScheduleList.get(i).getWeekday() + " " + backCourseScheduleList.get(i).getStartHour() + " 、 ";
		}
		tvTimeDetail.setText(strTimeDetail);

		//开启线程计算课程周数和结束时间
		CaculateTimeTask calculateTimeTask = new CaculateTimeTask();
		// Runs off the UI thread; tvTotalWeek is filled in onPostExecute once the end date and
		// week count are known.
		calculateTimeTask.execute(strTimeDetail);

		addressImg.setImageResource(R.drawable.list_icon_write_2);
		ivListGo2.setVisibility(View.GONE);
		tvEdit2.setVisibility(View.GONE);
		tvDelete2.setVisibility(View.GONE);

		// Submit is enabled here because step two now has a place and a timetable.
		btnSubmit.setClickable(true);
		btnSubmit.setBackgroundResource(R.drawable.tab_btn_class);
	}

	/**
	 * Rewrites the schedule text into the form DateCourseUtil.gainCourseDayWeek accepts and keeps
	 * the returned end date and week count in fields. The fields start empty, so if anything
	 * throws, the label still shows, with blanks.
	 */
	class CaculateTimeTask extends AsyncTask<String, Void, Void>{
		String endTime = "";
		String weekNum = "";

		@SuppressLint("SimpleDateFormat")
		@Override
		protected Void doInBackground(String... params) {
			//计算周数和上课结束时间 计算课程周数以及截止时间
			String tempStartData = backCourse.getCourseStartDate();
			int tempLessonNum = backCourse.getLessonNum();
			int tempLessonMinutes = backCourse.getLessonMinutes();
			SimpleDateFormat sdf = new  SimpleDateFormat("yyyy-MM-dd"); 
			try {
				//			这里是对传进来的上课时间的一个转换，转成统一的格式
				Log.i("zcx", "_"+params);
				// Trace for an input of "每周一 09:00 、 每周三 14:00 、 ": dropping 每周 gives "一 09:00 、 三
				// 14:00 、 ". Tagging the day characters gives "@一| 09:00 、 @三| 14:00 、 ". Removing
				// 、 and spaces gives "@一|09:00@三|14:00". Stripping the leading @ gives
				// "一|09:00@三|14:00", with @ between entries and | between day and hour.
				String temp = params[0];
				temp = temp.replace("每周", "");
				temp = temp.replace("一", "@一|");
				temp = temp.replace("二", "@二|");
				temp = temp.replace("三", "@三|");
				temp = temp.replace("四", "@四|");
				temp = temp.replace("五", "@五|");
				temp = temp.replace("六", "@六|");
				temp = temp.replace("日", "@日|");
				temp = temp.replace("、", "");
				temp = temp.replace(" ", "");
				if(temp.startsWith("@") == true)
					temp = temp.substring(1, temp.length());

				Log.i("zcx", "temp="+temp);
				// Index 1 is read as the end date and index 2 as the week count. Any exception,
				// including a short array, is caught below and leaves both fields empty.
				String [] strs = DateCourseUtil.gainCourseDayWeek(tempStartData, tempLessonNum, tempLessonMinutes, temp);
				Log.i("zcx", "strs="+strs[1]+",strs2="+strs[2]);
				endTime = strs[1];
				weekNum = strs[2];
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs on the UI thread, so touching tvTotalWeek here is allowed.
			tvTotalWeek.setText("本课程共需"+weekNum+"周，预计到"+endTime+"结束");
		}

	}

	String courseName;
	String lessonMinutes;
	String totalPrice;
	int courseCategoryId;
	int timesInWeek;

	/**
	 * Stays true until step one returns a non-null course. It is sent to CourseAddActivity as
	 * "isAdd", and while it is true, tapping step two only shows a prompt.
	 */
	boolean IS_ADD_OR_EDIT = true;//true:add false:edit

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.release_course_layout);
		mContext = this;
		// Teacher object stored under "teacherBean" by CustomSharedPref.
		teacher = (Teacher) CustomSharedPref.getObj(this, "teacherBean");
        infalter = (LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE);
		mShare = BaseApplication.getSharedPreferences();
		initActionbarView();
		initView();
		// Clears the static bought-site lists so data from an earlier run cannot be shown or
		// submitted in this flow.
		Constant.courseSchedulesList.clear();
		Constant.customSiteInfos.clear();
	}

	private void initView() {
		rlStep1 = findViewById(R.id.rlStep1);
		rlStep2 = findViewById(R.id.rlStep2);
		ivListGo1 = (ImageView) findViewById(R.id.ivListGo1);
		iconWrite = (ImageView) findViewById(R.id.icon_write);
		addressImg = (ImageView) findViewById(R.id.address_img);
		ivListGo2 = (ImageView) findViewById(R.id.ivListGo2);
		tvEdit = (TextView) findViewById(R.id.tvEdit);
		tvDelete2 = (TextView) findViewById(R.id.tvDelete2);
		tvEdit2 = (TextView) findViewById(R.id.tvEdit2);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		loadingview = (View) findViewById(R.id.loading_view);
		
		llIncludeStep2 = (LinearLayout) findViewById(R.id.llIncludeStep2);
		tvAgencyName = (TextView) findViewById(R.id.tvAgencyName);
		tvAgencyAddress = (TextView) findViewById(R.id.tvAgencyAddress);

		llCourseDetail = (LinearLayout) findViewById(R.id.llCourseDetail);
		tvCourseType = (TextView) findViewById(R.id.tvCourseType);
		tvCourseName = (TextView) findViewById(R.id.tvCourseName);
		tvCoursePrice = (TextView) findViewById(R.id.tvCoursePrice);
		tvCourseTime = (TextView) findViewById(R.id.tvCourseTime);
		tvStudentNum = (TextView) findViewById(R.id.tvStudentNum);
		tvStudentLessNum = (TextView) findViewById(R.id.tvStudentLessNum);
		tvCourseDescription = (TextView) findViewById(R.id.tvCourseDescription);

		llAddress = (LinearLayout) findViewById(R.id.llAddress);
		tvAddress = (TextView) findViewById(R.id.tvAddress);
		llInstitution = (LinearLayout) findViewById(R.id.llInstitution);
		tvInstitution = (TextView) findViewById(R.id.tvInstitution);
		llClassRoom = (LinearLayout) findViewById(R.id.llClassRomm);
		tvClassRoom = (TextView) findViewById(R.id.tvClassRomm);



		tvEdit.setOnClickListener(this);
		rlStep1.setOnClickListener(this);
		rlStep2.setOnClickListener(this);
		tvDelete2.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		// Submit stays disabled until one of the step-two paths enables it.
		btnSubmit.setClickable(false);

		llArrangeAddress = (LinearLayout) findViewById(R.id.llArrangeAddress);

		tvStartTime = (TextView) findViewById(R.id.tvStartTime);
		tvCourseNum = (TextView) findViewById(R.id.tvCourseNum);
		tvTimeDetail = (TextView) findViewById(R.id.tvTimeDetail);
		tvTotalWeek = (TextView) findViewById(R.id.tvTotalWeek);
	}

	/**
	 * 显示第一步修改界面的状态
	 */
	private void displayCompileText(){
		// Removes the row's click listener, so after the first fill-in step one can be reopened
		// only through tvEdit.
		rlStep1.setOnClickListener(null);
		ivListGo1.setVisibility(View.GONE);
		iconWrite.setImageResource(R.drawable.list_icon_write_2);
		addressImg.setImageResource(R.drawable.list_icon_place);
	}


	/*
	 * step1 RelativeLayout listener,goto courseAddActivity
	 */
	@Override
	public void onClick(View v) {
		// Clicks on the action bar title reach this method but match no case, so nothing happens.
		switch (v.getId()) {
		case R.id.back:
			showTipExit();
			break;
		case R.id.rlStep1:
			toCourseAddAction();
			break;
		case R.id.tvEdit:
			toCourseAddAction();
			break;
			/*
			 * step2 RelativeLayout listener, choose a bought site (BuySiteActivity) or ArrangeAddressTimeActivity
			 */
		case R.id.rlStep2:
			// Step two needs the course from step one; the price check and schedule calculation
			// both read backCourse.
			if (IS_ADD_OR_EDIT) {
				BaseApplication.showPormpt("请先填写资料");
			} else {
				showAddressAlert();
			}
			break;
		case R.id.tvDelete2:
			dialog();
			break;
		case R.id.btnSubmit:
			// Disabled before the release starts so a second tap cannot send a duplicate request;
			// the failure paths in the request callbacks turn it back on.
			btnSubmit.setClickable(false);
			startRelease();
			break;
		}
	}


	/**
	 * 进入到CourseAddActivity界面
	 */
	private void toCourseAddAction() {
		Intent intent = new Intent(mContext, CourseAddActivity.class);
		// backCourse is null on first entry; after that it lets CourseAddActivity prefill the form
		// for editing.
		intent.putExtra("isAdd", IS_ADD_OR_EDIT);
		Bundle bundle =new Bundle(); 
		bundle.putSerializable("course", backCourse); 
		intent.putExtras(bundle);
		startActivityForResult(intent, ADD_COURSE_INFO_FINISHED);
	}

	/**
	 * 开始排课上课时间的界面ArrangeAddressTimeActivity
	 */
	private void startArrangeAddressActivity() {
		Intent intent = new Intent(this,com.bc.ggj.teacher.ui.course.ArrangeAddressTimeActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("course", backCourse);
		intent.putExtras(bundle);
		startActivityForResult(intent,STARTARRANGEACTIVITY);
	}

	/*
	 * 当一个界面（Activity）关闭时回调此方法
	 * 返回到发布课程界面返回在 ArrangeAddressTimeActivity界面和courseAddActivity通过Bundle携带的数据，以渲染本界面的UI
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
		// ADD_COURSE_INFO_FINISHED is 101; the course arrives as the "course" extra.
		case ADD_COURSE_INFO_FINISHED://课程信息界面返回
			if (resultCode == RESULT_OK) {
				showCourseDetail(data);
				displayCompileText();
			}
			break;
		case STARTARRANGEACTIVITY://排课时间界面返回
			// -1 is the value of RESULT_OK.
			if(resultCode == -1){
				showAddressComplieText(data);
			}
			break;
		case START_BUY_SITE://购买场地流程返回，场地和课程表在Constant里
			// BuySiteActivity hands its data back through the Constant lists rather than the
			// Intent, so the result code is not checked; both lists must be non-empty before
			// anything is shown.
			if (!Constant.courseSchedulesList.isEmpty() && !Constant.customSiteInfos.isEmpty()) {
				showBoughtSiteText();
			}
			break;
		}
	}

	/**
	 * 购买场地返回后，显示场地和上课时间，课程的节数和开课日期取自课程表
	 */
	private void showBoughtSiteText() {
		// Only the first site's agency name and address are displayed.
		AgencyPlace agencyPlace = Constant.customSiteInfos.get(0).getAgencyPlace();
		llIncludeStep2.setVisibility(View.VISIBLE);
		tvAgencyName.setText(agencyPlace.getAgencyName());
		tvAgencyAddress.setText(agencyPlace.getAgencyAddress());
		int lessonNum = 0;
		String strTimeDetail = "";
		for (CourseSchedules schedule : Constant.courseSchedulesList) {
			// Lesson counts are summed across schedules; for example, entries with "8" and "4"
			// give 12. A non-numeric count throws NumberFormatException.
			lessonNum += Integer.parseInt(schedule.getLessonNum());
			strTimeDetail = strTimeDetail + "每周" + schedule.getWeekday() + " " + schedule.getStartHour() + " 、 ";
		}
		// Overwrites the course's lesson count and start date with the bought schedules, so the
		// price check in startRelease uses this total. backCourse is non-null here because step
		// two opens only after step one set it.
		backCourse.setLessonNum(lessonNum);
		backCourse.setCourseStartDate(Constant.courseSchedulesList.get(0).getStartDate());
		llArrangeAddress.setVisibility(View.VISIBLE);
		tvStartTime.setText(backCourse.getCourseStartDate());
		tvCourseNum.setText(lessonNum + "节");
		tvTimeDetail.setText(strTimeDetail);
		ivListGo2.setVisibility(View.GONE);
		btnSubmit.setClickable(true);
		btnSubmit.setBackgroundResource(R.drawable.tab_btn_class);
	}

	/**
	 * 用于显示课程的info，如课程名，上课学生等
	 * @param data
	 */
	private void showCourseDetail(Intent data) {
		Log.i("zcx", "course_data="+data);
		// A null course hides the detail block and the edit link and leaves IS_ADD_OR_EDIT
		// unchanged.
		backCourse = (Course) data.getSerializableExtra("course");
		if (backCourse == null) {
			llCourseDetail.setVisibility(View.GONE);
			ivListGo2.setVisibility(View.VISIBLE);
			tvEdit.setVisibility(View.GONE);
		} else {
			IS_ADD_OR_EDIT = false;
			llCourseDetail.setVisibility(View.VISIBLE);
			ivListGo2.setVisibility(View.GONE);
			tvEdit.setVisibility(View.VISIBLE);
			tvCourseType.setText(backCourse.getCourseCategoryName());
			tvCourseName.setText(backCourse.getCourseName());
			// Price is kept in hundredths of a yuan, matching the 15000 = 150元 check in
			// startRelease; 5000 displays as "50.0".
			tvCoursePrice.setText(backCourse.getLessonPrice()/100.0+"");
			tvCourseTime.setText(backCourse.getLessonMinutes()+"");
			tvStudentNum.setText(backCourse.getTotalRecruitNum()+"");
			tvStudentLessNum.setText(backCourse.getRemainSignupNum()+"");
			tvCourseDescription.setText(backCourse.getCourseIntro());
			tvAddress.setText(backCourse.getAgencyAddress());
			// The institution and classroom rows appear only when the agency code is non-empty and
			// the agency name is non-null.
			if(!StringUtil.isEmpty(backCourse.getAgencyCode()) && backCourse.getAgencyName() != null){
				llInstitution.setVisibility(View.VISIBLE);
				tvInstitution.setText(backCourse.getAgencyName());
				llClassRoom.setVisibility(View.VISIBLE);
				tvClassRoom.setText(backCourse.getPlaceName());
			}else{
				llInstitution.setVisibility(View.GONE);
				llClassRoom.setVisibility(View.GONE);
			} 
		}	
	}

	TextView tvAddress;
	LinearLayout llIncludeStep2;

	protected void showAddressAlert() {
		// Option 0 starts the bought-site flow and option 1 the self-arranged flow; any other id
		// closes the alert. addressType is recorded right after launching and is read later by
		// startRelease.
		dialog = MMAlert.showAlert(this, "", array, null,new MMAlert.OnAlertSelectId() {
			/**
			 * 当弹出框的按钮被点击时的回调
			 * @param whichButton
			 */
			@Override
			public void onClick(int whichButton) {
				switch(whichButton){
					case 0: //使用购买的场地
						startBuySite();
						Constant.addressType = 1;
						break;
					case 1: //使用自己关联的场地
						startArrangeAddressActivity();
						Constant.addressType = 2;
						break;
					default:
						dismissAlert();
						break;
					}			
			}
		});
	}

	String[] array = new String[] {
			"使用购买的场地",
			"自己联系场地"
	};

	Dialog dialog;

	protected void startBuySite() {
		Intent intent = new Intent(this, com.bc.ggj.teacher.ui.course.BuySiteActivity.class);
		startActivityForResult(intent, this.START_BUY_SITE);

	}

	private void dismissAlert() {
		if (dialog!=null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 * 开始发布课程，准备发布至服务器
	 */
	private void startRelease() {
		// Falls back to "-1" when no teacher id is saved; a stored value that is not numeric makes
		// parseInt throw.
		String teacherId = mShare.getString(BaseApplication.TEACHERID,
				null);
		if (teacherId == null)
			teacherId = "-1";
		backCourse.setTeacherId(Integer.parseInt(teacherId));
		backCourse.setCourseSchedules(backCourseScheduleList);
		backCourse.setSiteId(1);
		// The Course is serialized and then parsed into CourseData for the bought-site path,
		// copying the fields whose JSON names match.
		String courseJson = new Gson().toJson(backCourse);
		int p = backCourse.getLessonPrice();
		int n = backCourse.getLessonNum();
		// Total price is the per-lesson price times the lesson count, in hundredths. For example,
		// 2000 × 8 = 16000 passes, while 1800 × 8 = 14400 is rejected with a prompt and submit
		// re-enabled.
		if (p*n < 15000) {
			BaseApplication.showPormpt("课程总价不能小于150元");
			btnSubmit.setClickable(true);
		} else{
			// addressType 1 posts CourseData to addPublishCourseWithPlace; any other value shows
			// the loading view and posts the full Course to addPublishCourse.
			if(Constant.addressType == 1){
				if (Constant.courseSchedulesList.isEmpty() || Constant.customSiteInfos.isEmpty()) 
					BaseApplication.showPormpt("请完善场地信息");
				else 
					addPublishCourseWithPlaceAction(getParams(course2Json(new Gson().fromJson(courseJson, CourseData.class))));
			}else{
				loadingview.setVisibility(View.VISIBLE);
				releaseCourse();
			}
		}			
	}


	@SuppressWarnings("unused")
	private void resetData()  { // reset SharePreferences
		SharedPreferences.Editor editor = mShare.edit();
		editor.putInt(BaseApplication.CATEGORYID, -1);
		editor.putString(BaseApplication.COURSENAME, null);
		editor.putString(BaseApplication.TOTALPRICE, null);
		editor.putString(BaseApplication.LESSONMINUTE, null);
		editor.putInt(BaseApplication.FREQUENCE, -1);
		editor.putString(BaseApplication.TOTALRECRUITNUM, null);
		editor.putString(BaseApplication.REMAINSIGNUPNUM, null);
		editor.putString(BaseApplication.PREPAREMATERIAL, null);
		editor.putString(BaseApplication.COURSEINTRO, null);
		editor.putString(BaseApplication.AGENCYNAME, null);
		editor.putString(BaseApplication.AGENCYADDRESS, null);
		editor.putInt(BaseApplication.LESSONNUMBER, -1);
		editor.putInt(BaseApplication.REMAINLESSONNUMBER, -1);
		editor.putString(BaseApplication.MINAGE, null);
		editor.putString(BaseApplication.MAXAGE, null);
		editor.putString("agencycode", null);
		editor.commit();
		/* 清除时间信息 */
		BaseApplication.clearTimeInfoData();
	}
	
	/**
	 * 只清除场地信息
	 */
	private void resetAddressData(){
		SharedPreferences.Editor editor = mShare.edit();
		editor.putString(BaseApplication.AGENCYNAME, null);
		editor.putString(BaseApplication.AGENCYADDRESS, null);
		
		// Remaining lessons are set back to the saved total, as if no lesson had been placed yet.
		int totalClassNumber = mShare.getInt(BaseApplication.LESSONNUMBER, 0);
		
		editor.putInt(BaseApplication.REMAINLESSONNUMBER, totalClassNumber);
		editor.commit();
		/* 清除时间信息 */
		BaseApplication.clearTimeInfoData();
	}

	/**
	 * Endpoint for the bought-site path; the plain path uses url below.
	 */
	String urlString = URLConfig.courseBaseUrl +"addPublishCourseWithPlace";

	public final int ADD_COURSE_INFO_FINISHED = 101;

	/**
	 * On a message whose what equals ADD_COURSE_INFO_FINISHED, runs finishAction on the main
	 * thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ADD_COURSE_INFO_FINISHED:
				finishAction();			
				break;
			}
		}
	};
	
	/**
	 * Clears bought-site info, resets the saved form, returns RESULT_OK to the caller and closes
	 * the screen.
	 */
	private void finishAction(){
		if (!Constant.customSiteInfos.isEmpty())
			Constant.customSiteInfos.clear();
		
		resetData();
		setResult(RESULT_OK);
		finish();
	}

	public void addPublishCourseWithPlaceAction(Map<String, String> map) {
		// Created on first use and kept for reuse.
		if(loadingDialog == null)
			loadingDialog = CustomDialog.createLoadingDialog(mContext,
					getString(R.string.loading));
		loadingDialog.show();
		VolleyRequest.RequestPost(mContext, urlString,
				"addPublishCourse", map, new VolleyInterface(mContext,
						VolleyInterface.mListener,
						VolleyInterface.mErrorListener) {

					@Override
					public void onMySuccess(String result) {
						// The result is handled before the dialog is cancelled.
						addPublishCourseWithPlaceResult(result);
						if(loadingDialog != null)
							loadingDialog.cancel();
					}

					@Override
					public void onMyError(VolleyError result) {
						if(loadingDialog != null)
							loadingDialog.cancel();
						btnSubmit.setClickable(true);
					}

				});
		// Runs right after the request is queued, before any response; the error callback sets it
		// back to clickable.
		btnSubmit.setClickable(false);	
	}

	protected void addPublishCourseWithPlaceFile(VolleyError arg3) {
		loadingview.setVisibility(View.GONE);
	}

	/**
	 * Success is detected by the text "courseId" appearing anywhere in the response. Otherwise
	 * errorId is read: -99 and -51 show toasts, other codes show nothing, and malformed JSON is
	 * only logged. addressType is reset to 0 either way.
	 */
	protected void addPublishCourseWithPlaceResult(String result) {
		loadingview.setVisibility(View.GONE);
		Constant.addressType = 0;
		if (result.contains("courseId")) {
			ToastUtil.showShort(ReleaseCourseActvity.this, "课程发布成功" );
			finishAction();
		} else {
			try {
				JSONObject json = new JSONObject(result);
				int errorId = json.getInt("errorId");
				switch (errorId) {
				case -99:
					ToastUtil.showShort(ReleaseCourseActvity.this,"服务器未知异常" );
					break;
				case -51:
					ToastUtil.showShort(ReleaseCourseActvity.this,"租用的场地已被他人占用或不可用" );
					break;
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}


	String url = URLConfig.courseBaseUrl+"addPublishCourse";

	/**
	 * 发布课程
	 */
	public void releaseCourse() {
		Map<String,String> map = new HashMap<String, String>();
		// The whole Course, with schedules attached in startRelease, goes in a single "course"
		// form field.
		map.put("course", new Gson().toJson(backCourse));
		VolleyRequest.RequestPost(mContext, url, "aaaaa", map, new VolleyInterface(mContext,VolleyInterface.mListener,VolleyInterface.mErrorListener) {

			@Override
			public void onMySuccess(String result) {
				if(result.contains("courseId")){
					BaseApplication.showPormpt("发课成功");
					// Calls finish directly rather than finishAction, so no result code is set and
					// the saved preferences keep their values.
					finish();
				}else{
					loadingview.setVisibility(View.GONE);
					btnSubmit.setClickable(true);
					ToastUtil.showShort(mContext,"服务器未知异常" ); 
				}
			}

			@Override
			public void onMyError(VolleyError result) {
				loadingview.setVisibility(View.GONE);
				btnSubmit.setClickable(true);
				ToastUtil.showShort(mContext, "数据加载失败" ); 
			}
		});
		btnSubmit.setClickable(false);	
	}
	
	/**
	 * Maps a numeric server error code to a toast; codes not listed show nothing, and a
	 * non-numeric string makes parseInt throw.
	 */
	public void handleError(String error) {
			switch (Integer.parseInt(error)) {
			case -9:
				ToastUtil.showShort(mContext, "服务器未知错误");
				break;
			case -12:
				ToastUtil.showShort(mContext, "此手机号已注册");
				break;
			case -13:
				ToastUtil.showShort(mContext, "此手机号对应的教师不存在");
				break;
			case -8:
				ToastUtil.showShort(mContext, "验证码发送失败");
				break;
			case -3:
				ToastUtil.showShort(mContext, "SIGN 错误");
				break;
			case -99:
				ToastUtil.showShort(mContext, "服务器未知错误");
				break;
			case -23:
				ToastUtil.showShort(mContext, "课程已经有人报名，无法删除");
				break;
			}
		}
	
	/**
	 * On confirm, wipes the step-two data: saved address and time info, both Constant lists and
	 * addressType. It also hides the step-two block and disables submit.
	 */
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认删除吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						resetAddressData();
						Constant.customSiteInfos.clear();
						Constant.courseSchedulesList.clear();
						Constant.addressType = 0;
						llIncludeStep2.setVisibility(View.GONE);
						btnSubmit.setClickable(false);
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * 对CourseData对象中相应的字段做填充值处理
	 * @param courseDate
	 * @return
	 */
	public String course2Json(CourseData courseDate){

		//暂时填充
		courseDate.setSiteId("1");
		// The agency id is taken from the first bought site when there is one; siteId is fixed to
		// "1" as well.
		if(Constant.customSiteInfos.size() >0)
			courseDate.setAgencyId(Constant.customSiteInfos.get(0).getAgencyPlace().getAgencyId());
		// Uses the bought schedules from Constant, not backCourseScheduleList.
		courseDate.setCourseSchedules(Constant.courseSchedulesList);

		return new Gson().toJson(courseDate);
	}

	/**
	 * Wraps the JSON under the same "course" key that releaseCourse posts.
	 */
	private Map<String, String> getParams(String courseDateJson) {
		Map<String ,String>  map = new HashMap<String, String>();
		map.put("course", courseDateJson);		
		return map;
	}

	/**
	 * Warns that the entered data will be lost. On "是" it resets the saved form and finishes
	 * through finishAction, which also clears bought-site info and returns RESULT_OK.
	 */
	private void showTipExit() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("提示").setMessage("您之前填写的数据会被清空，确认返回吗？？")
		.setPositiveButton("是",
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				resetData();
				finishAction();
				dialog.cancel();
			}
		}).setNegativeButton("否", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Press events pass through unchanged; the back key is handled on release in onKeyUp.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Releasing the back key shows the exit confirmation and consumes the event, so the
		// activity does not close without it.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			showTipExit();
			return true;
		default:
			break;
		}
		return super.onKeyUp(keyCode, event);
	}

    @SuppressLint({ "NewApi", "InflateParams" })
    private void initActionbarView(){
    	// Inflates the custom action bar layout. Its back icon is routed to onClick (case
    	// R.id.back) and its right-hand label is hidden.
    	actionbar = infalter.inflate(R.layout.actionbar_base, null);
    	getActionBar().setCustomView(actionbar,new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,ActionBar.LayoutParams.MATCH_PARENT));
    	getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
    	title = (TextView) findViewById(R.id.title);
    	title.setText(getResources().getString(R.string.release_course));
    	title.setOnClickListener(this);
    	right = (TextView) findViewById(R.id.illustrate);
    	right.setVisibility(View.GONE);
    	back = (ImageView) findViewById(R.id.back);
    	back.setOnClickListener(this);
    }
}
