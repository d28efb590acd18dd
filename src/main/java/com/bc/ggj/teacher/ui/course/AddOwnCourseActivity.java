/*
 * Lets a teacher create a private course: a course name, a lesson count, a start date chosen in a
 * year/month/day wheel popup, and a list of weekly schedule rows. Each row is added or edited in
 * ArrangeAddressDetailActivity and comes back through onActivityResult. courseScheduleList is the
 * shared state: the list adapter draws it, and on save it is validated and copied into the course
 * object. The course is then posted as JSON with Volley. showDatePop must run before testData or
 * showWeek, because it creates the wheels and their adapters that those methods read.
 */
package com.bc.ggj.teacher.ui.course;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.adapter.ArrangeAddressAdapter;
import com.bc.ggj.teacher.adapter.DataAdapter;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.base.URLConfig;
import com.bc.ggj.teacher.model.Course;
import com.bc.ggj.teacher.model.CourseSchedule;
import com.bc.ggj.teacher.model.Teacher;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.bc.ggj.teacher.util.CustomSharedPref;
import com.bc.ggj.teacher.util.DateUtil;
import com.bc.ggj.teacher.util.ListUtil;
import com.bc.ggj.teacher.util.StringUtil;
import com.bc.ggj.teacher.util.ToastUtil;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

