/*
 * Lets a teacher move one lesson to a new date and start time, and choose which students are told
 * about it. onCreate reads a CourseLesson from the intent, shows the loading view and fetches the
 * lesson again by its id. The reply fills the old-time label and builds tagList and list, which
 * run in parallel, plus the "|"-joined studentIds. The date and time wheel popups write their
 * picks into tvLessonDate and tvLessonTime, and the date popup also keeps newWeek current through
 * showWeek. NoticeStudentActivity, started with request code 100, returns a new selection that
 * resets isAllSend and studentIds, and the confirm button checks both labels before posting
 * everything to the adjust endpoint.
 */
package com.bc.ggj.teacher.ui.course;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.adapter.DataAdapter;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.base.URLConfig;
import com.bc.ggj.teacher.model.CourseLesson;
import com.bc.ggj.teacher.model.Student;
import com.bc.ggj.teacher.model.StudentCourseCalendar;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.bc.ggj.teacher.ui.lesson.CourseDailyDetailActivity;
import com.bc.ggj.teacher.util.ActivityStack;
import com.bc.ggj.teacher.util.DateUtil;
import com.bc.ggj.teacher.util.StringUtil;
import com.bc.ggj.teacher.volley.VolleyInterface;
import com.bc.ggj.teacher.volley.VolleyRequest;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

/**
 * Registered with ActivityStack in onCreate, so a successful adjustment can close it together with
 * the other activities tracked through adjustActivity.
 */
