/*
 * Collects one course entry's lesson count, start date, start time and classroom, then stores it
 * in the application's shared course list under the "position" passed in the launching Intent.
 * Count and classroom are typed in AddCourseTimeEditDataActivity, which is started for result with
 * request code 100 and returns the value with the field constant as its result code. Date and time
 * come from wheel pickers in full-screen popups whose confirm and cancel buttons call back into
 * onClick. The TimeCourseInfo in info is shared state that every picker and returned result writes
 * into, and the complete button adds it to the list only after each field's shown text differs
 * from the edit_undone string.
 */
package com.bc.ggj.teacher.ui.course;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.adapter.DataAdapter;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.model.TimeCourseInfo;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.bc.ggj.teacher.util.DateUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

public class AddCourseActivity extends BaseActivity implements
		View.OnClickListener, OnWheelChangedListener {
	/**
	 * Sent to the edit screen as its "style" extra and returned by it as the result code, which
	 * onActivityResult switches on to decide which field the returned text fills.
	 */
	public static final int NUMBER = 1;
	public static final int TIME = 2;
	public static final int CLASSROOM = 3;

	/**
	 * Passed as the "from" extra; the edit screen reads its other extras only when "from" is
	 * non-null.
	 */
	public static String FORM = "ADDCOURSE";

	private Resources res;
	private LayoutInflater infalter;
	private View actionbar;

	private TextView title;
	private TextView right;

	private View numberView;
	private View dateView;
	private View timeView;
	private View classroomView;

	private TextView number;
	private TextView date;
	private TextView time;
	private TextView classroom;
	/**
	 * Zero-padded "year-MM-dd" text built in date_sure and stored as the start date; showDatePop
	 * later splits it on "-".
	 */
	private String selectDate;
	/**
	 * Lesson count, 0 until one is loaded or returned; the end date is placed (count - 1) * 7 days
	 * after the start.
	 */
	private int selectLessonNumber = 0;
	/**
	 * Key matching the caller's entry; 0 when the Intent has no "position" extra.
	 */
	private int position; // 开始的位置
	private TimeCourseInfo info; // 保存的信息

	private PopupWindow datePw;
	private PopupWindow timeWindow;

	/**
	 * 是否设置过数据
	 */
	private boolean isSetData = false;
	/**
	 * 时间选择器控制
	 */
	WheelView month;
	WheelView year;
	WheelView day;
	/**
	 * hour and minute are filled by showTimePop; the other wheels and adapters are rebuilt each
	 * time showDatePop runs.
	 */
	WheelView hour;
	WheelView minute;
	DataAdapter monthadapter;
	DataAdapter yearadapter;
	DataAdapter dayadapter;
	DataAdapter houradapter;
	DataAdapter minuteadapter;
	TextView tv_week_show;

	private SharedPreferences mShare;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_course_activity);
		infalter = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		res = getResources();
		position = getIntent().getIntExtra("position", 0);
		mShare = BaseApplication.getSharedPreferences();
		// infalter and res must be assigned before these two calls, because both use them.
		initActionbarView();
		initView();
	}

	@SuppressLint("InflateParams")
	private void initActionbarView() {
		actionbar = infalter.inflate(R.layout.actionbar_base, null);
		super.setCustomActionBar(actionbar);
		title = (TextView) findViewById(R.id.title);
		title.setText(res.getString(R.string.add_course));

		// The action bar's "illustrate" text view acts as the complete button, handled under
		// R.id.illustrate in onClick.
		right = (TextView) findViewById(R.id.illustrate);
		right.setText(res.getString(R.string.complete));
		right.setOnClickListener(this);
	}

	private void initView() {
		numberView = (View) findViewById(R.id.number_info);
		numberView.setOnClickListener(this);
		number = (TextView) findViewById(R.id.number_content);

		dateView = (View) findViewById(R.id.date_info);
		dateView.setOnClickListener(this);
		date = (TextView) findViewById(R.id.date_content);

		timeView = (View) findViewById(R.id.time_info);
		timeView.setOnClickListener(this);
		time = (TextView) findViewById(R.id.time_content);

		classroomView = (View) findViewById(R.id.classroom_info);
		classroomView.setOnClickListener(this);
		classroom = (TextView) findViewById(R.id.classroom_content);
		boolean hadData = false;
		// The first entry whose position matches is edited directly; with no match or an empty
		// list a new TimeCourseInfo is created, so info is never null after this method.
		if (BaseApplication.getCouresInfoList().size() != 0) {
			for (int i = 0, len = BaseApplication.getCouresInfoList().size(); i < len; i++) {
				if (position == BaseApplication.getCouresInfoList().get(i)
						.getPosition()) {
					info = BaseApplication.getCouresInfoList().get(i);
					selectLessonNumber = info.getClassNumber();
					// The count is shown as count + " 节"; the edit screen splits on that space to
					// recover the number.
					number.setText(info.getClassNumber() + " " + "节");
					date.setText(info.getStartDate());
					time.setText(info.getStartHour());
					classroom.setText(info.getClaaroom());
					isSetData = true;
					hadData = true;
					break;
				}
			}
			if (!hadData) {
				info = new TimeCourseInfo();
			}
		} else {
			info = new TimeCourseInfo();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.illustrate:
			// A field whose shown text still equals edit_undone is treated as unfilled.
			String nodata = res.getString(R.string.edit_undone);
			if (number.getText().toString().equals(nodata)) {
				BaseApplication.showPormpt("请填写数量");
				return;
			}
			// Reads the remaining-lesson total that the edit screen writes; a missing value counts
			// as 0, and only a negative value blocks saving.
			int totalNumber = mShare.getInt(
					BaseApplication.REMAINLESSONNUMBER, 0);
			if (totalNumber < 0) {
				BaseApplication.showPormpt("设置课时大于剩余课时数目");
				return;
			}
			if (date.getText().toString().equals(nodata)) {
				BaseApplication.showPormpt("请填写日期");
				return;
			}
			if (time.getText().toString().equals(nodata)) {
				BaseApplication.showPormpt("请填写上课时间");
				return;
			}

			if (classroom.getText().equals(nodata)) {
				BaseApplication.showPormpt("请填写上课教室");
				return;
			}
			// Storing position lets initView find this entry again when the screen is reopened for
			// the same position.
			info.setPosition(position);
			BaseApplication.addCourseInfo(info);
			finish();
			break;

		case R.id.number_info:
			// The count editor is opened with numeric input; the classroom editor, below, with
			// free text.
			startEditDataActivity(FORM, res.getString(R.string.course_number),
					number.getText().toString(), NUMBER, true);
			break;

		case R.id.date_info:
			showDatePop();
			break;

		case R.id.time_info:
			showTimePop();
			break;

		case R.id.classroom_info:
			startEditDataActivity(FORM, res.getString(R.string.course_teacher),
					classroom.getText().toString(), CLASSROOM, false);
			break;

		case R.id.time_cancel:
			dismissTimeWindow();
			break;

		// Example: hour "9" and minute "5" are padded to "09:05" for display, and saveTimeForInfo
		// then computes the end time from them.
		case R.id.time_sure:
			dismissTimeWindow();
			String temphour = houradapter
					.getItemText(hour.getCurrentItem()).toString();
			String tempMinute = minuteadapter.getItemText(
					minute.getCurrentItem()).toString();

			if (temphour.length() == 1) {
				temphour = "0" + temphour;
			}
			if (tempMinute.length() == 1) {
				tempMinute = "0" + tempMinute;
			}
			String content = temphour + ":" + tempMinute;
			time.setText(content);
			saveTimeForInfo(temphour, tempMinute);
			break;

		case R.id.date_cancel:
			dismissDateWindow();
			break;

		case R.id.date_sure:
			dismissDateWindow();

			String nian = yearadapter.getItemText(year.getCurrentItem())
					.toString();
			String yue = monthadapter.getItemText(month.getCurrentItem())
					.toString();
			String ri = dayadapter.getItemText(day.getCurrentItem()).toString();
			// The weekday is computed from the unpadded parts, before the zero padding below is
			// applied.
			String week = DateUtil.getWeek("周", nian + "-" + yue + "-" + ri);

			if (yue.length() == 1) {
				yue = "0" + yue;
			}
			if (ri.length() == 1) {
				ri = "0" + ri;
			}
			// Display text is month 月 day 日 followed by two spaces, 每 and the weekday.
			String result = yue + "月" + ri + "日  每" + week;

			selectDate = nian + "-" + yue + "-" + ri;
			date.setText(result);
			// selectLessonNumber stays 0 until a number is returned or loaded. In that case
			// saveDateTime computes an offset of -7 days until a number is returned.
			saveDateTime(selectDate, selectLessonNumber, week);
			break;
		default:
			break;
		}
	}

	/**
	 * 设置上课时间
	 */
	@SuppressLint("InflateParams")
	public void showTimePop() {
		// The time layout's wheels reuse the ids month and day; no changing listener is added to
		// them, so onChanged never sees them.
		View v = infalter
				.inflate(R.layout.add_course_date_selector_layout, null);

		hour = (WheelView) v.findViewById(R.id.month);
		minute = (WheelView) v.findViewById(R.id.day);

		// Hours "0" to "23", so a wheel index equals the hour; index 12 is preselected.
		List<String> hours = new ArrayList<String>();
		for (int i = 0; i < 24; i++) {
			hours.add(String.valueOf(i));
		}
		houradapter = new DataAdapter(AddCourseActivity.this);
		houradapter.setData(hours);
		hour.setViewAdapter(houradapter);
		hour.setWheelForeground(R.drawable.test_heng);
		hour.setWheelBackground(android.R.color.transparent);
		hour.setShadowColor(0x88FFFFFF, 0x88FFFFFF, 0x88FFFFFF);
		hour.setCurrentItem(12);
		hour.setCyclic(true);
		List<String> minutes = new ArrayList<String>();
		// Minutes in five-minute steps, 12 items, so index i means minute i * 5.
		for (int i = 0; i < 60; i += 5) {
			minutes.add(String.valueOf(i));
		}
		minuteadapter = new DataAdapter(AddCourseActivity.this);
		minuteadapter.setData(minutes);
		minute.setViewAdapter(minuteadapter);
		minute.setWheelForeground(R.drawable.test_heng);
		minute.setWheelBackground(android.R.color.transparent);
		minute.setShadowColor(0x88FFFFFF, 0x88FFFFFF, 0x88FFFFFF);
		minute.setCyclic(true);

		TextView cancel = (TextView) v.findViewById(R.id.time_cancel);
		TextView sure = (TextView) v.findViewById(R.id.time_sure);
		cancel.setOnClickListener(this);
		sure.setOnClickListener(this);

		// A full-screen popup anchored at the action bar; timeWindow stays non-null while it
		// shows, which onKeyUp relies on.
		timeWindow = new PopupWindow(v, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		timeWindow.showAtLocation(actionbar, Gravity.NO_GRAVITY, 0, 0);
	}

	private void dismissTimeWindow() {
		if (timeWindow != null) {
			timeWindow.dismiss();
			// Clearing the field tells onKeyUp that no time popup is showing and makes a second
			// call do nothing.
			timeWindow = null;
		}
	}

	/**
	 * 选择开始时间
	 */
	@SuppressLint("InflateParams")
	public void showDatePop() {
		// Null for a new entry; it is only split when isSetData is true.
		selectDate = info.getStartDate();

		String currentSelectYear = null;
		String currentMonth = null;
		String currentDay = null;

		if (isSetData) {
			currentSelectYear = selectDate.split("-")[0];
			currentMonth = selectDate.split("-")[1];
			currentDay = selectDate.split("-")[2];
		}

		// Holds year, 0-based month and day of month from Calendar.
		int[] time = getCurrentYear();
		Log.e("time", time[0] + "年" + time[1] + "月" + time[2] + "日");
		final int initYear = time[0];
		final int initMonth = time[1];
		final int initDay = time[2];

		View v = infalter.inflate(R.layout.date_week_selecor, null);
		year = (WheelView) v.findViewById(R.id.year);
		month = (WheelView) v.findViewById(R.id.month);
		day = (WheelView) v.findViewById(R.id.day);
		tv_week_show = (TextView) v.findViewById(R.id.tv_week_show);
		String week = DateUtil.getWeek("周", currentSelectYear + "-"
				+ currentMonth + "-" + currentDay);
		tv_week_show.setText(week);
		List<String> years = new ArrayList<String>();
		// Five years starting at the application's current year, so index 0 is that year.
		final int currentYear = BaseApplication.getInstance().getCurrentYear();
		for (int i = currentYear; i < currentYear + 5; i++) {
			years.add(String.valueOf(i));
		}
		yearadapter = new DataAdapter(AddCourseActivity.this);
		yearadapter.setData(years);
		year.setViewAdapter(yearadapter);
		year.setWheelForeground(R.drawable.test_heng);
		year.setWheelBackground(android.R.color.transparent);
		year.setShadowColor(0x88FFFFFF, 0x88FFFFFF, 0x88FFFFFF);
		year.setCyclic(true);
		// A stored year equal to the current year selects index 0; any other stored year selects
		// index 1, the following year.
		if (currentSelectYear != null) {
			if (currentYear == Integer.parseInt(currentSelectYear)) {
				year.setCurrentItem(0);
			} else {
				year.setCurrentItem(1);
			}
		} else {
			// Without a stored date the index is the application's year minus the Calendar year, 0
			// when they agree.
			year.setCurrentItem(currentYear - initYear);
		}

		List<String> months = new ArrayList<String>();
		for (int i = 1; i < 13; i++) {
			months.add(String.valueOf(i));
		}
		monthadapter = new DataAdapter(AddCourseActivity.this);
		monthadapter.setData(months);
		month.setViewAdapter(monthadapter);
		month.setWheelForeground(R.drawable.test_heng);
		month.setWheelBackground(android.R.color.transparent);
		month.setShadowColor(0x88FFFFFF, 0x88FFFFFF, 0x88FFFFFF);
		month.setCyclic(true);
		if (currentMonth != null) {
			if (currentMonth.startsWith("0")) {
				// Strips one leading zero, for example "03" becomes "3". The value is then
				// converted to an index into a list that starts at "1".
				currentMonth = currentMonth.substring(1, 2);
			}
			// Months are "1" to "12", so month m is index m - 1; for example "03" becomes "3" and
			// index 2.
			month.setCurrentItem(Integer.parseInt(currentMonth) - 1);
		} else {
			// Calendar.MONTH is already 0-based, so it is used directly as the index; March is 2,
			// which shows "3".
			month.setCurrentItem(initMonth);
		}

		List<String> days = new ArrayList<String>();
		// Always 31 days regardless of month; the weekday lookup receives whatever day is chosen.
		for (int i = 1; i < 32; i++) {
			days.add(String.valueOf(i));
		}
		dayadapter = new DataAdapter(AddCourseActivity.this);
		dayadapter.setData(days);
		day.setViewAdapter(dayadapter);
		day.setWheelForeground(R.drawable.test_heng);
		day.setWheelBackground(android.R.color.transparent);
		day.setShadowColor(0x88FFFFFF, 0x88FFFFFF, 0x88FFFFFF);
		day.setCyclic(true);
		if (currentDay != null) {
			if (currentDay.startsWith("0")) {
				currentDay = currentDay.substring(1, 2);
			}
			day.setCurrentItem(Integer.parseInt(currentDay) - 1);
		} else {
			// Calendar's day of month starts at 1, so one is subtracted for the index.
			day.setCurrentItem(initDay - 1);
		}
		TextView cancel = (TextView) v.findViewById(R.id.date_cancel);
		TextView sure = (TextView) v.findViewById(R.id.date_sure);
		cancel.setOnClickListener(this);
		sure.setOnClickListener(this);
		datePw = new PopupWindow(v, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		datePw.showAtLocation(actionbar, Gravity.NO_GRAVITY, 0, 0);
		// Listeners are added only after all three wheels have adapters and positions, so
		// showWeek, which reads all three, never runs mid-setup.
		year.addChangingListener(this);
		month.addChangingListener(this);
		day.addChangingListener(this);
	}

	private void dismissDateWindow() {
		if (datePw != null) {
			datePw.dismiss();
			datePw = null;
		}
	}

	/**
	 * The extra keys must match those read in the edit screen's onResume, and request code 100
	 * must match the check in onActivityResult.
	 */
	private void startEditDataActivity(String from, String title,
			String content, int style, boolean isNumberStyle) {
		Intent intent = new Intent(AddCourseActivity.this,
				AddCourseTimeEditDataActivity.class);
		intent.putExtra("from", from);
		intent.putExtra("title", title);
		intent.putExtra("content", content);
		intent.putExtra("style", style);
		intent.putExtra("numbertype", isNumberStyle);
		startActivityForResult(intent, 100);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 100) {
			// data is null when the edit screen closes without setting a result, so nothing
			// changes.
			if (data != null) {
				String content = data.getStringExtra("content");
				switch (resultCode) {
				case NUMBER:
					try {
						// Example: a count of 10 places the end date (10 - 1) * 7 = 63 days after
						// the start; a text that is not a number falls to the outer catch and
						// shows a prompt.
						selectLessonNumber = Integer.parseInt(content);
						info.setClassNumber(selectLessonNumber);
						if (info.getStartDate() != null) {
							try {
								info.setEndDate(DateUtil.modifyDate(
										info.getStartDate(),
										(selectLessonNumber - 1) * 7));
							} catch (ParseException pe) {
								// On a parse failure the previous end date is kept.
								pe.printStackTrace();
							}
						}
					} catch (Exception e) {
						BaseApplication.showPormpt("请设置数目");
					}
					number.setText(content + " " + "节");
					break;

				case TIME:
					info.setStartHour(content);
					time.setText(content);
					break;

				case CLASSROOM:
					info.setClaaroom(content);
					classroom.setText(content);
					break;
				default:
					break;
				}
			}
		}

	}

	/**
	 * The stored duration is a string of minutes; parseInt throws when it is missing. Example:
	 * start 09:50 with 100 minutes gives 1 hour 40; 50 + 40 = 90 wraps to 30 with an extra hour,
	 * so the end is "11:30". The end time is not zero-padded and hours past 23 are not wrapped.
	 */
	private void saveTimeForInfo(String hour, String minute) {
		String startTime = String.valueOf(hour) + ":" + minute;
		String lessonNumber = mShare.getString(BaseApplication.LESSONMINUTE,
				null);
		int lessonTime = Integer.parseInt(lessonNumber);
		int tempHour = lessonTime / 60;
		int tempminute = lessonTime % 60;

		int startHour = Integer.parseInt(hour);
		int startMin = Integer.parseInt(minute);

		String endTime;
		startMin = startMin + tempminute;
		if (startMin >= 60) {
			startMin = startMin % 60;
			startHour = startHour + tempHour + 1;
			endTime = String.valueOf(startHour) + ":" + String.valueOf(startMin);
		} else {
			startHour = startHour + tempHour;
			endTime = String.valueOf(startHour) + ":" + String.valueOf(startMin);
		}
		info.setStartHour(startTime);
		info.setEndHour(endTime);
	}

	private void saveDateTime(String startDate, int number, String week) {
		String endDate;
		// One lesson per week: a count of 4 puts the end date 21 days after the start; on a parse
		// error the end equals the start.
		int i = (number - 1) * 7;
		try {
			endDate = DateUtil.modifyDate(startDate, i);
		} catch (ParseException e) {
			endDate = startDate;
			e.printStackTrace();
		}
		if (startDate != null && endDate != null) {
			if (info != null) {
				info.setStartDate(startDate);
				info.setEndDate(endDate);
				info.setWeek(week);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Back first closes an open time popup, then an open date popup, and only otherwise
		// finishes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (timeWindow != null) {
				dismissTimeWindow();
				return flag;
			}
			if (datePw != null) {
				dismissDateWindow();
				return flag;
			}
			this.finish();
		}
		flag = super.onKeyDown(keyCode, event);
		return flag;
	}

	@Override
	public void onChanged(WheelView view, int oldwheel, int newwheel) {
		// A change on any of the three date wheels recomputes the weekday label.
		switch (view.getId()) {
		case R.id.month:
			showWeek();
			break;
		case R.id.day:
			showWeek();
			break;
		case R.id.year:
			showWeek();
			break;
		}
	}

	/**
	 * 显示星期
	 */
	private void showWeek() {
		String nian = yearadapter.getItemText(year.getCurrentItem()).toString();
		String yue = monthadapter.getItemText(month.getCurrentItem())
				.toString();
		String ri = dayadapter.getItemText(day.getCurrentItem()).toString();
		// Builds the same unpadded year-month-day text as date_sure.
		String week = DateUtil.getWeek("周", nian + "-" + yue + "-" + ri);
		tv_week_show.setText(week);
	}

	/**
	 * 获得系统当前时间
	 * 
	 * @return
	 */
	private int[] getCurrentYear() {
		Calendar cal = Calendar.getInstance();// 获取当前日期
		int year = cal.get(Calendar.YEAR);// 获取年
		int month = cal.get(Calendar.MONTH);// 获取月份，0表示1月份
		int day = cal.get(Calendar.DAY_OF_MONTH);// 获取当前天数
		// Order is year, 0-based month, day; showDatePop uses the month directly as a wheel index.
		int time[] = { year, month, day };
		return time;
	}
}
