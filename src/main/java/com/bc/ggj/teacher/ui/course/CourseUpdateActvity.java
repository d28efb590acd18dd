/*
 * Shows a course passed in the launching intent under "course", lets the teacher reopen the course
 * editor or the time and place arrangement screen, and submits the course to the server. onCreate
 * fills the detail block through showCourseDetail, locks the step-one row through
 * displayCompileText, and fills the schedule summary through showAddressComplieText, which starts
 * CaculateTimeTask to work out the week count and end date. Submitting goes through startRelease,
 * which checks the total price and then calls addPublishCourseAction or updateCourse depending on
 * courseId and Constant.addressType. The static lists in Constant and the SharedPreferences draft
 * fields are shared with other screens, and resetData and resetAddressData clear them on exit or
 * deletion.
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

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.base.Constant;
import com.bc.ggj.teacher.base.URLConfig;
import com.bc.ggj.teacher.model.AccountData;
import com.bc.ggj.teacher.model.Course;
import com.bc.ggj.teacher.model.CourseData;
import com.bc.ggj.teacher.model.CourseSchedule;
import com.bc.ggj.teacher.model.Teacher;
import com.bc.ggj.teacher.network.base.GGLAPI;
import com.bc.ggj.teacher.network.base.ParseData;
import com.bc.ggj.teacher.util.CustomSharedPref;
import com.bc.ggj.teacher.util.DateCourseUtil;
import com.bc.ggj.teacher.util.DateUtil;
import com.bc.ggj.teacher.util.MMAlert;
import com.bc.ggj.teacher.util.StringUtil;
import com.bc.ggj.teacher.util.ToastUtil;
import com.easemob.util.NetUtils;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动:填写课程信息，场地时间信息
 */