public class AddOwnCourseActivity extends BaseActivity implements
		View.OnClickListener, OnWheelChangedListener, AdapterView.OnItemClickListener {
	private Context mContext = null;
	private LayoutInflater inflater;
	private RequestQueue requestQueue;

	private EditText etCourseName;
	private EditText etLessonNum;
	private TextView tvStartTime;
	private TextView tvSave;
	private LinearLayout llAdd, llStartTime;
	private ListView lvArrange;
	private View loadingView;

	private ArrangeAddressAdapter arrangeAddressAdapter;
	/**
	 * Handed to the list adapter at setup; later code changes this list in place and then calls
	 * notifyDataSetChanged, rather than replacing it.
	 */
	private List<CourseSchedule> courseScheduleList = new ArrayList<CourseSchedule>();

	/**
	 * Request codes that tell onActivityResult whether a returned schedule is new or an edit of an
	 * existing row.
	 */
	public static final int ADD_ARRANGE = 12321;
	public static final int UPDATE_ARRANGE = 12322;
	private Teacher teacher;
	/**
	 * Replaced in onCreate by the id of the stored teacher; sent as the course's teacherId.
	 */
	private int teacherId = -99;
	/**
	 * Created empty in onCreate and filled field by field on save; getParams serializes it when
	 * the request is sent.
	 */
	private Course course;

	// date相关
	private String selectDate;
	/**
	 * Non-null only while the date popup is showing; dismissDateWindow clears it.
	 */
	private PopupWindow datePw;
	private WheelView year;
	private WheelView month;
	private WheelView day;
	private TextView tv_week_show;
	/**
	 * When true, showDatePop preselects the wheels from the text already in tvStartTime instead of
	 * from today.
	 */
	public static boolean isSetData = false;

	// year年份滚轮适配器
	private DataAdapter yearAdapter;

	// month月份滚轮适配器
	private DataAdapter monthAdapter;

	// day日滚轮适配器
	private DataAdapter dayAdapter;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_own_course);
		mContext = this;
		inflater = BaseApplication.getLayoutInflater();
		requestQueue = Volley.newRequestQueue(this);

		// Requires a Teacher object stored under "teacherBean"; its id is needed before the course
		// can be posted.
		teacher = (Teacher) CustomSharedPref.getObj(this, "teacherBean");
		teacherId = teacher.getTeacherId();
		course = new Course();
		initView();
	}

	private void initView() {
		initTopBar();
		centerTV.setText("添加私有课");
		etCourseName = (EditText) findViewById(R.id.etCourseName);
		etLessonNum = (EditText) findViewById(R.id.etLessonNum);
		tvStartTime = (TextView) findViewById(R.id.tvStartTime);
		tvSave = (TextView) findViewById(R.id.tvSave);
		llStartTime = (LinearLayout) findViewById(R.id.llStartTime);
		llAdd = (LinearLayout) findViewById(R.id.llAdd);

		llAdd.setOnClickListener(this);
		llStartTime.setOnClickListener(this);
		tvSave.setOnClickListener(this);

		lvArrange = (ListView) findViewById(R.id.lvArrange);
		arrangeAddressAdapter = new ArrangeAddressAdapter(mContext,
				courseScheduleList);
		lvArrange.setAdapter(arrangeAddressAdapter);
		lvArrange.setOnItemClickListener(this);
		// Called again after every add or remove in onActivityResult so the ListView height
		// follows its row count.
		ListUtil.setListViewHeightBasedOnChildren(lvArrange);

		loadingView = findViewById(R.id.loading_view);
		loadingView.setVisibility(View.GONE);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		CourseSchedule tempCourseSchedule;
		int tempPosition;
		// Adding appends a row. An edit returned with RESULT_OK replaces the row at
		// "updatePosition". A result code of 0 that carries "deletePosition" removes that row.
		switch (requestCode) {
		case ADD_ARRANGE:
			if (resultCode == RESULT_OK && data != null) {
				tempCourseSchedule = (CourseSchedule) data
						.getSerializableExtra("courseSchedule");
				courseScheduleList.add(tempCourseSchedule);
				arrangeAddressAdapter.notifyDataSetChanged();
				ListUtil.setListViewHeightBasedOnChildren(lvArrange);
			}
			break;
		case UPDATE_ARRANGE:
			if (resultCode == RESULT_OK && data != null) {
				tempPosition = data.getIntExtra("updatePosition", -1);
				tempCourseSchedule = (CourseSchedule) data
						.getSerializableExtra("courseSchedule");
				// The returned intent must hold a valid index under "updatePosition"; the row
				// count is unchanged, so the height is not recomputed here.
				courseScheduleList.set(tempPosition, tempCourseSchedule);
				arrangeAddressAdapter.notifyDataSetChanged();
			} else if (resultCode == 0 && data != null) {
				// -1 is the default when the key is absent, and such a result is ignored.
				tempPosition = data.getIntExtra("deletePosition", -1);
				if (tempPosition != -1) {
					courseScheduleList.remove(tempPosition);
					course.setCourseSchedules(courseScheduleList);
					arrangeAddressAdapter.notifyDataSetChanged();
					ListUtil.setListViewHeightBasedOnChildren(lvArrange);
				}

			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent updateIntent = new Intent(mContext,
				ArrangeAddressDetailActivity.class);
		// Sends the tapped schedule and its index; the index comes back as "updatePosition" or
		// "deletePosition" in onActivityResult.
		updateIntent.putExtra("couresShedule", courseScheduleList.get(arg2));
		updateIntent.putExtra("position", arg2);
		startActivityForResult(updateIntent, UPDATE_ARRANGE);
	}

	@Override
	public void onClick(View v) {
		CourseSchedule courseSchedule;
		Intent addIntent;
		String strStartDate;
		String strCourseNum;
		String strCourseName;
		boolean isContainToday;
		switch (v.getId()) {
		case R.id.llStartTime:
			hideInput();
			showDatePop();
			break;
		case R.id.llAdd:
			courseSchedule = null;
			addIntent = new Intent(mContext, ArrangeAddressDetailActivity.class);
			// Uses the same extra key as editing, but with a null schedule.
			addIntent.putExtra("couresShedule", courseSchedule);
			startActivityForResult(addIntent, ADD_ARRANGE);
			break;
		case R.id.tvSave:
			strStartDate = tvStartTime.getText().toString().trim();
			strCourseNum = etLessonNum.getText().toString().trim();
			strCourseName = etCourseName.getText().toString().trim();
			// Checks run in order and stop at the first failure: name, lesson count, start date,
			// at least one schedule row, start date not in the past, weekday match, lesson count.
			if (StringUtil.isEmpty(strCourseName)) {
				ToastUtil.showShort(mContext, "请输入课程名称");
				break;
			}
			if (StringUtil.isEmpty(strCourseNum)) {
				ToastUtil.showShort(mContext, "请输入课程数");
				break;
			}
			if (StringUtil.isEmpty(strStartDate)) {
				ToastUtil.showShort(mContext, "请设置课程起始时间");
				break;
			}
			if ((courseScheduleList == null) || (courseScheduleList.size() == 0)) {
				ToastUtil.showShort(mContext, "请设置上课频率");
				break;
			}
			Date tempDate;
			Date newDate = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
					Locale.CHINA);
			String newString = sdf.format(newDate);
			// The start text has the form "yyyy-MM-dd" plus a weekday label, so its first 10
			// characters are the date. Today is accepted by this equality check, because a parsed
			// date is midnight, which is earlier than newDate and would otherwise fail the before
			// test.
			if (!newString.equals(strStartDate.substring(0, 10))) {
				tempDate = null;
				try {
					// If parsing fails, tempDate stays null and the past-date check is skipped.
					tempDate = sdf.parse(strStartDate.substring(0, 10));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				if (tempDate != null) {
					if (tempDate.before(newDate)) {
						ToastUtil.showShort(mContext, "开课日期不能早于今天");
						break;
					}
				}

			}

			// Characters after the 11-character date-and-space prefix are the weekday label
			// written by testData; removing "周" leaves the bare label compared with each row's
			// weekday.
			String today = tvStartTime.getText().toString().trim();
			if (today.length() > 11) {
				today = tvStartTime
						.getText()
						.toString()
						.substring(11, tvStartTime.getText().toString().length())
						.trim();
			}
			today = today.replace("周", "");
			isContainToday = false;
			// Any one matching row is enough; rows with a null weekday never match.
			for (int i = 0; i < courseScheduleList.size(); i++) {
				if (null != courseScheduleList.get(i).getWeekday()
						&& courseScheduleList.get(i).getWeekday().equals(today)) {
					isContainToday = true;
				}
			}

			if (!isContainToday) {
				ToastUtil.showShort(mContext, "每周上课时段必须包含开课当天周次");
				break;
			}

			int courseLessonNum = Integer.parseInt(strCourseNum);
			// For example, three weekly rows require at least three lessons.
			if (courseLessonNum < courseScheduleList.size()) {
				ToastUtil.showShort(mContext, "课程节数不能小于每周排课数");
				break;
			}
			// siteId is always 1 here. timesInWeek is the row count, and the start date is cut
			// back to the plain 10-character date, overwriting the full label that testData
			// stored.
			course.setSiteId(1);
			course.setTeacherId(teacherId);
			course.setCourseName(strCourseName);
			course.setLessonNum(courseLessonNum);
			course.setTimesInWeek(courseScheduleList.size());
			course.setCourseStartDate(strStartDate.substring(0, 10));
			course.setCourseSchedules(courseScheduleList);
			// Shown until one of the request callbacks hides it.
			loadingView.setVisibility(View.VISIBLE);
			commitPrivateCourse();
			break;
		case R.id.date_cancel:
			dismissDateWindow();
			break;
		case R.id.date_sure:
			dismissDateWindow();
			testData();
			break;
		}
	}

	/**
	 * 发自己的私有课程
	 */
	private void commitPrivateCourse() {
		// Success and failure are decided by substring checks on the raw response. Text containing
		// "errorId" means failure. Otherwise, text containing "courseId" means success: the result
		// is set to OK and the screen finishes. If the text contains neither, the loading view
		// stays visible.
		String url = URLConfig.BASEADDRESS + "/course/addPrivateCourse";

		// Post请求只需要复写StringRequest的getParams()方法即可
		StringRequest stringRequest = new StringRequest(Method.POST, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String json) {
						if (json.contains("errorId")) {
							BaseApplication.showPormpt("发课失败");
							loadingView.setVisibility(View.GONE);
						} else {
							Log.e("wk", json);
							if (json.contains("courseId")) {
								BaseApplication.showPormpt("发课成功");
								setResult(RESULT_OK);
								finish();
								loadingView.setVisibility(View.GONE);
							}

						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						BaseApplication.showPormpt("发课失败");
						loadingView.setVisibility(View.GONE);
					}
				}) {

			// 注意这里要复写getParams()方法，和Get请求不一样，Post的参数是在这里传递的，不是在url中传递的
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// The whole course travels as one form field, "course", holding its Gson JSON; it
				// is built when Volley asks for the params, so it reflects the course at send
				// time.
				Map<String, String> map = new HashMap<String, String>();
				try {
					map.put("course", new Gson().toJson(course));

					Log.e("wk", "" + map);
				} catch (Exception e) {

				}
				return map;
			}
		};
		requestQueue.add(stringRequest);
	}

	/**
	 * 设置控件数据
	 */
	private void testData() {

		// Reads the text shown on the three wheels and takes the weekday from the unpadded values.
		// Month and day are then zero-padded, so "3" becomes "03", and the result "yyyy-MM-dd"
		// plus the weekday is shown and stored in the course. This is reached only from the
		// popup's confirm button, after showDatePop has created the adapters.
		String tempYear = yearAdapter.getItemText(year.getCurrentItem())
				.toString();
		String tempMonth = monthAdapter.getItemText(month.getCurrentItem())
				.toString();
		String tempDay = dayAdapter.getItemText(day.getCurrentItem())
				.toString();
		String week = DateUtil.getWeek("周", tempYear + "-" + tempMonth + "-"
				+ tempDay);

		int[] time = getCurrentYear();

		int i = time[0];

		int i1 = time[1];
		int i2 = time[2];
		String timeSelected;
		if (tempMonth.length() == 1) {
			tempMonth = "0" + tempMonth;
		}
		if (tempDay.length() == 1) {
			tempDay = "0" + tempDay;
		}
		timeSelected = tempYear + "-" + tempMonth + "-" + tempDay + " " + week;
		selectDate = tempYear + "-" + tempMonth + "-" + tempDay;
		tvStartTime.setText(timeSelected);
		course.setCourseStartDate(timeSelected);

	}

	@SuppressLint("InflateParams")
	public void showDatePop() {
		// When isSetData is set, the year, month and day pieces come from splitting the current
		// tvStartTime text on "-".
		selectDate = tvStartTime.getText().toString();
		String currentSelectYear = null;
		String currentMonth = null;
		String currentDay = null;
		if (isSetData) {
			currentSelectYear = selectDate.split("-")[0];
			currentMonth = selectDate.split("-")[1];
			currentDay = selectDate.split("-")[2];
		}
		int[] time = getCurrentYear();
		int initYear = time[0];
		int initMonth = time[1];
		int initDay = time[2];

		View v = inflater.inflate(R.layout.date_week_selecor, null);

		year = (WheelView) v.findViewById(R.id.year);

		month = (WheelView) v.findViewById(R.id.month);

		day = (WheelView) v.findViewById(R.id.day);

		tv_week_show = (TextView) v.findViewById(R.id.tv_week_show);
		String week = DateUtil.getWeek("周", currentSelectYear + "-"
				+ currentMonth + "-" + currentDay);
		tv_week_show.setText(week);

		// year 滚轮的滚动事件

		List<String> aa = new ArrayList<String>();
		// The year wheel lists five years starting at the application's current year and wraps
		// around.
		int currentYear = BaseApplication.getInstance().getCurrentYear();
		for (int i = currentYear; i < currentYear + 5; i++) {
			aa.add(String.valueOf(i)); // 自己填充数据
		}
		yearAdapter = new DataAdapter(this);
		yearAdapter.setData(aa);
		year.setViewAdapter(yearAdapter);
		year.setWheelForeground(R.drawable.test_heng);
		year.setWheelBackground(android.R.color.transparent);
		year.setShadowColor(0x88ffffff, 0x88ffffff, 0x88ffffff);
		year.setCyclic(true);
		if (currentSelectYear != null) {
			// Index 0 is the current year; any other saved year selects index 1.
			if (currentYear == Integer.parseInt(currentSelectYear)) {
				year.setCurrentItem(0);
			} else {
				year.setCurrentItem(1);
			}

		} else {
			// This is the gap between the application's year and the calendar year, which is 0
			// when they agree.
			year.setCurrentItem(currentYear - initYear);
		}

		year.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView arg0, int arg1, int arg2) {

				// Index 1 shows "2", which is February. Changing the year rebuilds the day list:
				// 29 entries for a leap year and 28 otherwise. A year divisible by 100 but not by
				// 400 is not a leap year.
				if (month.getCurrentItem() == 1) // 为二月
				{
					int currentYear = Integer.parseInt(yearAdapter
							.getItemText(year.getCurrentItem()).toString());
					if ((0 == currentYear % 4 && 0 != currentYear % 100)
							|| (0 == currentYear % 400)) // 适配不同年份的闰年2月天数
					{
						List<String> cc = new ArrayList<String>();
						for (int i = 1; i < 30; i++) {
							cc.add(String.valueOf(i));
						}
						dayAdapter.setData(cc);
						day.setViewAdapter(dayAdapter);

					} else {
						List<String> cc = new ArrayList<String>();
						for (int i = 1; i < 29; i++) {
							cc.add(String.valueOf(i));
						}
						dayAdapter.setData(cc);
						day.setViewAdapter(dayAdapter);
					}
				}
			}

		});

		List<String> bb = new ArrayList<String>();
		for (int i = 1; i < 13; i++) {
			bb.add(String.valueOf(i)); // 自己填充数据
		}
		monthAdapter = new DataAdapter(this);
		monthAdapter.setData(bb);
		month.setViewAdapter(monthAdapter);
		month.setWheelForeground(R.drawable.test_heng);
		month.setWheelBackground(android.R.color.transparent);
		month.setShadowColor(0x88ffffff, 0x88ffffff, 0x88ffffff);
		month.setCyclic(true);
		if (currentMonth != null) {
			if (currentMonth.startsWith("0")) {
				currentMonth = currentMonth.substring(1, 2);
			}
			month.setCurrentItem(Integer.parseInt(currentMonth));
		} else {
			// Calendar months are zero-based, which matches the wheel, where index 0 shows "1".
			month.setCurrentItem(initMonth);
		}

		month.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView arg0, int arg1, int arg2) {
				// Indices 3, 5, 8 and 10 are April, June, September and November, so they get 30
				// days. February depends on the selected year, and all other months get 31. The
				// day wheel then goes back to index 0, which is day 1.
				if (month.getCurrentItem() == 3 || month.getCurrentItem() == 5
						|| month.getCurrentItem() == 8
						|| month.getCurrentItem() == 10) // 为小月
				{
					List<String> cc = new ArrayList<String>();
					for (int i = 1; i < 31; i++) {
						cc.add(String.valueOf(i));
					}
					dayAdapter.setData(cc);
					day.setViewAdapter(dayAdapter);
				} else if (month.getCurrentItem() == 1) // 为二月
				{
					int currentYear = Integer.parseInt(yearAdapter
							.getItemText(year.getCurrentItem()).toString());
					if ((0 == currentYear % 4 && 0 != currentYear % 100)
							|| (0 == currentYear % 400)) // 适配不同年份的闰年2月天数
					{
						List<String> cc = new ArrayList<String>();
						for (int i = 1; i < 30; i++) {
							cc.add(String.valueOf(i));
						}
						dayAdapter.setData(cc);
						day.setViewAdapter(dayAdapter);

					} else {
						List<String> cc = new ArrayList<String>();
						for (int i = 1; i < 29; i++) {
							cc.add(String.valueOf(i));
						}
						dayAdapter.setData(cc);
						day.setViewAdapter(dayAdapter);
					}
				} else {
					List<String> cc = new ArrayList<String>();
					for (int i = 1; i < 32; i++) {
						cc.add(String.valueOf(i));
					}
					dayAdapter.setData(cc);
					day.setViewAdapter(dayAdapter);
				}
				day.setCurrentItem(0);

			}

		});

		List<String> cc = new ArrayList<String>();
		Log.e("initmonth", initMonth + "月"); // 当前所在月份
		// initMonth + 1 turns the zero-based month into 1 to 12; the first day list has 30 entries
		// for 30-day months, 28 for February and 31 for the rest.
		if (initMonth + 1 == 4 || initMonth + 1 == 6 || initMonth + 1 == 9
				|| initMonth + 1 == 11) {
			for (int i = 1; i < 31; i++) {
				cc.add(String.valueOf(i));
			}
		} else if (initMonth + 1 == 2) {
			for (int i = 1; i < 29; i++) {
				cc.add(String.valueOf(i));
			}
		} else {
			for (int i = 1; i < 32; i++) {
				cc.add(String.valueOf(i));
			}

		}
		dayAdapter = new DataAdapter(this);
		dayAdapter.setData(cc);
		day.setViewAdapter(dayAdapter);

		day.setWheelForeground(R.drawable.test_heng);
		day.setWheelBackground(android.R.color.transparent);
		day.setShadowColor(0x88ffffff, 0x88ffffff, 0x88ffffff);
		day.setCyclic(true);
		if (currentDay != null) {
			if (currentDay.startsWith("0")) {
				currentDay = currentDay.substring(1, 2);
			}
			day.setCurrentItem(Integer.parseInt(currentDay));
		} else {
			// Index 0 shows day 1, so today's day of the month minus one selects it.
			day.setCurrentItem(initDay - 1);
		}

		TextView cancel = (TextView) v.findViewById(R.id.date_cancel);
		TextView sure = (TextView) v.findViewById(R.id.date_sure);

		cancel.setOnClickListener(this);
		sure.setOnClickListener(this);

		datePw = new PopupWindow(v, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// The popup fills the window; etCourseName only provides the window to attach it to.
		datePw.showAtLocation(etCourseName, Gravity.NO_GRAVITY, 0, 0);
		// The activity is added as an extra listener on each wheel, so every scroll also refreshes
		// the weekday label; the year and month wheels keep their day-list listeners too.
		year.addChangingListener(this);
		month.addChangingListener(this);
		day.addChangingListener(this);
	}

	private void dismissDateWindow() {
		// Repeat calls do nothing once the popup has been dismissed.
		if (datePw != null) {
			datePw.dismiss();
			datePw = null;
		}
	}

	/**
	 * 刷新星期数据显示
	 */
	@Override
	public void onChanged(WheelView view, int oldwheel, int newwheel) {

		// Changes on any of the three wheels refresh the weekday label; other ids are ignored.
		switch (view.getId()) {
		case R.id.year: {

			showWeek();

			break;
		}
		case R.id.month: {
			showWeek();
			break;
		}

		case R.id.day: {

			showWeek();

			break;
		}
		}
	}

	private void showWeek() {
		// Uses the unpadded displayed values, in the form "y-m-d", to get the weekday label.
		String nian = yearAdapter.getItemText(year.getCurrentItem()).toString();
		String yue = monthAdapter.getItemText(month.getCurrentItem())
				.toString();
		String ri = dayAdapter.getItemText(day.getCurrentItem()).toString();

		String week = DateUtil.getWeek("周", nian + "-" + yue + "-" + ri);

		tv_week_show.setText(week);
	}

	private int[] getCurrentYear() {
		// Despite its name, this returns the year, the zero-based month and the day of the month,
		// in that order.
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);// 月份默认从0开始，所以显示月份时需要加1
		int day = cal.get(Calendar.DATE);
		int[] time = { year, month, day };
		return time;
	}

}