public class AdjustLessonActivity extends BaseActivity implements
		View.OnClickListener {

	private LinearLayout llCourseName, llStudentName, llLessonTime,
			llLessonDate;
	private TextView tvCourseName, tvStudentName, tvLessonTime, tvLessonDate,
			tvSureAdjust, tvOldTime;
	private CourseLesson courseLesson;
	/**
	 * Old lesson time shown in tvOldTime. initData builds it as the day, two spaces, "周" plus the
	 * weekday, a space, then the start time, and skips any part that is empty.
	 */
	private String courseTime = "";
	/**
	 * Selected student ids, each followed by "|". For example, ids 3 and 7 give "3|7|";
	 * doAdjustLesson turns each bar into a comma before sending.
	 */
	private String studentIds = "";
	private String studentNames = "";
	/**
	 * Sent as isAllClass: "1" while every student is selected, "0" once onActivityResult finds at
	 * least one student left out.
	 */
	private String isAllSend = "1";
	/**
	 * One selection flag per student, at the same index as in list, because both are filled from
	 * the same calendar list in the same order.
	 */
	private List<Boolean> tagList = new ArrayList<Boolean>();
	private List<Student> list = new ArrayList<Student>();
	/**
	 * This is the weekday text without its "周" prefix, taken from the last showWeek call. It stays
	 * "" until a date wheel is turned or a date is confirmed.
	 */
	private String newWeek = "";
	/**
	 * Shown by initView and before doAdjustLesson; each request callback hides it again.
	 */
	private View loadingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adjust_lesson);
		ActivityStack.instance.adjustActivity(this);
		// The intent copy only supplies the lessonId for getCourseInfo; a successful fetch
		// replaces it.
		courseLesson = (CourseLesson) getIntent().getSerializableExtra(
				"courseLesson");
		// initView must run first, because getCourseInfo's callbacks use loadingView and the
		// labels that initView looks up.
		initView();
		getCourseInfo();
	}

	private void getCourseInfo() {
		String url = URLConfig.BASEADDRESS + "/course/getCourseLessonById";
		HashMap<String, String> maps = new HashMap<String, String>();
		maps.put("lessonId", courseLesson.getLessonId() + "");
		VolleyRequest.RequestPost(AdjustLessonActivity.this, url,
				"getCourseInfo", maps, new VolleyInterface(this,
						VolleyInterface.mListener,
						VolleyInterface.mErrorListener) {
					@Override
					public void onMySuccess(String result) {
						loadingView.setVisibility(View.GONE);
						// A reply containing "errorId" counts as a failure: the loading view
						// hides, the labels stay empty and courseLesson keeps the intent copy.
						if (!result.contains("errorId")) {
							courseLesson = new Gson().fromJson(result,
									CourseLesson.class);
							initData();
						}
					}

					@Override
					public void onMyError(VolleyError error) {
						loadingView.setVisibility(View.GONE);
						BaseApplication.showPormpt("网络不给力，请检查网络设置");
					}
				});
	}

	private void initData() {
		if (!StringUtil.isEmpty(courseLesson.getCourseName())) {
			tvCourseName.setText(courseLesson.getCourseName());
		}
		// Example: day D, weekday W and start T give "D  周W T".
		if (!StringUtil.isEmpty(courseLesson.getDay())) {
			courseTime = courseLesson.getDay();
		}

		if (!StringUtil.isEmpty(courseLesson.getWeekday())) {
			courseTime = courseTime + "  周" + courseLesson.getWeekday();
		}

		if (!StringUtil.isEmpty(courseLesson.getStartTime())) {
			courseTime = courseTime + " " + courseLesson.getStartTime();
		}
		tvOldTime.setText(courseTime);

		tvStudentName.setText("全班学生（共" + courseLesson.getStudentNum() + "人）");
		// Both helpers walk the same calendar list, so index i in tagList and in list refers to
		// the same student.
		createStudentCheckedList();
		createStudentList();
	}

	private void createStudentList() {
		if (null != courseLesson.getListStudentCourseCalendars()) {
			// list is cleared before it is refilled; only the id and name are copied from each
			// calendar entry into a new Student.
			list.clear();
			for (StudentCourseCalendar i : courseLesson
					.getListStudentCourseCalendars()) {
				Student data = new Student();
				data.setStudentId(i.getStudentId());
				data.setStudentName(i.getStudentName());
				list.add(data);
			}
		}
	}

	private void createStudentCheckedList() {
		if (null != courseLesson.getListStudentCourseCalendars()) {
			for (int i = 0; i < courseLesson.getListStudentCourseCalendars()
					.size(); i++) {
				// Every student starts out selected, which matches the initial isAllSend of "1".
				tagList.add(true);
				studentIds = studentIds
						+ courseLesson.getListStudentCourseCalendars().get(i)
								.getStudentId() + "|";
			}
		}
	}

	private void initView() {
		initTopBar();
		centerTV.setText("调课");

		tvCourseName = (TextView) findViewById(R.id.tvCourseName);
		tvOldTime = (TextView) findViewById(R.id.tvOldTime);
		tvStudentName = (TextView) findViewById(R.id.tvStudentName);
		tvLessonDate = (TextView) findViewById(R.id.tvLessonDate);
		tvLessonTime = (TextView) findViewById(R.id.tvLessonTime);
		tvSureAdjust = (TextView) findViewById(R.id.tvSureAdjust);

		llLessonDate = (LinearLayout) findViewById(R.id.llLessonDate);
		llLessonTime = (LinearLayout) findViewById(R.id.llLessonTime);
		llStudentName = (LinearLayout) findViewById(R.id.llStudentName);
		llCourseName = (LinearLayout) findViewById(R.id.llCourseName);

		tvSureAdjust.setOnClickListener(this);
		llLessonDate.setOnClickListener(this);
		llLessonTime.setOnClickListener(this);
		llCourseName.setOnClickListener(this);
		llStudentName.setOnClickListener(this);

		loadingView = findViewById(R.id.loading_view);
		// Stays visible until getCourseInfo gets an answer.
		loadingView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llCourseName:
			Intent coueseName = new Intent(AdjustLessonActivity.this,
					CourseDailyDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("courseLesson", courseLesson);
			coueseName.putExtras(bundle);
			startActivity(coueseName);
			break;
		case R.id.llStudentName:
			// NoticeStudentActivity receives the current students and flags and answers under
			// request code 100, which onActivityResult reads back.
			Intent intent = new Intent(this, NoticeStudentActivity.class);
			intent.putExtra("studentList", (Serializable) list);
			intent.putExtra("tagList", (Serializable) tagList);
			startActivityForResult(intent, 100);
			break;
		case R.id.llLessonDate:
			// Any open date popup is closed first, because showDatePop replaces datePw without
			// dismissing the old one.
			dismissDateWindow();
			showDatePop();
			break;
		case R.id.llLessonTime:
			// datePopDismiss closes the time popup held in hourPw, not the date popup.
			datePopDismiss();
			showHourPop();
			break;
		case R.id.tvSureAdjust:
			// A label still showing its "请选择" prompt counts as unset.
			if (StringUtil.isEmpty(tvLessonDate.getText().toString())
					|| tvLessonDate.getText().toString().contains("请选择")) {
				BaseApplication.showPormpt("请选择上课日期");
				break;
			}
			if (StringUtil.isEmpty(tvLessonTime.getText().toString())
					|| tvLessonTime.getText().toString().contains("请选择")) {
				BaseApplication.showPormpt("请选择上课时间");
				break;
			}
			// DateUtil.compareTime gets the date and time text joined by a space; a false result
			// blocks the request.
			if (!DateUtil.compareTime(tvLessonDate.getText().toString().trim()
					+ " " + tvLessonTime.getText().toString().trim())) {
				BaseApplication.showPormpt("新上课时间不能早于今天");
				break;
			}
			loadingView.setVisibility(View.VISIBLE);
			doAdjustLesson();
			break;
		default:
			break;
		}
	}

	private void doAdjustLesson() {
		String url = URLConfig.BASEADDRESS + "/course/adjustLesson";
		HashMap<String, String> maps = new HashMap<String, String>();
		maps.put("lessonId", courseLesson.getLessonId() + "");
		maps.put("newDay", tvLessonDate.getText().toString().trim());
		maps.put("newStartTime", tvLessonTime.getText().toString().trim());
		// newWeek is only set by showWeek, so it reflects the last wheel turn or confirmation in
		// the date popup.
		maps.put("newWeekday", newWeek);
		maps.put("isAllClass", isAllSend);
		// For example, "3|7|" is sent as "3,7,".
		maps.put("arrivedStudentIds", studentIds.replace("|", ","));

		VolleyRequest.RequestPost(AdjustLessonActivity.this, url,
				"adjustLesson", maps, new VolleyInterface(this,
						VolleyInterface.mListener,
						VolleyInterface.mErrorListener) {
					@Override
					public void onMySuccess(String result) {
						loadingView.setVisibility(View.GONE);
						// The reply is always parsed as an Error. Only the ids "0", "-26" and
						// "-99" show a message; any other id leaves the screen as it is, with the
						// loading view hidden.
						com.bc.ggj.teacher.model.Error error = new Gson()
								.fromJson(result,
										com.bc.ggj.teacher.model.Error.class);
						if (error.getErrorId().equals("0")) {
							BaseApplication.showPormpt("调课成功");
							// Closes the activities registered through adjustActivity, as this one
							// was in onCreate.
							ActivityStack.instance.finishAdjustActivities();
						} else if (error.getErrorId().equals("-26")) {
							BaseApplication.showPormpt("调课的日期已经安排过课程了");
						} else if (error.getErrorId().equals("-99")) {
							BaseApplication.showPormpt("服务器未知异常");
						}
					}

					@Override
					public void onMyError(VolleyError error) {
						BaseApplication.showPormpt("网络不给力，请检查网络设置");
						loadingView.setVisibility(View.GONE);
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results from other requests, cancelled results and missing data are ignored.
		if (data != null && requestCode == 100 && resultCode == RESULT_OK) {
			int chooseNum = 0;
			// The returned selection replaces list, tagList and studentIds outright; studentIds
			// keeps whatever format the other screen sends.
			list = (List<Student>) data.getSerializableExtra("studentList");
			tagList = (List<Boolean>) data.getSerializableExtra("tagList");
			studentIds = data.getStringExtra("studentIds");
			Log.e("wk", "studentids====" + studentIds);
			studentNames = data.getStringExtra("studentNames");
			for (Boolean b : tagList) {
				if (b) {
					chooseNum++;
				}
			}
			// Example: 5 flags with 3 true set isAllSend to "0" and show the names plus "(3)名"; 5
			// of 5 show "全班(5名)".
			if (chooseNum == tagList.size()) {
				isAllSend = "1";
				tvStudentName.setText("全班(" + chooseNum + "名)");
			} else {
				isAllSend = "0";
				// The last character of studentNames is cut off, so this branch needs studentNames
				// to be non-empty.
				tvStudentName.setText(studentNames.substring(0,
						studentNames.length() - 1)
						+ "(" + chooseNum + ")名");
			}
		}
	}

	/**
	 * Time popup; it is null while none is shown.
	 */
	private PopupWindow hourPw = null;
	private DataAdapter houradapter;
	private DataAdapter minadapter;
	private WheelView hour;
	private WheelView minute;

	private void showHourPop() {
		View v = LayoutInflater.from(this).inflate(R.layout.hour_selecor, null);
		hour = (WheelView) v.findViewById(R.id.hour);
		minute = (WheelView) v.findViewById(R.id.minutes);
		// 时间
		int historyHour = 9;
		int historyMinute = 0;

		// 读取小时数据
		int i;
		List<String> hourList = new ArrayList<String>();
		for (i = 0; i < 24; i++) {
			// Hour items are unpadded, such as "9", while minute items are padded to two digits
			// below.
			hourList.add(i + "");
		}
		houradapter = new DataAdapter(this.mContext);
		houradapter.setData(hourList);
		hour.setViewAdapter(houradapter);
		hour.setWheelForeground(R.drawable.test_heng);
		hour.setWheelBackground(android.R.color.transparent);
		hour.setShadowColor(0x88FFFFFF, 0x88FFFFFF, 0x88FFFFFF);
		// Cyclic wheels wrap around, so scrolling past 23 returns to 0.
		hour.setCyclic(true);
		hour.setCurrentItem(historyHour);

		List<String> minList = new ArrayList<String>();
		for (i = 0; i < 60; i++) {
			minList.add((i < 10) ? "0" + i : "" + i);
		}
		minadapter = new DataAdapter(this.mContext);
		minadapter.setData(minList);
		minute.setViewAdapter(minadapter);
		minute.setWheelForeground(R.drawable.test_heng);
		minute.setWheelBackground(android.R.color.transparent);
		minute.setShadowColor(0x88FFFFFF, 0x88FFFFFF, 0x88FFFFFF);
		minute.setCyclic(true);
		minute.setCurrentItem(historyMinute);

		TextView sure = (TextView) v.findViewById(R.id.time_sure);
		TextView cancel = (TextView) v.findViewById(R.id.time_cancel);

		sure.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				datePopDismiss();
				// The wheel texts are parsed back to ints and passed through StringUtil.addZero,
				// and the label becomes "hour:minute", the value doAdjustLesson sends as
				// newStartTime.
				String hourString = houradapter.getItemText(hour.getCurrentItem()).toString().trim();
				String minString = minadapter.getItemText(minute.getCurrentItem()).toString().trim();
				hourString = StringUtil.addZero(Integer.parseInt(hourString));
				minString = StringUtil.addZero(Integer.parseInt(minString));
				tvLessonTime.setText(hourString + ":" + minString);
			}
		});
		cancel.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				datePopDismiss();
			}
		});

		// A full-screen popup placed at the origin; the anchor view only supplies the window to
		// attach to.
		hourPw = new PopupWindow(v, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		hourPw.showAtLocation(llLessonDate, Gravity.NO_GRAVITY, 0, 0);
	}

	private void datePopDismiss() {
		if (hourPw != null) {
			hourPw.dismiss();
			hourPw = null;
		}
	}

	/**
	 * Date popup; it is null while none is shown.
	 */
	private PopupWindow datePw = null;
	private DataAdapter yearAdapter;
	private DataAdapter monthAdapter;
	private DataAdapter dayAdapter;
	private WheelView year;
	private WheelView month;
	private WheelView day;
	private TextView tv_week_show;
	/**
	 * Date label text read each time the date popup opens.
	 */
	private String selectDate;

	@SuppressLint("InflateParams")
	public void showDatePop() {
		selectDate = tvLessonDate.getText().toString();
		String currentSelectYear = null;
		String currentMonth = null;
		String currentDay = null;
		// Only text containing "-" is split, which expects the "year-month-day" form the confirm
		// button writes; a prompt text leaves all three parts null.
		if (!StringUtil.isEmpty(selectDate) && selectDate.contains("-")) {
			currentSelectYear = selectDate.split("-")[0];
			currentMonth = selectDate.split("-")[1];
			currentDay = selectDate.split("-")[2];
		}
		// 日期
		int[] time = getCurrentYear();
		int initYear = time[0];
		int initMonth = time[1];
		int initDay = time[2];

		View v = LayoutInflater.from(this).inflate(R.layout.date_week_selecor,
				null);
		year = (WheelView) v.findViewById(R.id.year);
		month = (WheelView) v.findViewById(R.id.month);
		day = (WheelView) v.findViewById(R.id.day);
		tv_week_show = (TextView) v.findViewById(R.id.tv_week_show);
		String week = DateUtil.getWeek("周", currentSelectYear + "-"
				+ currentMonth + "-" + currentDay);
		tv_week_show.setText(week);

		int i;
		// 读取年份数据
		List<String> aa = new ArrayList<String>();
		// The year wheel lists five years starting from BaseApplication's current year, so an
		// item's index is its offset from that year.
		int currentYear = BaseApplication.getInstance().getCurrentYear();
		for (i = currentYear; i < (currentYear + 5); i++) {
			aa.add(String.valueOf(i));
		}
		yearAdapter = new DataAdapter(this);
		yearAdapter.setData(aa);
		year.setViewAdapter(yearAdapter);
		year.setWheelForeground(R.drawable.test_heng);
		year.setWheelBackground(android.R.color.transparent);
		year.setShadowColor(0x88FFFFFF, 0x88FFFFFF, 0x88FFFFFF);
		year.setCyclic(true);
		// A stored year other than the current one selects its offset from the current year.
		if (currentSelectYear != null) {
			if (currentYear == Integer.parseInt(currentSelectYear)) {
				year.setCurrentItem(0);
			} else {
				year.setCurrentItem(Integer.parseInt(currentSelectYear) - currentYear);
			}
		} else {
			// Without a stored date the index is the application year minus the device year, which
			// is 0 when they agree.
			year.setCurrentItem(currentYear - initYear);
		}
		year.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Only February depends on the year. Index 1 gets 29 days in a leap year
				// (divisible by 4 but not by 100, or divisible by 400) and 28 otherwise; the day
				// position is kept.
				if (month.getCurrentItem() == 1) {
					int currentYear = Integer.parseInt(yearAdapter.getItemText(
							year.getCurrentItem()).toString());
					if ((currentYear % 4 == 0 && currentYear % 100 != 0)
							|| (currentYear % 400 == 0)) {
						List<String> cc = new ArrayList<String>();
						for (int j = 1; j < 30; j++) {
							cc.add(String.valueOf(j));
						}
						dayAdapter.setData(cc);
						day.setViewAdapter(dayAdapter);
					} else {
						List<String> cc = new ArrayList<String>();
						for (int j = 1; j < 29; j++) {
							cc.add(String.valueOf(j));
						}
						dayAdapter.setData(cc);
						day.setViewAdapter(dayAdapter);
					}
				}
				showWeek();
			}
		});

		// 读取月份数据
		int k;
		List<String> bb = new ArrayList<String>();
		for (k = 1; k < 13; k++) {
			bb.add(String.valueOf(k));
		}
		monthAdapter = new DataAdapter(this);
		monthAdapter.setData(bb);
		month.setViewAdapter(monthAdapter);
		month.setWheelForeground(R.drawable.test_heng);
		month.setWheelBackground(android.R.color.transparent);
		month.setShadowColor(0x88FFFFFF, 0x88FFFFFF, 0x88FFFFFF);
		month.setCyclic(true);
		if (currentMonth != null) {
			// A leading zero is dropped before parsing, so "05" becomes "5" and selects index 4;
			// initMonth from Calendar is already zero-based.
			if (currentMonth.startsWith("0")) {
				currentMonth = currentMonth.substring(1, 2);
			}
			month.setCurrentItem(Integer.parseInt(currentMonth) - 1);
		} else {
			month.setCurrentItem(initMonth);
		}

		month.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Indices 3, 5, 8 and 10 are April, June, September and November, which get 30
				// days; index 1 is February with the leap check; every other month gets 31.
				if (month.getCurrentItem() == 3 || month.getCurrentItem() == 5
						|| month.getCurrentItem() == 8
						|| month.getCurrentItem() == 10) {
					List<String> cc = new ArrayList<String>();
					for (int j = 1; j < 31; j++) {
						cc.add(String.valueOf(j));
					}
					dayAdapter.setData(cc);
					day.setViewAdapter(dayAdapter);
				} else if (month.getCurrentItem() == 1) {
					int currentYear = Integer.parseInt(yearAdapter.getItemText(
							year.getCurrentItem()).toString());
					if ((currentYear % 4 == 0 && currentYear % 100 != 0)
							|| (currentYear % 400 == 0)) {
						List<String> cc = new ArrayList<String>();
						for (int j = 1; j < 30; j++) {
							cc.add(String.valueOf(j));
						}
						dayAdapter.setData(cc);
						day.setViewAdapter(dayAdapter);
					} else {
						List<String> cc = new ArrayList<String>();
						for (int j = 1; j < 29; j++) {
							cc.add(String.valueOf(j));
						}
						dayAdapter.setData(cc);
						day.setViewAdapter(dayAdapter);
					}
				} else {
					List<String> cc = new ArrayList<String>();
					for (int j = 1; j < 32; j++) {
						cc.add(String.valueOf(j));
					}
					dayAdapter.setData(cc);
					day.setViewAdapter(dayAdapter);
				}
				// Any month change moves the day wheel back to day 1.
				day.setCurrentItem(0);
				showWeek();
			}
		});

		// 读取天份数据
		int j;
		List<String> cc = new ArrayList<String>();
		// The first day list follows the device's current month, not a stored month, and gives
		// February 28 days without a leap check; the month and year listeners rebuild it later.
		if (initMonth + 1 == 4 || (initMonth + 1) == 6 || (initMonth + 1) == 9
				|| (initMonth + 1) == 11) {
			for (j = 1; j < 31; j++) {
				cc.add(String.valueOf(j));
			}
		} else if ((initMonth + 1) == 2) {
			for (j = 1; j < 29; j++) {
				cc.add(String.valueOf(j));
			}

		} else {
			for (j = 1; j < 32; j++) {
				cc.add(String.valueOf(j));
			}
		}
		dayAdapter = new DataAdapter(this);
		dayAdapter.setData(cc);
		day.setViewAdapter(dayAdapter);
		day.setWheelForeground(R.drawable.test_heng);
		day.setWheelBackground(android.R.color.transparent);
		day.setShadowColor(0x88FFFFFF, 0x88FFFFFF, 0x88FFFFFF);
		day.setCyclic(true);
		if (currentDay != null) {
			// Same leading-zero handling as the month, so "09" selects index 8.
			if (currentDay.startsWith("0")) {
				currentDay = currentDay.substring(1, 2);
			}
			day.setCurrentItem(Integer.parseInt(currentDay) - 1);
		} else {
			day.setCurrentItem(initDay - 1);
		}
		day.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				showWeek();
			}
		});

		TextView cancel = (TextView) v.findViewById(R.id.date_cancel);
		TextView sure = (TextView) v.findViewById(R.id.date_sure);

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissDateWindow();
			}
		});
		sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// showWeek runs first, so newWeek matches the confirmed wheels even if they were
				// never turned.
				showWeek();
				dismissDateWindow();
				String yearString = yearAdapter.getItemText(year.getCurrentItem()).toString().trim();
				String monthString = monthAdapter.getItemText(month.getCurrentItem()).toString().trim();
				String dayString = dayAdapter.getItemText(day.getCurrentItem()).toString().trim();
				// Month and day pass through StringUtil.addZero; showDatePop splits this
				// "year-month-day" text on the next opening.
				monthString = StringUtil.addZero(Integer.parseInt(monthString));
				dayString = StringUtil.addZero(Integer.parseInt(dayString));
				tvLessonDate.setText(yearString + "-" + monthString + "-" + dayString);
			}
		});

		datePw = new PopupWindow(v, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// Anchored to the title view; the full-screen size and 0,0 offset cover the whole window.
		datePw.showAtLocation(centerTV, Gravity.NO_GRAVITY, 0, 0);
	}

	private void dismissDateWindow() {
		if (datePw != null) {
			datePw.dismiss();
			datePw = null;
		}
	}

	private void showWeek() {
		// Reads the current items of the three wheels, so it only works after showDatePop has
		// created them; the date it builds is unpadded, such as "Y-5-3".
		String nian = yearAdapter.getItemText(year.getCurrentItem()).toString();
		String yue = monthAdapter.getItemText(month.getCurrentItem())
				.toString();
		String ri = dayAdapter.getItemText(day.getCurrentItem()).toString();

		String week = DateUtil.getWeek("周", nian + "-" + yue + "-" + ri);
		tv_week_show.setText(week);
		newWeek = week.substring(1);
	}

	/**
	 * 返回当前年月日
	 *
	 * @return 年月日
	 */
	private int[] getCurrentYear() {
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so time[1] indexes the month wheel directly, while time[2]
		// is one-based and needs -1 for the day wheel.
		int month = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DAY_OF_MONTH);
		int time[] = new int[3];
		time[0] = year;
		time[1] = month;
		time[2] = day;
		return time;
	}

}