public class CourseUpdateActvity extends FragmentActivity implements
		View.OnClickListener {

	Context mContext;

	private View loadingview;

	/** 场地选择选项 */
	String[] array = { "使用购买的场地", "自己联系场地" };

	/**
	 * Request code for ArrangeAddressTimeActivity; onActivityResult routes results with this code
	 * to showAddressComplieText.
	 */
	private final int STARTARRANGEACTIVITY = 500;

	/**
	 * Request code that startBuySite passes when it opens BuySiteActivity.
	 */
	private final int START_BUY_SITE = 501;

	/**
	 * Stays true until showCourseDetail receives a course. While it is true, tapping step two only
	 * shows a prompt. toCourseAddAction also passes it to CourseAddActivity as "isAdd".
	 */
	boolean IS_ADD_OR_EDIT = true;
	/**
	 * Equals 101, the request code toCourseAddAction uses, so results from the course editor
	 * arrive under this case in onActivityResult.
	 */
	private final int RELEASE_SUCCESS = 101;

	/**
	 * Application-wide preferences that hold the teacher id read in startRelease and the draft
	 * fields cleared by resetData and resetAddressData.
	 */
	private SharedPreferences mShare;
	View loadingView;
	/** 课程详情 */
	LinearLayout llIncludeStep2, llCourseDetail, llAddress;
	TextView tvAgencyName, tvAgencyAddress, tvCourseType, tvCourseName,
			tvCoursePrice, tvCourseTime, tvStudentNum, tvStudentLessNum,
			tvCourseDescription, tvAddress;
	/** 名称related */
	int courseCategoryId; // 课程类ID
	String courseName; // 课程名称
	String totalPrice; // 课程总价
	String lessonMinutes;// 课程时长

	/** 内容related */
	int timesInWeek; // 每周次数

	/** title related */
	private View actionbar;
	private LayoutInflater infalter;
	private ImageView back;
	private TextView title;
	private TextView right;
	/**弹出选择类型弹窗**/
	Dialog dialog;
	LinearLayout llArrangeAddress,llInstitution,llClassRomm;
	TextView tvStartTime, tvCourseNum, tvTimeDetail, tvTotalWeek,tvInstitution,tvClassRomm;

	private View rlStep1, rlStep2;
	private ImageView ivListGo1, iconWrite, addressImg, ivListGo2;
	private TextView tvEdit, tvDelete2, tvEdit2;
	private Button btnSubmit;

	/**
	 * Course being edited. Each intent that carries "course" replaces it, and it is serialized to
	 * JSON when the request is sent.
	 */
	Course backCourse =null;
	/**
	 * Schedules taken from the course; startRelease writes them back onto backCourse before
	 * serializing.
	 */
	List<CourseSchedule> backCourseScheduleList = null;
	

	/**
	 * Order matters here: the request queue and the views must exist before the show methods run,
	 * and the show methods read the course from the launching intent.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_update_layout);
		mRequestQueue = Volley.newRequestQueue(this);
		mContext = this;

		teacher = (Teacher) CustomSharedPref.getObj(this, "teacherBean");
		backCourse = (Course) getIntent().getSerializableExtra("course");
		infalter = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mShare = BaseApplication.getSharedPreferences();
		initActionbarView();
		initView();
		// These lists are static and shared across screens. Emptying them here stops leftovers
		// from an earlier screen from passing the site check in startRelease.
		Constant.courseSchedulesList.clear();
		Constant.customSiteInfos.clear();
		showCourseDetail(getIntent());
		displayCompileText();
		showAddressComplieText(getIntent());
	}

	/** 获取控件 */
	private void initView() {
		// Binds every view once. The step and submit listeners all route to onClick in this class.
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
		loadingview = findViewById(R.id.loading_view);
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

		llInstitution= (LinearLayout) findViewById(R.id.llInstitution);
		tvInstitution= (TextView) findViewById(R.id.tvInstitution);

		tvEdit.setOnClickListener(this);
		rlStep1.setOnClickListener(this);
		rlStep2.setOnClickListener(this);
		tvDelete2.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		// Submit stays disabled until showAddressComplieText has shown the schedule.
		btnSubmit.setClickable(false);

		llArrangeAddress = (LinearLayout) findViewById(R.id.llArrangeAddress);
		tvStartTime = (TextView) findViewById(R.id.tvStartTime);
		tvCourseNum = (TextView) findViewById(R.id.tvCourseNum);
		tvTimeDetail = (TextView) findViewById(R.id.tvTimeDetail);
		tvTotalWeek = (TextView) findViewById(R.id.tvTotalWeek);
		loadingView = findViewById(R.id.loading_view);
		llClassRomm = (LinearLayout) findViewById(R.id.llClassRomm);
		tvClassRomm = (TextView) findViewById(R.id.tvClassRomm);
	}

	/** 课程信息修改 */
	private void displayCompileText() {
		// Removing the row listener leaves only the tvEdit label able to open the course editor.
		rlStep1.setOnClickListener(null);
		ivListGo1.setVisibility(View.GONE);
		iconWrite.setImageResource(R.drawable.list_icon_write_2);
		addressImg.setImageResource(R.drawable.list_icon_place);
	}

	/** 场地时间修改 */
	private void showAddressComplieText(Intent data) {
		if (data != null) {
			// Reads the course again from the same intent, replacing backCourse. The code expects
			// a non-null course with a non-null schedule list.
			backCourse = (Course) data.getSerializableExtra("course");
			backCourseScheduleList = backCourse.getCourseSchedules();
			llArrangeAddress.setVisibility(View.VISIBLE);
			if (backCourse.getCourseStartDate() != null) {
				tvStartTime.setText(backCourse.getCourseStartDate());
			} else {
				// The start time is in seconds and Date expects milliseconds, so it is multiplied
				// by 1000, for example 1500000000 becomes 1500000000000.
				Date date = new Date(Long.parseLong(""
						+ backCourse.getCourseStartTime()) * 1000l);
				String timeString = DateUtil.getCurrentDate(date);
				tvStartTime.setText(timeString);
			}
			tvCourseNum.setText(backCourse.getLessonNum() + "节");
			String strTimeDetail = "";
			// Builds one text entry per schedule, made of "每周", the weekday, a space, the start
			// hour and a separator. The same text is shown and parsed by CaculateTimeTask, so
			// changing its format changes what that task can read.
			for (int i = 0; i < backCourseScheduleList.size(); i++) {
				strTimeDetail = strTimeDetail + "每周"
						+ backCourseScheduleList.get(i).getWeekday() + " "
						+ backCourseScheduleList.get(i).getStartHour() + " 、 ";
			}
			tvTimeDetail.setText(strTimeDetail);

			// Runs the week and end-date calculation off the UI thread; tvTotalWeek is filled when
			// it finishes.
			new CaculateTimeTask().execute(strTimeDetail);

			addressImg.setImageResource(R.drawable.list_icon_write_2);
			ivListGo2.setVisibility(View.GONE);
			tvEdit2.setVisibility(View.GONE);
			tvDelete2.setVisibility(View.GONE);
			// Only here does submit become clickable and take its active background.
			btnSubmit.setClickable(true);
			btnSubmit.setBackgroundResource(R.drawable.tab_btn_class);
		}
	}

	@Override
	public void onClick(View v) {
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
		case R.id.rlStep2:
			// Arrangement editing opens only after showCourseDetail has cleared the flag.
			if (IS_ADD_OR_EDIT) {
				BaseApplication.showPormpt("请先填写资料");
			} else {
				startArrangeAddressActivity();
			}
			break;
		case R.id.tvDelete2:
			dialog();
			break;
		case R.id.btnSubmit:
			// Submit is disabled before sending so a second tap cannot send twice. Every response
			// and error path in the request methods turns it back on, and so does the price check.
			if (NetUtils.hasNetwork(mContext)) {
				btnSubmit.setClickable(false);
				startRelease();
			} else {
				ToastUtil.showShort(mContext, "网络不给力，请稍后重试");
			}
			break;
		default:
			break;
		}
	}

	private void toCourseAddAction() {
		Intent intent = new Intent(mContext, CourseAddActivity.class);
		intent.putExtra("isAdd", IS_ADD_OR_EDIT);
		Bundle bundle = new Bundle();
		bundle.putSerializable("course", backCourse);
		intent.putExtras(bundle);
		// Uses 101, which equals RELEASE_SUCCESS, so the edited course comes back through that
		// case.
		startActivityForResult(intent, 101);
	}

	private void startArrangeAddressActivity() {
		Intent intent = new Intent(this, ArrangeAddressTimeActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("course", backCourse);
		intent.putExtras(bundle);
		startActivityForResult(intent, STARTARRANGEACTIVITY);
	}

	/** 活动返回 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are used; a cancelled child screen leaves the shown data as it
		// was.
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case RELEASE_SUCCESS:
			Log.i("zcx", "data="+data);
			if (resultCode == RESULT_OK) {
				showCourseDetail(data);
				displayCompileText();
			}
			break;
		case STARTARRANGEACTIVITY:// 时间场地页面
			if (resultCode == RESULT_OK) {
				showAddressComplieText(data);
			}
			break;
		}
	}

	/** 显示课程详情 */
	private void showCourseDetail(Intent data) {
		Log.i("zcx","course_data="+data);
		// Replaces backCourse with the course in the given intent. The first call reads the
		// launching intent and later calls read the editor's result.
		backCourse = (Course) data.getSerializableExtra("course");
		// Fills the date string from the start time only when the string is empty and the time is
		// nonzero. This lets later code rely on the string.
		if(StringUtil.isEmpty(backCourse.getCourseStartDate())&&backCourse.getCourseStartTime()!=0){
			Date date = new Date(Long.parseLong(""
					+ backCourse.getCourseStartTime()) * 1000l);
			String timeString = DateUtil.getCurrentDate(date);
			backCourse.setCourseStartDate(timeString);
		}
		if (backCourse == null) {
			llCourseDetail.setVisibility(View.GONE);// 课程详情隐藏,箭头图标可见,编辑按钮隐藏
			ivListGo2.setVisibility(View.VISIBLE);
			tvEdit.setVisibility(View.GONE);
		} else {
			// Once a course is present, step two opens the arrangement screen instead of
			// prompting.
			IS_ADD_OR_EDIT = false;
			llCourseDetail.setVisibility(View.VISIBLE);
			ivListGo2.setVisibility(View.GONE);
			tvEdit.setVisibility(View.VISIBLE);

			tvCourseType.setText(backCourse.getCourseCategoryName());// 课程类别
			tvCourseName.setText(backCourse.getCourseName());// 课程名称
			// The price is stored in hundredths, so 15000 is shown as "150.0".
			tvCoursePrice.setText(""
					+ (backCourse.getLessonPrice() / 100.0));// 课程价格
			tvCourseTime.setText("" + backCourse.getLessonMinutes());// 课程时间
			tvStudentNum.setText("" + backCourse.getTotalRecruitNum());// 招生人数
			tvStudentLessNum
					.setText(""
							+ backCourse.getRemainSignupNum());// 剩余人数
			tvCourseDescription.setText(backCourse.getCourseIntro());// 课程信息
			tvAddress.setText(backCourse.getAgencyAddress());// 地点

			// The institution and classroom rows appear only when the agency code is non-empty and
			// the agency name is non-null; otherwise both rows are hidden.
			if((!StringUtil.isEmpty(backCourse.getAgencyCode())&&backCourse.getAgencyName()!=null)){
				llInstitution.setVisibility(View.VISIBLE);
				tvInstitution.setText(backCourse.getAgencyName());// 机构
				llClassRomm.setVisibility(View.VISIBLE);
				tvClassRomm.setText(backCourse.getPlaceName());	//上课教室
			}else{
				//没有机构编码时机构和教室两个栏目不显示
				llInstitution.setVisibility(View.GONE);
				llClassRomm.setVisibility(View.GONE);
			}
			
		}
	}

	/** 底层弹出框 */
	protected void showAddressAlert() {
		// Option index 0 opens site buying with addressType 1, index 1 opens the arrangement
		// screen with addressType 2, and any other index closes the alert. startRelease reads
		// addressType later.
		dialog = MMAlert.showAlert(CourseUpdateActvity.this, "", array, null,
				new MMAlert.OnAlertSelectId() {
					@Override
					public void onClick(int whichButton) {
						switch (whichButton) {
						case 0:
							startBuySite();
							Constant.addressType = 1;
							break;
						case 1:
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

	/** 购买场地 */
	protected void startBuySite() {
		Intent intent = new Intent(this, BuySiteActivity.class);
		startActivityForResult(intent, START_BUY_SITE);
	}

	private void dismissAlert() {
		// Clearing the reference after dismissing keeps a later call from dismissing the same
		// dialog again.
		if (null != dialog) {
			dialog.dismiss();
			dialog = null;
		}
	}

	/** 开始发布 */
	private void startRelease() {
		// A missing teacher id becomes -1. A stored value that is not an integer makes parseInt
		// throw.
		String teacherId = mShare.getString(BaseApplication.TEACHERID, null);
		if (teacherId == null) {
			teacherId = "-1";
		}
		backCourse.setTeacherId(Integer.parseInt(teacherId));
		backCourse.setCourseSchedules(backCourseScheduleList);
		backCourse.setSiteId(1);
		int price = backCourse.getLessonPrice();
		int num = backCourse.getLessonNum();
		// Price is per lesson in hundredths, so the total must reach 15000. For example, price
		// 3000 with 4 lessons gives 12000, which is rejected, while 5 lessons give 15000, which
		// passes. On rejection the button is turned back on.
		if(price*num<15000){
			BaseApplication.showPormpt("课程总价不能小于150元");
			btnSubmit.setClickable(true);
		}else{
						// Fills a missing date string from the seconds-based start time before
						// serializing, in the same way as showCourseDetail.
						if(StringUtil.isEmpty(backCourse.getCourseStartDate())){
							Date date = new Date(Long.parseLong(""
									+ backCourse.getCourseStartTime()) * 1000l);
							String timeString = DateUtil.getCurrentDate(date);
							backCourse.setCourseStartDate(timeString);
						}
						String courseJson = new Gson().toJson(backCourse);
						
						// With no courseId the course is added as new. With an id and addressType
						// 1, both Constant lists must be non-empty before the add request is sent;
						// any other addressType modifies the course through updateCourse.
						if (backCourse.getCourseId() == null) {
							addPublishCourseAction(getParams(courseJson));
						} else {
							if (Constant.addressType == 1) {
								if (!Constant.courseSchedulesList.isEmpty()
										&& !Constant.customSiteInfos.isEmpty()) {
									addPublishCourseAction(getParams(courseJson));
								} else {
									BaseApplication.showPormpt("请完善场地信息");
								}
							} else {
								updateCourse();
							}
						}
		}
	}

	/**
	 * Ints are reset to -1 and strings to null. commit writes synchronously, so the draft is gone
	 * before the screen finishes.
	 */
	private void resetData() {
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
		BaseApplication.clearTimeInfoData();
	}

	/**
	 * Clears only the agency fields and sets the remaining lesson count back to the stored total;
	 * the total defaults to 0 when it is absent.
	 */
	private void resetAddressData() {
		SharedPreferences.Editor editor = mShare.edit();
		editor.putString(BaseApplication.AGENCYNAME, null);
		editor.putString(BaseApplication.AGENCYADDRESS, null);
		int totalClassNumber = mShare.getInt(BaseApplication.LESSONNUMBER, 0);
		editor.putInt(BaseApplication.REMAINLESSONNUMBER, totalClassNumber);
		editor.commit();
		BaseApplication.clearTimeInfoData();
	}

	
	/** 更新课程 */
	public void updateCourse() {
		// Shows loading, cancels any earlier request with the same tag, and posts the serialized
		// backCourse under "course".
		loadingView.setVisibility(View.VISIBLE);
		// 添加参数url
		String url = URLConfig.BASEADDRESS
				+ "/course/modifyPublishCourse";
		// CancelPrevious Request
		mRequestQueue.cancelAll("modifyPublishCourse");
		// Begin Request!
		StringRequest stringRequest = new StringRequest(Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String json) {
						Log.i("zcx", "json="+json);
						
						// The response is read into the Error model. An errorId of "0" finishes
						// the screen, and ids containing "-23" or "-99" show a message; any other
						// id only turns submit back on.
						com.bc.ggj.teacher.model.Error error = new Gson().fromJson(json, com.bc.ggj.teacher.model.Error.class);
						if(error.getErrorId().equals("0")){
							ToastUtil.showShort(CourseUpdateActvity.this, "发课成功");
							finish();
						}else if(error.getErrorId().contains("-23")){
							ToastUtil.showShort(CourseUpdateActvity.this, "已经有人报名了");
						}else if(error.getErrorId().contains("-99")){
							ToastUtil.showShort(CourseUpdateActvity.this, "服务器未知异常");
						}
						btnSubmit.setClickable(true);
						loadingView.setVisibility(View.GONE);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						loadingView.setVisibility(View.GONE);
						Log.i("zcx", "error="+arg0.toString());
						BaseApplication.showPormpt("数据加载失败");
						btnSubmit.setClickable(true);
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("course",
						new Gson().toJson(backCourse));
				Log.e("zcx", "updateCourse==="+new Gson().toJson(backCourse));
				return params;
			}
		};
		// 设置10秒超时，最大重试次数：1
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
		// 设置请求标签，便于取消
		stringRequest.setTag("modifyPublishCourse");
		// Add Request into Queue
		mRequestQueue.add(stringRequest);
		mRequestQueue.start();
	}

	/**
	 * Maps a numeric error id to a message. Ids not listed show nothing, and text that is not an
	 * integer makes parseInt throw.
	 */
	public void handleError(String error) {
		int errid = Integer.parseInt(error);
		switch (errid) {
		case -99:
			ToastUtil.showShort(mContext, "服务器未知错误");
			break;
		case -9:
			ToastUtil.showShort(mContext, "服务器未知错误");
			break;
		case -3:
			ToastUtil.showShort(mContext, "SIGN 错误");
			break;
		case -8:
			ToastUtil.showShort(mContext, "验证码发送失败");
			break;
		case -12:
			ToastUtil.showShort(mContext, "此手机号已注册");
			break;
		case -13:
			ToastUtil.showShort(mContext, "此手机号对应的教师不存在");
			break;
		case -23:
			ToastUtil.showShort(mContext, "课程已经有人报名，无法删除");
			break;
		}
	}

	/**
	 * Confirming deletes the arrangement: it resets the address preferences, empties both Constant
	 * lists, sets addressType to 0 and hides the step-two block. Cancelling only closes the
	 * dialog.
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
	 * Posts to the add endpoint without a tag or custom retry policy, so Volley's defaults apply.
	 * Success is judged only by whether the response text contains "courseId".
	 */
	public void addPublishCourseAction(Map<String, String> params) {
		loadingview.setVisibility(View.VISIBLE);
		String url = URLConfig.courseBaseUrl + "addPublishCourse";
		Log.e("wk", "url==" + url);
		StringRequest stringRequest = new StringRequest(Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String json) {
						Log.i("zcx", "json="+json);
						if (json.contains("courseId")) {
							BaseApplication.showPormpt("发课成功");
							finish();
						} else {

							BaseApplication.showPormpt("服务器未知异常");
						}
						btnSubmit.setClickable(true);
						loadingview.setVisibility(View.GONE);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						loadingview.setVisibility(View.GONE);
						Log.i("zcx", "error="+arg0.toString());
						BaseApplication.showPormpt("数据加载失败");
						btnSubmit.setClickable(true);
					}

				}) {
			@Override
			protected Map<String, String> getParams() {
				// The request body is built here from the current backCourse at send time.
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("course", new Gson().toJson(backCourse));
				return params;
			}
		};
		mRequestQueue.add(stringRequest);
	}

	protected void addPublishCourseWithPlaceFile(VolleyError arg0) {
		loadingview.setVisibility(View.GONE);
	}

	/**
	 * 
	 * @param json
	 *           发布带场地课程的返回结果，失败时按错误ID提示
	 */
	protected void addPublishCourseWithPlaceResult(String json) {
		// addressType is reset before the result is checked, so it returns to 0 whether the call
		// succeeded or failed.
		loadingview.setVisibility(View.GONE);
		Constant.addressType=0;
		if (json.contains("courseId")) {
			ToastUtil.showShort(CourseUpdateActvity.this, "课程发布成功");
			finishAction();
		} else {
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(json);
				int errorId = jsonObject.getInt("errorId");
				// Only -99 and -51 show a message. Other ids, and text that is not valid JSON,
				// produce no message; a JSON error is only printed.
				switch (errorId) {
				case -99:
					ToastUtil.showShort(CourseUpdateActvity.this, "服务器未知异常");
					break;
				case -51:
					ToastUtil.showShort(CourseUpdateActvity.this, "租用的场地已被他人占用或不可用");
					break;
				default:
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sets the site id to "1", takes the agency id from the first custom site when there is one,
	 * attaches the shared schedule list, and serializes the result with Gson.
	 */
	public String course2Json(CourseData courseDate) {
		courseDate.setSiteId("1");
		if (Constant.customSiteInfos.size() > 0) {
			// 如果是自定义排期，则需要设置agencyId
			courseDate.setAgencyId(Constant.customSiteInfos.get(0)
					.getAgencyPlace().getAgencyId());
		}
		courseDate.setCourseSchedules(Constant.courseSchedulesList);
		String courseDataJson = new Gson().toJson(courseDate);
		return courseDataJson;
	}

	/**
	 * Wraps the JSON under the "course" key, the form the add endpoint reads.
	 */
	private Map<String, String> getParams(String courseDateJson) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("course", courseDateJson);
		return params;
	}

	private void showTipExit() {
		// Choosing "是" clears the draft and leaves through finishAction; choosing "否" only closes
		// the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("提示")
				.setMessage("您之前填写的数据会被清空，确认返回吗？？")
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						resetData();
						finishAction();
						dialog.cancel();
					}
				})
				.setNegativeButton("否", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Empties the custom site list, resets the draft preferences, and reports RESULT_OK to the
	 * caller before finishing.
	 */
	private void finishAction() {
		if (!Constant.customSiteInfos.isEmpty())
			Constant.customSiteInfos.clear();

		resetData();
		setResult(RESULT_OK);
		finish();
	}

	/** 重写对系统对象方法 **/

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The back key opens the exit confirmation instead of leaving at once.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showTipExit();
		}
		return super.onKeyDown(keyCode, event);
	}

	@SuppressLint({ "NewApi", "InflateParams" })
	private void initActionbarView() {
		actionbar = infalter.inflate(R.layout.actionbar_base, null);
		getActionBar().setCustomView(actionbar,
				new ActionBar.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
						ActionBar.LayoutParams.MATCH_PARENT));
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.release_course));
		title.setOnClickListener(this);
		right = (TextView) findViewById(R.id.illustrate);
		right.setVisibility(View.GONE);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);

	}

	/**
	 * Sends the course through GGLAPI off the main thread. A parsed errorId goes to handleError
	 * and turns submit back on; otherwise a handler message finishes the screen on the main
	 * thread.
	 */
	private class ReleaseCourseTask extends AsyncTask<CourseData, Void, Void> {
		AccountData result;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingview.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(CourseData... params) {
			String data = GGLAPI.getInstance().addPublishCoures(params[0]);
			Log.e("data", data);
			if (data != null) {
				result = ParseData.parseAccount(data);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void re) {
			loadingview.setVisibility(View.GONE);
			if (result != null && result.getErrorId() != null) {
				handleError(result.getErrorId());
				btnSubmit.setClickable(true);
				btnSubmit.setBackgroundResource(R.drawable.tab_btn_class);
			} else {
				btnSubmit.setClickable(false);
				mHandler.sendEmptyMessage(ADD_COURSE_INFO_FINISHED);
			}
		}
	}

	/**
	 * Same structure as ReleaseCourseTask but calls the modify API. The errorId decides between
	 * the application's handleError and the finish message.
	 */
	private class ModifyPublishCoursTask extends
			AsyncTask<CourseData, Void, Void> {
		AccountData result;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingview.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(CourseData... params) {
			String data = GGLAPI.getInstance().modifyPublishCourse(params[0]);
			if (data != null) {
				result = ParseData.parseAccount(data);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void re) {
			loadingview.setVisibility(View.GONE);

			if (result.getErrorId().equals("0")) {
				BaseApplication.getInstance().handleError(result.getErrorId());
			} else {
				mHandler.sendEmptyMessage(ADD_COURSE_INFO_FINISHED);
			}
		}

	}

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case ADD_COURSE_INFO_FINISHED:
				finishAction();
				break;
			}
		};
	};
	/**
	 * Shares the value 101 with RELEASE_SUCCESS, but one is a handler message code and the other
	 * an activity request code, so they do not collide.
	 */
	public final int ADD_COURSE_INFO_FINISHED = 101;

	RequestQueue mRequestQueue;
	/**
	 * Endpoint for publishing a course together with a place; it is built from courseBaseUrl in
	 * the same way as the add endpoint.
	 */
	String urlString = URLConfig.courseBaseUrl + "addPublishCourseWithPlace";
	Teacher teacher;

	class CaculateTimeTask extends AsyncTask<String, Void, Void> {
		String endTime = "", weekNum = "";

		@SuppressLint("SimpleDateFormat")
		@Override
		protected Void doInBackground(String... params) {

			String tempStartData = backCourse.getCourseStartDate();
			int tempLessonNum = backCourse.getLessonNum();
			int tempLessonMinutes = backCourse.getLessonMinutes();
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

			String[] strs;
			try {
				Log.i("zcx", "_"+params);
				// Strips "每周", puts "@" before and "|" after each weekday character, then removes
				// the separators and spaces. For the input "每周一 08:00 、 每周三 10:00 、 " this gives
				// "@一|08:00@三|10:00".
				String temp = params[0].replace("每周", "").replace("一", "@一|")
						.replace("二", "@二|").replace("三", "@三|").replace("四", "@四|")
						.replace("五", "@五|").replace("六", "@六|").replace("日", "@日|")
						.replace("、", "").replace(" ", "");
				// Drops the leading "@" so the text starts with the first day, for example
				// "一|08:00@三|10:00".
				if (temp.startsWith("@")) {
					temp = temp.substring(1, temp.length());
				}
				Log.i("zcx", "temp="+temp);
				// Index 1 of the result is used as the end date and index 2 as the week count. If
				// anything throws, both stay empty and the summary shows blanks.
				strs = DateCourseUtil.gainCourseDayWeek(tempStartData,
						tempLessonNum, tempLessonMinutes, temp);
				Log.i("zcx", "strs="+strs[1]+",strs2="+strs[2]);
				endTime = strs[1];
				weekNum = strs[2];
				return null;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// Runs on the UI thread after the calculation and writes the week count and end date
			// into the summary.
			tvTotalWeek.setText("本课程共需" + weekNum + "周，预计到" + endTime
					+ "结束");

		}

	}
}
