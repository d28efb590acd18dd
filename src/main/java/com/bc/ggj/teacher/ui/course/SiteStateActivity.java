/*
 * Shows one place's booking grid for a single weekday across 25 consecutive weeks and lets the
 * user turn a cell into a course schedule entry. onCreate reads the AgencyPlace from the intent,
 * binds the views and adapters, then loads the grid for today; tapping a weekday tab reloads it
 * for that weekday of the current week. doCalculationDate builds the weekly dates,
 * getSiteStateData posts them and hands the parsed grids to fillDate, which rebuilds the hour rows
 * and the state list shown by the adapters. Tapping a cell whose state is 1 opens a popup whose
 * hour and week counters price the booking and, on confirm, append entries to the shared Constant
 * lists before opening SiteTimeDetailActivity.
 */
package com.bc.ggj.teacher.ui.course;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.adapter.SiteDateAdapter;
import com.bc.ggj.teacher.adapter.SiteStateAdapter;
import com.bc.ggj.teacher.adapter.SiteTimeAdapter;
import com.bc.ggj.teacher.base.Constant;
import com.bc.ggj.teacher.base.URLConfig;
import com.bc.ggj.teacher.model.AgencyPlace;
import com.bc.ggj.teacher.model.CourseSchedules;
import com.bc.ggj.teacher.model.CustomSiteInfo;
import com.bc.ggj.teacher.model.DateStateGrid;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.bc.ggj.teacher.util.ActivityStack;
import com.bc.ggj.teacher.util.CalendarUtil;
import com.bc.ggj.teacher.util.CommonMethod;
import com.bc.ggj.teacher.util.DateUtil;
import com.bc.ggj.teacher.util.ListUtil;
import com.bc.ggj.teacher.util.LogUtil;
import com.bc.ggj.teacher.util.StringUtil;
import com.bc.ggj.teacher.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 场地的状态
 * 
 * 根据选择了周几显示当前的状态
 */
