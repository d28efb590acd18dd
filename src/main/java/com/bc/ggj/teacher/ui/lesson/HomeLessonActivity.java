/*
 * Shows a teacher's monthly lesson calendar and opens a week view for a tapped day. On create, the
 * teacher is loaded from shared preferences, the calendar and its listeners are set up, and the
 * current month's course counts are requested. Each response replaces the day marks on the
 * calendar. Every month change the calendar reports triggers a fresh request for that month's
 * first-to-last-day range. Tapping a day builds the week list around it and starts
 * DailyDetailActivity. The back key must be pressed twice within two seconds to end the process.
 */
package com.bc.ggj.teacher.ui.lesson;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.base.URLConfig;
import com.bc.ggj.teacher.chat.chatui.activity.BaseChatActivity;
import com.bc.ggj.teacher.model.CourseCalendarDisplay;
import com.bc.ggj.teacher.model.DayOfWeekData;
import com.bc.ggj.teacher.model.Teacher;
import com.bc.ggj.teacher.ui.personal.OrderClassActivity;
import com.bc.ggj.teacher.util.CommonMethod;
import com.bc.ggj.teacher.util.CustomSharedPref;
import com.bc.ggj.teacher.util.DateUtil;
import com.bc.ggj.teacher.util.StringUtil;
import com.bc.ggj.teacher.volley.VolleyInterface;
import com.bc.ggj.teacher.volley.VolleyRequest;
import com.bc.ggj.teacher.widget.CustomCalendar;
import com.bc.ggj.teacher.widget.CustomCalendar.OnCalendarClickListener;
import com.bc.ggj.teacher.widget.CustomCalendar.OnCalendarDateChangedListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class HomeLessonActivity extends BaseChatActivity implements OnClickListener {
	/**
	 * Holds the last day selected in the shown month, as the string the calendar reports; null
	 * until a day is tapped, so the block in initCalendar that reopens it is skipped on first
	 * creation.
	 */
	String date = null;// 设置默认选中的日期 格式为 “2014-04-05” 标准DATE格式
	@SuppressLint("SimpleDateFormat")
	SimpleDateFormat ft1 = new SimpleDateFormat("yyyy-MM-dd");
	private TextView right;
	private TextView center;
	private CustomCalendar calendar;
	/**
	 * Time of the last back press that only showed the exit hint; it starts at 0, so the first
	 * press always shows the hint.
	 */
	private long mExitTime;
	/**
	 * Parallel lists: the day string and the course count at the same index describe one marked
	 * day; both are filled by updateMarks.
	 */
	ArrayList<String> listDay = new ArrayList<String>();
	ArrayList<Integer> listNum = new ArrayList<Integer>();
	List<DayOfWeekData> dayOfWeekDataList = new ArrayList<DayOfWeekData>();
	Teacher teacher;
	Context mContext = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lesson_fragment);
		mContext = this;
		
		// Must run before any request, since listCourseCalendarOfTeacher reads the teacher id from
		// this object.
		teacher = (Teacher) CustomSharedPref.getObj(mContext, "teacherBean");
		initView();
	}

	private void initView() {
		right = (TextView) findViewById(R.id.tvRight);
		center = (TextView) findViewById(R.id.title);
		right.setVisibility(View.VISIBLE);
		right.setOnClickListener(this);
		center.setText("上课");
		

		calendar = (CustomCalendar) findViewById(R.id.popupwindow_calendar);

		//获取当前月的开始时间和结束时间
		int tempYear = 0;
		int tempMonth = 0;
		tempYear = calendar.getCalendarYear();
		tempMonth = calendar.getCalendarMonth();
		// getCalendarMonth is the month as shown in the title (1-based), while getDateNum is given
		// that month minus one.
		int daySum = calendar.getDateNum(tempYear, tempMonth-1);
		
		String firstDate = "";
		String lastDate = "";
		// Built without zero padding: year 2014, month 4 with 30 days gives 2014-4-01 and
		// 2014-4-30; parsing and then formatting with ft1 turns them into 2014-04-01 and
		// 2014-04-30.
		firstDate = String.valueOf(tempYear) + "-" + String.valueOf(tempMonth) + "-"
				+ "01";
		lastDate = String.valueOf(tempYear) + "-" + String.valueOf(tempMonth) + "-"
				+ String.valueOf(daySum);
		
		Date firstDay = null;
		Date lastDay = null;
		try {
			firstDay = ft1.parse(firstDate);
			lastDay = ft1.parse(lastDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		// Calendar setup happens first; the marks are filled only later, when the request below
		// answers.
		initCalendar();
		

		listCourseCalendarOfTeacher(ft1.format(firstDay),ft1.format(lastDay));
	}

	/**
	 * 获取老师的课程日历
	 * @param firstDate 开始时间
	 * @param lastDate 截止时间
	 */
	private void listCourseCalendarOfTeacher(String firstDate,String lastDate) {
		
		// The range travels as path segments: teacher id, first day, last day, both days as
		// yyyy-MM-dd.
		String finalUrl = String.format(URLConfig.courseBaseUrl+"listCourseCalendarOfTeacher/%s/%s/%s", teacher.getTeacherId(),firstDate,lastDate);
		Log.i("json", finalUrl);
		VolleyInterface vif = new VolleyInterface(mContext,VolleyInterface.mListener,VolleyInterface.mErrorListener) {
			
			@Override
			public void onMySuccess(String result) {
				// The reply is a JSON array of CourseCalendarDisplay, each later read for its day
				// and course count; the TypeToken keeps the generic list type for Gson.
				Type listType = new TypeToken<List<CourseCalendarDisplay>>() {
                }.getType();
				Gson gson = new Gson();
				List<CourseCalendarDisplay>  list = gson.fromJson(result, listType);
				updateMarks(list);
			}
			
			@Override
			public void onMyError(VolleyError error) {
				
			}
		};
		VolleyRequest.RequestGet(mContext, finalUrl, "listCourseCalendarOfTeacher", vif);
	}
	
	

	private void initCalendar() {
		// Sets the latest selectable day before any month is shown.
		initMaxData();
		LinearLayout layout = (LinearLayout) findViewById(R.id.ll_popup);
		final TextView tvCalendarMonth = (TextView) findViewById(R.id.tvCalendarMonth);
		tvCalendarMonth.setText(calendar.getCalendarYear() + "年"
				+ calendar.getCalendarMonth() + "月");


		// Reopens the month of a previously selected day and highlights it; for 2014-04-05 the
		// text before the first dash gives year 2014 and the text between the dashes gives month
		// 4.
		if (date != null) {
			int years = Integer.parseInt(date.substring(0, date.indexOf("-")));
			int month = Integer.parseInt(date.substring(
					date.indexOf("-") + 1, date.lastIndexOf("-")));
			tvCalendarMonth.setText(years + "年" + month + "月");

			calendar.showCalendar(years, month);
			calendar.setCalendarDayBgColor(date, R.drawable.draw_round_red);

		}


		calendar.setOnCalendarClickListener(new OnCalendarClickListener() {

			public void onCalendarClick(int row, int col, String dateFormat) {
				Log.i("zcx", "row=" + row + ",col=" + col);
				int currentYear = Integer.parseInt(dateFormat.substring(0,dateFormat.indexOf("-")));
				int currentMonth = Integer.parseInt(dateFormat.substring(
						dateFormat.indexOf("-") + 1, dateFormat.lastIndexOf("-")));
				int currentDay = Integer.parseInt(dateFormat.substring(
						dateFormat.lastIndexOf("-") + 1, dateFormat.length()));
				// Decides by distance from the shown month: 1 or -11 means the tapped cell belongs
				// to the previous month (shown 1, tapped 12: 1-12 = -11), the mirror test means
				// the next month, and anything else is a day of the shown month, which becomes the
				// single highlighted selection.
				if (calendar.getCalendarMonth() - currentMonth == 1
						|| calendar.getCalendarMonth() - currentMonth == -11) {

					calendar.lastMonth();

				} else if (currentMonth - calendar.getCalendarMonth() == 1
						|| currentMonth - calendar.getCalendarMonth() == -11) {
					calendar.nextMonth();

				} else {
					calendar.removeAllBgColor();
					calendar.setCalendarDayBgColor(dateFormat,R.drawable.draw_round_red);
					date = dateFormat; // 最后返回给全局 date
					Log.e("Date", date);
				}
				
				
				// Built with addZero on month and day, the same way as tempString below, so
				// isCurrent is true only for the tapped day.
				String currentString = currentYear+"-"+StringUtil.addZero(currentMonth)+"-"+StringUtil.addZero(currentDay);
				 
				 // The list is reused across taps, so it is emptied before the week is rebuilt.
				 if (!dayOfWeekDataList.isEmpty()){
					 dayOfWeekDataList.clear();
				 }
				 // The month is passed minus one, as with getDateNum; each returned date becomes
				 // one DayOfWeekData entry, in array order.
				 Date[]  tempDates = CustomCalendar.getWeekDay(currentYear, currentMonth-1, currentDay);
				 for (int i = 0; i < tempDates.length; i++) {
					 int y = DateUtil.getYearByDate(tempDates[i]);
					 int m = DateUtil.getMonthByDate(tempDates[i]);
					 int d = DateUtil.getDayByDate(tempDates[i]);
					 String tempString = y+"-"+StringUtil.addZero(m)+"-"+StringUtil.addZero(d);
					 // The course count comes from the marks set by updateMarks, so it reflects
					 // the last response received.
					 int c = calendar.getMarkedNum(tempString);
					 DayOfWeekData tempData = new DayOfWeekData();
					 tempData.setYear(y);
					 tempData.setMouth(m);
					 tempData.setDay(d);
					 tempData.setCourseNum(c);
					 tempData.setWeekDay(DateUtil.getWeek("周", tempString));
					 tempData.setIsCurrent(tempString.equals(currentString));
					 // compare_date against today's yyyy-MM-dd; a negative result flags the day as
					 // before today, while result2 is only logged.
					 int result = DateUtil.compare_date(tempString, ft1.format(new Date()));
					 long result2 = DateUtil.diffTime2Now(tempString);
					 Log.i("zcx", "result="+result);
					 Log.i("zcx", "result2="+result2);
					 tempData.setIsBeforeToday(result<0);
					 dayOfWeekDataList.add(tempData);
				}
			 
				Log.i("zcx", currentString+" 的课时数："+calendar.getMarkedNum(currentString));
				Log.i("zcx", " dddddd=："+dayOfWeekDataList);
				
				
				Intent intent = new Intent(mContext, DailyDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("dayOfWeekData",(Serializable)dayOfWeekDataList);
				// col, the tapped cell's column, is sent as the starting index into the week list.
				bundle.putInt("currentIndex", col);
				intent.putExtras(bundle);
				// Starts on every tap, including taps that only switched the month.
				startActivity(intent);

			}

			@Override
			public void onCalendarNorClick() {
				// Called by the calendar for a tap it treats as not selectable; the hint includes
				// the current selection.
				Toast.makeText(mContext, "不可选" + date,Toast.LENGTH_SHORT).show();

			}
		});
		// 监听年份、月份变化
		calendar.setOnCalendarDateChangedListener(new OnCalendarDateChangedListener() {

					public void onCalendarDateChanged(int year, int month) {
						tvCalendarMonth.setText(year + "年" + month + "月");
						Log.i("zcx", year+"年"+month+"月");
						
						
						// Same range building as initView: year 2014, month 2 with 28 days gives
						// 2014-02-01 to 2014-02-28 after reformatting.
						int daySum = calendar.getDateNum(year,month-1);
						String firstDate = "";
						String lastDate = "";
						firstDate = String.valueOf(year) + "-" + String.valueOf(month) + "-"
								+ "01";
						lastDate = String.valueOf(year) + "-" + String.valueOf(month) + "-"
								+ String.valueOf(daySum);
						Log.i("zcx", firstDate+","+lastDate);
						
						Date firstDay = null;
						Date lastDay = null;
						try {
							firstDay = ft1.parse(firstDate);
							lastDay = ft1.parse(lastDate);
						} catch (ParseException e) {
							e.printStackTrace();
						}
						
						
						
						listCourseCalendarOfTeacher(ft1.format(firstDay),ft1.format(lastDay));
						
					}
				});

		// 左右箭头按钮
		LinearLayout llLastMonth = (LinearLayout) findViewById(R.id.llLastMonth);
		llLastMonth.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				calendar.lastMonth();
			}
		});
		LinearLayout llNextMonth = (LinearLayout) findViewById(R.id.llNextMonth);
		llNextMonth.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				calendar.nextMonth();
			}
		});
		TextView tvCalendarNow = (TextView) findViewById(R.id.tvCalendarNow);
		tvCalendarNow.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				calendar.toNow();
			}
		});
	}

	/**
	 * 
	 * @param list
	 *            哪些天要显示上课的红点，以及每天上课的数值
	 */
	private void updateMarks( List<CourseCalendarDisplay> list) {
		// Appends each day and count to the fields listDay and listNum, then replaces all calendar
		// marks with their contents.
		for (int i = 0; i < list.size(); i++) {
			listDay.add(list.get(i).getDay());
			listNum.add(list.get(i).getCourseNum());
		}
		
		calendar.removeAllMarks();
		calendar.addMarks(listDay, listNum);
		// Only logs each date from the no-argument getWeekDay.
		for (int i = 0; i < CustomCalendar.getWeekDay().length; i++) {
			String d = ft1.format( CustomCalendar.getWeekDay()[i]);
			Log.i("zcx", "zcx="+d);
		}
	}

	/**
	 * 初始化时间
	 *
	 * 需要取消可选时间，可不调用
	 */
	private void initMaxData() {
		Date maxDate = null;
		try {
			// Fixed latest selectable day passed to the calendar; on a parse failure setMaxDay
			// receives null.
			maxDate = ft1.parse("2018-11-20");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		calendar.setMaxDay(maxDate);

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvRight:
			// The right title text opens OrderClassActivity.
			CommonMethod.startCommonActivity(HomeLessonActivity.this,OrderClassActivity.class);
			break;

		}
	}

	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A press more than 2000 ms after the last hint shows the hint again and restarts the
			// window; a press inside the window ends the process with System.exit.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				System.exit(0);
			}
			// Back is consumed either way, so the default handler never finishes the activity on
			// this key.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	
}