public class SiteStateActivity extends BaseActivity implements
		OnClickListener , OnItemClickListener{
	// 公共控件
	private LayoutInflater infalter;
	private View actionbar;
	private TextView title, right;

	/**
	 * Comes from the "agencyPlace" intent extra; the header texts, every price and the placeId
	 * sent to the server are read from it.
	 */
	AgencyPlace agencyPlace;
	// 以下为该页面控件定义
	// 基本信息
	TextView tvPlaceName, tvAgencyName, tvPlacePrice, tvPlaceAddress,
			tvDistance;
	// 日期的选择狂
	TextView tvSunday, tvMonday, tvTuesday, tvWednesday, tvThursday, tvFriday,
			tvSaturday;
	/** 时间表的第一列的时间 **/
	ListView lvHour;
	/** 某周的第一天 **/
	GridView gvDate;
	/** 场地被预约的状态 **/
	GridView gvState;
	/** 场地信息区域 **/
	LinearLayout llSite;

	/** 封装了场地时间段以及日期的适配器 **/
	SiteDateAdapter siteDateAdapter;
	SiteTimeAdapter siteTimeAdapter;
	SiteStateAdapter siteStateAdapter;

	/** 网络请求的队列 **/
	RequestQueue mRequestQueue;
	/** 根据选择的日期时间查询场地时间档的信息 **/
	private String urlTimeGrids = URLConfig.BASEADDRESS
			+ "/agency/listTimeGridsByDateRange";
	/**
	 * Holds the latest parsed server response; it is cleared and refilled in place rather than
	 * replaced.
	 */
	List<DateStateGrid> dateStateGridList = new ArrayList<DateStateGrid>();
	/**
	 * Hour row labels, one per grid row. The same list instance is wrapped by siteTimeAdapter, so
	 * it must be changed in place.
	 */
	List<String> timeList = new ArrayList<String>();
	/**
	 * Column header dates, one per week. The same list instance is wrapped by siteDateAdapter.
	 */
	List<String> dateList = new ArrayList<String>();
	/**
	 * Holds the same dates as dateList; onItemClick looks up a tapped column's date here.
	 */
	List<String> dateHorizList = new ArrayList<String>();
	/**
	 * Cell states stored row by row: index = hourRow * weekRange + weekColumn. It is wrapped by
	 * siteStateAdapter.
	 */
	List<Integer> states = new ArrayList<Integer>();

	/**
	 * Number of weekly columns. It is also the column count of both grids and the row stride used
	 * to split a state index into row and column.
	 */
	int weekRange = 25;

	/** 这初始化的日期的规则 **/
	String startDate;
	@SuppressLint("SimpleDateFormat")
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * 选择日期得到的星期的信息
	 */
	String weekday;
	/**
	 * Date of the last weekly column, left here by the last pass of doCalculationDate's loop and
	 * sent as the request's end date.
	 */
	String endDate;

	// 以下为Popup的属性
	/**
	 * Popup页面相关的属性
	 */
	private PopupWindow popupWindow;
	private View popupView;

	/**
	 * Popup counters. As fields they keep their values between popups opened on this screen. Both
	 * start at 1.
	 */
	int weekNum = 1;
	int hourNum = 1;
	/** 判断点击了哪一个格子 第几行 **/
	int line = 0;
	/** 获取哪一列 **/
	int Column = 0;
	/**
	 * Set from the place id on each state-cell tap and copied into the CourseSchedules built on
	 * confirm.
	 */
	int roomId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order of the steps matters. The intent extra and request queue must exist before
		// initPlaceData and initNowDate. initView must create the adapters over the list fields
		// before initNowDate fills those lists. The action bar view is later used as the popup
		// anchor.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.site_state_layout);
		ActivityStack.getInstance().addActivity(this);

		infalter = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		agencyPlace = (AgencyPlace) getIntent().getSerializableExtra(
				"agencyPlace");
		mRequestQueue = Volley.newRequestQueue(mContext);

		initActionbarView();

		initView();
		initPlaceData();

		initNowDate();
	}

	/**
	 * Price is scaled by 0.01 and shown through plain string concatenation, so 12000 shows as
	 * "120.0". Distance is fixed placeholder text.
	 */
	private void initPlaceData() {
		tvPlaceName.setText(agencyPlace.getPlaceName());
		tvAgencyName.setText(agencyPlace.getAgencyName());
		tvPlacePrice.setText(agencyPlace.getPrice() * 0.01 + "");
		tvPlaceAddress.setText(agencyPlace.getAgencyAddress());
		tvDistance.setText("未计算");
	}

	/**
	 * The adapters are built over the list fields. Later code must therefore mutate those lists
	 * and call notifyDataSetChanged rather than assign new lists.
	 */
	private void initView() {
		llSite = (LinearLayout) findViewById(R.id.llSite);
		llSite.setOnClickListener(this);

		tvPlaceName = (TextView) findViewById(R.id.tvPlaceName);
		tvAgencyName = (TextView) findViewById(R.id.tvAgencyName);
		tvPlacePrice = (TextView) findViewById(R.id.tvPlacePrice);
		tvPlaceAddress = (TextView) findViewById(R.id.tvPlaceAddress);
		tvDistance = (TextView) findViewById(R.id.tvDistance);
		// 日期的选择狂控件初始化
		tvSunday = (TextView) findViewById(R.id.tvSunday);
		tvMonday = (TextView) findViewById(R.id.tvMonday);
		tvTuesday = (TextView) findViewById(R.id.tvTuesday);
		tvWednesday = (TextView) findViewById(R.id.tvWednesday);
		tvThursday = (TextView) findViewById(R.id.tvThursday);
		tvFriday = (TextView) findViewById(R.id.tvFriday);
		tvSaturday = (TextView) findViewById(R.id.tvSaturday);
		tvSunday.setOnClickListener(this);
		tvMonday.setOnClickListener(this);
		tvTuesday.setOnClickListener(this);
		tvWednesday.setOnClickListener(this);
		tvThursday.setOnClickListener(this);
		tvFriday.setOnClickListener(this);
		tvSaturday.setOnClickListener(this);

		lvHour = (ListView) findViewById(R.id.lvHour);
		siteTimeAdapter = new SiteTimeAdapter(mContext, timeList);
		lvHour.setAdapter(siteTimeAdapter);

		gvDate = (GridView) findViewById(R.id.gvDate);
		siteDateAdapter = new SiteDateAdapter(mContext, dateList);
		gvDate.setAdapter(siteDateAdapter);
		// Both grids use weekRange columns of 60dp each, so every header date sits above its
		// column of state cells.
		gvDate.setNumColumns(weekRange);
		gvDate.setColumnWidth(CommonMethod.dip2px(60));
		// Taps on the date header row have no effect.
		gvDate.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}
		});
		gvState = (GridView) findViewById(R.id.gvState);
		siteStateAdapter = new SiteStateAdapter(mContext, states);
		gvState.setAdapter(siteStateAdapter);
		gvState.setNumColumns(weekRange);
		gvState.setColumnWidth(CommonMethod.dip2px(60));
		gvState.setOnItemClickListener(this);
	}

	private void initActionbarView() {
		// Kept in a field because initPopNear anchors the popup to this view. The right-hand text
		// is hidden on this screen.
		actionbar = (View) infalter.inflate(R.layout.actionbar_base, null);
		setCustomActionBar(actionbar);
		title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.add_course));
		right = (TextView) findViewById(R.id.illustrate);
		right.setText(getResources().getString(R.string.complete));
		right.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Weekday tabs map to day numbers 1 for Sunday through 7 for Saturday. Each tap reloads
		// the grid and then highlights the tapped tab.
		switch (v.getId()) {
		/** 单击了星期天 **/
		case R.id.tvSunday:
			setStartDate(1);
			setBackgroundColor(tvSunday);
			break;
		case R.id.tvMonday:
			setStartDate(2);
			setBackgroundColor(tvMonday);
			break;
		case R.id.tvTuesday:
			setStartDate(3);
			setBackgroundColor(tvTuesday);
			break;
		case R.id.tvWednesday:
			setStartDate(4);
			setBackgroundColor(tvWednesday);
			break;
		case R.id.tvThursday:
			setStartDate(5);
			setBackgroundColor(tvThursday);
			break;
		case R.id.tvFriday:
			setStartDate(6);
			setBackgroundColor(tvFriday);
			break;
		case R.id.tvSaturday:
			setStartDate(7);
			setBackgroundColor(tvSaturday);
			break;
		default:
			break;
		}
	}
	/**
	 * Resets all seven tabs to the plain style first, so only the tapped tab stays highlighted.
	 */
	private void setBackgroundColor(TextView textView){
		initBackgroundColor();
		textView.setBackgroundResource(R.drawable.time_list_time);
		textView.setTextColor(Color.WHITE);
	}

	/**
	 * Asks CalendarUtil for the date matching the day number, then stores it as startDate and its
	 * weekday name. These fields must be set before doCalculationDate, because the request
	 * parameters read them.
	 */
	private void setStartDate(int dayOfWeek) {
		Date date= CalendarUtil.getWeekTimesOfThisWeek(dayOfWeek);
		startDate = sdf.format(date);
		weekday = DateUtil.getWeek("", startDate);
		doCalculationDate(date, startDate, weekday);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only cells whose state value is 1 open the popup. The position is split with weekRange:
		// position 53 gives hour row 53 / 25 = 2 and week column 53 % 25 = 3.
		if (states.get(position) == 1) {
			int line = position / weekRange;
			int Column = position % weekRange;

			LogUtil.e("weekday=" + weekday);
			LogUtil.e("时间=" + timeList.get(line));
			LogUtil.e("日期=" + dateHorizList.get(Column));
			SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
			roomId = agencyPlace.getPlaceId();
			initPopNear(weekday, timeList.get(line), dateHorizList.get(Column));
		}
	}

	/**
	 * Initial load uses today's date, so the grid shows today's weekday for this week and the
	 * following 24.
	 */
	private void initNowDate() {
		Date nowDate = new Date();
		startDate = sdf.format(nowDate);
		weekday = DateUtil.getWeek("", startDate);
		doCalculationDate(nowDate, startDate, weekday);
	}

	/**
	 * A fresh Calendar is set to baseDate on each pass, so the offsets do not add up. Pass i adds
	 * i*7 days, and the last pass, i = 24, leaves endDate 168 days after the base date. If the
	 * base is a Wednesday, every column is a Wednesday.
	 */
	private void doCalculationDate(Date baseDate, String baseStartDate,
			String baseWeekday) {
		dateList.clear();
		for (int i = 0; i < weekRange; i++) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(baseDate);
			calendar.add(Calendar.DATE, i * 7);
			endDate = sdf.format(calendar.getTime());
			dateList.add(endDate);
		}
		for (int i = 0; i < dateList.size(); i++) {
			Log.e("zcx", "dateList=" + dateList.get(i));
		}
		LogUtil.i("startDate=" + startDate);
		LogUtil.i("endDate=" + endDate);
		// 填充dateHorizList：与表头相同，是所选星期几的各周日期
		dateHorizList.clear();
		// Copied after dateList is complete, so both lists hold the same dates in the same order.
		dateHorizList.addAll(dateList);
		// 请求网络获取数据
		getSiteStateData(getParams_2());
	}

	@SuppressLint("UseSparseArrays")
	protected void fillDate(List<DateStateGrid> dateStateGridList) {
		int diff = 0;
		if (dateStateGridList.size() > 0) {
			String startString = dateStateGridList.get(0).getStartTime();
			String endString = dateStateGridList.get(0).getEndTime();
			int startInt = Integer.parseInt(startString.substring(0, 2));
			int endInt = Integer.parseInt(endString.substring(0, 2));
			diff = endInt - startInt;
			timeList.clear();
			for (int i = 0; i < diff; i++) {
				timeList.add(StringUtil.addZero(startInt + i) + ":00" + "-"
						+ StringUtil.addZero(startInt + i + 1) + ":00");
			}
		}
		// 动态设置lvHour 控件的高度
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ListUtil
				.getListViewHeight(siteTimeAdapter, lvHour);
		lvHour.setLayoutParams(params);
		// Reads up to weekRange grids; state rows are added only when the response holds that
		// many entries. Each stateGrids string is split on commas and must hold at least diff
		// values, one per hour row.
		HashMap<Integer, List<String>> ints = new HashMap<Integer, List<String>>();
		for (int j = 0; j < weekRange && j < dateStateGridList.size(); j++) {
			String[] strings = dateStateGridList.get(j).getStateGrids()
					.split(",");
			java.util.List<String> lists = new ArrayList<String>();
			lists = Arrays.asList(strings);
			ints.put(j, lists);
		}

		if (!states.isEmpty()) {
			states.clear();
		}

		// Hour rows are the outer loop and weeks the inner loop, so states is filled row by row.
		// Week 3 of hour row 2 lands at index 2*25+3 = 53, matching onItemClick's division.
		for (int i = 0; i < diff && ints.size() == weekRange; i++) {
			for (int j = 0; j < weekRange; j++) {
				states.add(Integer.parseInt(ints.get(j).get(i)));
			}
		}

		// All three adapters are notified because fillDate changes timeList and states, and
		// doCalculationDate has already changed dateList.
		siteDateAdapter.notifyDataSetChanged();
		siteTimeAdapter.notifyDataSetChanged();
		siteStateAdapter.notifyDataSetChanged();
	}

	@SuppressLint("SimpleDateFormat")
	private void initPopNear(String weekString, final String timeString,
			final String dateString) {

		if (popupView != null) {
			popupView = null;
		}
		popupView = LayoutInflater.from(this).inflate(
				R.layout.select_site_dialog, null);

		TextView tvWeekInfo = (TextView) popupView
				.findViewById(R.id.tvWeekInfo);
		TextView tvDateInfo = (TextView) popupView
				.findViewById(R.id.tvDateInfo);
		final TextView tvHourNum = (TextView) popupView
				.findViewById(R.id.tvHourNum);
		final TextView tvWeekNum = (TextView) popupView
				.findViewById(R.id.tvWeekNum);
		final TextView tvSchedule = (TextView) popupView
				.findViewById(R.id.tvSchedule);
		final TextView tvSchedule2 = (TextView) popupView
				.findViewById(R.id.tvSchedule2);
		final TextView tvTotalPrice = (TextView) popupView
				.findViewById(R.id.tvTotalPrice);
		Button btnReduct1 = (Button) popupView.findViewById(R.id.btnReduct1);
		btnReduct1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// hourNum stays within 0 to 24. Decrement stops at 0 but still refreshes the
				// labels and total.
				if (hourNum > 0)
					hourNum--;
				tvHourNum.setText(hourNum + "");
				tvSchedule.setText(hourNum + "");
				tvSchedule2.setText(weekNum + "");
				// The total is hours × weeks × price × 0.01. For example, 2 hours, 3 weeks and
				// price 5000 give 300.0, shown as "300" by updateFinalInfo.
				double totalPrice = hourNum * weekNum * agencyPlace.getPrice()
						* 0.01;
				updateFinalInfo(tvTotalPrice, totalPrice);
			}
		});
		Button btnPlus1 = (Button) popupView.findViewById(R.id.btnPlus1);
		btnPlus1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (hourNum < 24) {
					hourNum++;
					tvHourNum.setText(hourNum + "");
					tvSchedule.setText(hourNum + "");
					tvSchedule2.setText(weekNum + "");
					double totalPrice = hourNum * weekNum
							* agencyPlace.getPrice() * 0.01;
					updateFinalInfo(tvTotalPrice, totalPrice);
				} else {
					// At 24 hours a toast is shown and the count is not changed.
					ToastUtil.showShort(mContext, "不能超过24小时");
				}
			}
		});
		Button btnReduct2 = (Button) popupView.findViewById(R.id.btnReduct2);
		btnReduct2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// weekNum stays within 0 to 500. Decrement does nothing once it reaches 0.
				if (weekNum > 0) {
					weekNum--;
					tvWeekNum.setText(weekNum + "");
					tvSchedule.setText(hourNum + "");
					tvSchedule2.setText(weekNum + "");
					double totalPrice = hourNum * weekNum
							* agencyPlace.getPrice() * 0.01;
					updateFinalInfo(tvTotalPrice, totalPrice);
				}
			}
		});
		Button btnPlus2 = (Button) popupView.findViewById(R.id.btnPlus2);
		btnPlus2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (weekNum < 500) {
					weekNum++;
					tvWeekNum.setText(weekNum + "");
					tvSchedule.setText(hourNum + "");
					tvSchedule2.setText(weekNum + "");
					double totalPrice = hourNum * weekNum
							* agencyPlace.getPrice() * 0.01;
					updateFinalInfo(tvTotalPrice, totalPrice);
				} else {
					ToastUtil.showShort(mContext, "不能超过500周");
				}
			}
		});

		View btnSchedule = popupView.findViewById(R.id.btnSchedule);
		btnSchedule.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 添加进入课程表List
				CourseSchedules courseSchedules = new CourseSchedules();
				// dateString is the yyyy-MM-dd date of the first week; the end date is the date
				// of the last of weekNum weeks. timeString has the form "HH:mm-HH:mm", so 0–5 is
				// the start hour and 6–11 is the end hour.
				String startDate = dateString.substring(0, 10);
				String startHour = timeString.substring(0, 5);
				String endHour = timeString.substring(6, 11);
				// Total lessons is hours per session times weeks, so 2 × 3 gives 6.
				int lessonNum = hourNum * weekNum;

				courseSchedules.setStartDate(startDate);
				courseSchedules.setStartHour(startHour);
				courseSchedules.setEndHour(endHour);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date newDate = new Date();
				// If parsing fails, newDate stays at the current time, and the end date and
				// weekday are computed from that.
				try {
					newDate = sdf.parse(dateString);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				Calendar lastDate = Calendar.getInstance();
				lastDate.setTime(newDate);
				// The end date is the same weekday weekNum-1 weeks later: weekNum 3 adds 14 days,
				// and weekNum 1 keeps the start date.
				lastDate.add(Calendar.DATE, (weekNum - 1) * 7);
				courseSchedules.setEndDate(sdf.format(lastDate.getTime()));
				courseSchedules.setWeekday(CalendarUtil.getWeekDay(newDate)
						.substring(1, 2));
				courseSchedules.setLessonNum(lessonNum + "");
				courseSchedules.setRoomId(roomId);

				CustomSiteInfo customSiteInfo = new CustomSiteInfo();
				customSiteInfo.setAgencyPlace(agencyPlace);
				customSiteInfo.setLastweek(weekNum + "");
				customSiteInfo.setWeek(weekday);

				// Appends to static lists shared across screens. The popup stays open, so each
				// confirm adds one more pair before SiteTimeDetailActivity starts.
				Constant.courseSchedulesList.add(courseSchedules);
				Constant.customSiteInfos.add(customSiteInfo);

				Intent intent = new Intent(SiteStateActivity.this,
						SiteTimeDetailActivity.class);
				startActivity(intent);
			}
		});
		View btnCancel = popupView.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cancel button and the two views vCancel1 and vCancel2 all just dismiss the
				// current popup.
				try {
					if (popupWindow != null) {
						popupWindow.dismiss();
					}
				} catch (Exception e) {
				}
			}
		});
		View vCancel1 = (View) popupView.findViewById(R.id.vCancel1);
		vCancel1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if (popupWindow != null) {
						popupWindow.dismiss();
					}
				} catch (Exception e) {
				}
			}
		});
		View vCancel2 = (View) popupView.findViewById(R.id.vCancel2);
		vCancel2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if (popupWindow != null) {
						popupWindow.dismiss();
					}
				} catch (Exception e) {
				}
			}
		});

		// Header reads "every <weekday> <time range>", followed by the start date in month-day
		// form.
		tvWeekInfo.setText("每周" + weekString + " " + timeString + "起");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sdf2 = new SimpleDateFormat("MM月dd日");
		Date date = new Date();
		try {
			date = sdf.parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		tvDateInfo.setText(sdf2.format(date) + " 持续");
		tvHourNum.setText(hourNum + "");
		tvWeekNum.setText(weekNum + "");
		tvSchedule.setText(hourNum + "");
		tvSchedule2.setText(weekNum + "");
		// The initial total is shown with plain concatenation, for example "300.0". Counter taps
		// later reformat it through updateFinalInfo.
		double totalPrice = hourNum * weekNum * agencyPlace.getPrice() * 0.01;
		tvTotalPrice.setText(totalPrice + "");
		// Full-screen and focusable, drawn at the top-left of the window holding the action bar
		// view.
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		// 设置Popup的属性
		popupWindow.setOutsideTouchable(false);
		// 设置可触摸
		popupWindow.setTouchable(true);
		// 设置背景
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 设置显示位置
		popupWindow.showAtLocation(actionbar, 0, 0, 0);
	}

	/**
	 * The ".##" pattern keeps at most two decimals and no minimum integer digit, so 300.0 shows as
	 * "300", 12.5 as "12.5" and 0.5 as ".5".
	 */
	protected void updateFinalInfo(TextView tvTotalPrice2, double totalPrice2) {
		DecimalFormat df = new DecimalFormat(".##");
		tvTotalPrice2.setText(df.format(totalPrice2));
	}

	/**
	 * 请求网络获取场地时间格数据
	 * 
	 * @param params
	 */
	private void getSiteStateData(final Map<String, String> params) {
		// POSTs params as form fields. A body that contains "errorId" anywhere is read as an error
		// object; any other body is parsed as a JSON array of DateStateGrid. Volley delivers both
		// callbacks on the main thread, so fillDate can update views directly.
		Log.e("json", ("json=" + urlTimeGrids + ",params=" + params));
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				urlTimeGrids, new Response.Listener<String>() {
					@Override
					public void onResponse(String json) {
						LogUtil.e(json);
						// 如果包含有errorId 就表示错误
						if (json.contains("errorId")) {
							try {
								JSONObject jsonObject = new JSONObject(json);
								int errorId = jsonObject.getInt("errorId");
								switch (errorId) {
								// Only codes -52 and -99 produce a message; any other code is
								// silently ignored, and in every error case the grid keeps its
								// previous contents.
								case -52:
									ToastUtil.showShort(mContext, "日期格式不正确或者日期与周几不一致");
									break;
								case -99:
									ToastUtil.showShort(mContext, "服务器未知异常");
									break;
								default:
									break;
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							// 解析json数据
							Gson gson = new Gson();
							Type type = new TypeToken<List<DateStateGrid>>() {
							}.getType();
							List<DateStateGrid> list = gson.fromJson(json, type);
							if (!dateStateGridList.isEmpty()) {
								dateStateGridList.clear();
							}
							dateStateGridList.addAll(list);
							LogUtil.i("dateStateGridList="
									+ dateStateGridList.size());
							fillDate(dateStateGridList);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						// A network or HTTP failure shows a toast and leaves the grid unchanged.
						ToastUtil.showShort(mContext, "service error");
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				return params;
			}
		};
		mRequestQueue.add(stringRequest);
	}

	// 拼接参数
	private Map<String, String> getParams_2() {
		// Sends placeId, startDate, endDate and weekday. All but placeId are fields set by
		// setStartDate or initNowDate and by doCalculationDate, so this method must be called
		// after those.
		Map<String, String> params = new HashMap<String, String>();
		params.put("placeId", agencyPlace.getPlaceId() + "");
		params.put("startDate", startDate);
		params.put("endDate", endDate);
		params.put("weekday", weekday);
		Log.e("wk", "" + params);
		return params;
	}

	private void initBackgroundColor() {
		// Sets all seven tabs to a white background with dark text; setBackgroundColor then
		// highlights one of them.
		tvSunday.setBackgroundColor(Color.WHITE);
		tvMonday.setBackgroundColor(Color.WHITE);
		tvTuesday.setBackgroundColor(Color.WHITE);
		tvWednesday.setBackgroundColor(Color.WHITE);
		tvThursday.setBackgroundColor(Color.WHITE);
		tvFriday.setBackgroundColor(Color.WHITE);
		tvSaturday.setBackgroundColor(Color.WHITE);
		
		tvSunday.setTextColor(Color.parseColor("#333333"));
		tvMonday.setTextColor(Color.parseColor("#333333"));
		tvTuesday.setTextColor(Color.parseColor("#333333"));
		tvWednesday.setTextColor(Color.parseColor("#333333"));
		tvThursday.setTextColor(Color.parseColor("#333333"));
		tvFriday.setTextColor(Color.parseColor("#333333"));
		tvSaturday.setTextColor(Color.parseColor("#333333"));
	}
}
