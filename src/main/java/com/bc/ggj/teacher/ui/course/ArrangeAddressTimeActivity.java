/*
 * Lets a teacher set a course's start date, lesson count and weekly time slots, then sends the
 * edited course back to the caller. onCreate reads a Course from the launching intent and shows
 * its start date, lesson count and schedule list. Tapping a row or the add row opens
 * ArrangeAddressDetailActivity, and onActivityResult adds, replaces or removes entries in
 * courseScheduleList. The start date comes from a popup of year, month and day wheels built by
 * showDatePop, whose confirm button writes "yyyy-MM-dd 周X" text through testData. The action bar's
 * complete button checks the date, the weekday coverage and the lesson count before returning the
 * course and schedules with RESULT_OK.
 */
package com.bc.ggj.teacher.ui.course;

import android.annotation.SuppressLint;
import android.app.ActionBar;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.adapter.ArrangeAddressAdapter;
import com.bc.ggj.teacher.adapter.DataAdapter;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.model.Course;
import com.bc.ggj.teacher.model.CourseSchedule;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.bc.ggj.teacher.util.DateUtil;
import com.bc.ggj.teacher.util.ListUtil;
import com.bc.ggj.teacher.util.StringUtil;
import com.bc.ggj.teacher.util.ToastUtil;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

/**
 * 开课地点时间设置
 * 
 */
public class ArrangeAddressTimeActivity extends BaseActivity implements View.OnClickListener ,OnWheelChangedListener, AdapterView.OnItemClickListener {

	public static final int ADDRESS = 1;
	public static final int ADDRESSNAME = 2;
	public static final int TOMAP = 49;
	/**
	 * 保存当前Activity的引用
	 */
	public static ArrangeAddressTimeActivity instance = null;


	/**
	 * Request codes passed to startActivityForResult; onActivityResult switches on them to tell a
	 * newly added schedule from an edited or deleted one.
	 */
	public static final int ADD_ARRANGE =12321;
	public static final int UPDATE_ARRANGE =12322;

	private RelativeLayout rlStartTime;
	private TextView tvStartTime,complete;
	private ListView lvArrange;
	private EditText etCourseNum;

	private ArrangeAddressAdapter arrangeAddressAdapter;

	/** 组装PopupWindow的LayoutInflater对象 */
	LayoutInflater inflater;
	/** 日期选择对话框 */
	private PopupWindow datePw;
	/**
	 * Last start-date text: showDatePop copies the label into it, and testData overwrites it with
	 * only the zero-padded yyyy-MM-dd part.
	 */
	private String selectDate;
	public View actionbarview;
	private TextView title;


	/** 显示年份 */
	WheelView year;

	/** 显示月份 */
	WheelView month;

	/**显示天*/
	WheelView day;

	/**显示小时*/
	WheelView hour;

	/**显示分钟*/
	WheelView minute;


	/** 设置年份数据 */
	DataAdapter yearAdapter;

	/**设置月份数据*/
	DataAdapter monthAdapter;

	/**设置日子数据*/
	DataAdapter dayAdapter;
	public List<String> weekList = new ArrayList<>();
	public List<String> week = new ArrayList<>();
	//用户点击时是否设置过日期
	public static boolean isSetData =false;

	/** 记录标记字符 */
	public static String FROM = "arrangeaddresstime";

	/** 星期选择*/
	TextView tv_week_show;
	/**
	 * 上下文
	 */
	private Context mContext = null;
	/**
	 * Course received under the "course" extra; it is edited in place and returned under the same
	 * key, so testData and the complete handler need it to be non-null.
	 */
	Course course;
	/**
	 * Schedule rows behind the list view; onCreate replaces this with the course's own list when
	 * there is one, and it is the object that onActivityResult edits and the complete handler
	 * returns.
	 */
	private List<CourseSchedule> courseScheduleList=new ArrayList<CourseSchedule>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.arrange_address_time_layout);
		instance = this;
		mContext = this;
		inflater = (LayoutInflater) mContext .getSystemService(LAYOUT_INFLATER_SERVICE);
		course = (Course) getIntent().getSerializableExtra("course");
		// A missing course or schedule list leaves the empty list in place, so the adapter always
		// receives a non-null list.
		if(course!=null&&course.getCourseSchedules()!=null){
			courseScheduleList=course.getCourseSchedules();
		}
		// initActionBar runs first because it inflates actionbarview, which showDatePop later uses
		// as the popup anchor, and wires the complete button.
		initActionBar();
		initView();

		if(course!=null){
			// The label shows the stored date, a space and its weekday from DateUtil, matching the
			// "yyyy-MM-dd 周X" form that the complete handler slices at index 11.
			if(!StringUtil.isEmpty(course.getCourseStartDate())){
				tvStartTime.setText(""+course.getCourseStartDate()+" "+DateUtil.getWeek("周",course.getCourseStartDate()));
			}
			if(!StringUtil.isEmpty(course.getLessonNum()+"")){
				etCourseNum.setText(course.getLessonNum()+"");
			}
		}
	}

	private void initView() {
		rlStartTime=(RelativeLayout) findViewById(R.id.rlStartTime);
		tvStartTime=(TextView) findViewById(R.id.tvStartTime);

		etCourseNum=(EditText) findViewById(R.id.etCourseNum);
		lvArrange=(ListView) findViewById(R.id.lvArrange);

		arrangeAddressAdapter=new ArrangeAddressAdapter(mContext, courseScheduleList);
		lvArrange.setAdapter(arrangeAddressAdapter);
		lvArrange.setOnItemClickListener(this);
		// Sizes the list to all its rows; it is called again after every add or delete so the list
		// height follows the row count.
		ListUtil.setListViewHeightBasedOnChildren(lvArrange);
		//==点击监听==//
		rlStartTime.setOnClickListener(this);
		llAdd=(LinearLayout) this.findViewById(R.id.llAdd);
		llAdd.setOnClickListener(this);
	}

	LinearLayout llAdd;

	@Override
	@SuppressLint("NewApi")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results from ArrangeAddressDetailActivity; for both request codes a null data intent is
		// ignored.
		switch (requestCode) {
			case ADD_ARRANGE:
				if(resultCode==RESULT_OK&&data!=null){
					CourseSchedule tempCourseSchedule=(CourseSchedule) data.getSerializableExtra("courseSchedule");
					courseScheduleList.add(tempCourseSchedule);
					arrangeAddressAdapter.notifyDataSetChanged();
					ListUtil.setListViewHeightBasedOnChildren(lvArrange);
				}
				break;
			case UPDATE_ARRANGE:
				if(resultCode==RESULT_OK&&data!=null){
					// The edited schedule replaces the row whose index comes back under
					// "updatePosition"; the row count does not change, so the height is not
					// recomputed here.
					int tempPosition=data.getIntExtra("updatePosition", -1);
					CourseSchedule tempCourseSchedule=(CourseSchedule) data.getSerializableExtra("courseSchedule");
					courseScheduleList.set(tempPosition, tempCourseSchedule);
					arrangeAddressAdapter.notifyDataSetChanged();
				}else if(resultCode==RESULT_CANCELED&&data!=null){
					int tempPosition=data.getIntExtra("deletePosition", -1);
					if(tempPosition!=-1){
						courseScheduleList.remove(tempPosition);
						course.setCourseSchedules(courseScheduleList);
						arrangeAddressAdapter.notifyDataSetChanged();
						ListUtil.setListViewHeightBasedOnChildren(lvArrange);
					}
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// Passes the tapped row's schedule and its index so the UPDATE_ARRANGE result can be
		// mapped back to this row.
		Intent updateIntent=new Intent(mContext,ArrangeAddressDetailActivity.class);
		updateIntent.putExtra("couresShedule", courseScheduleList.get(position));
		updateIntent.putExtra("position", position);
		startActivityForResult(updateIntent, UPDATE_ARRANGE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Complete button from the action bar; each failed check shows a toast and returns
			// without finishing.
			case R.id.illustrate://完成
				String strStartDate=tvStartTime.getText().toString().trim();
				String strCourseNum=etCourseNum.getText().toString().trim();
				if(StringUtil.isEmpty(strStartDate)){
					ToastUtil.showShort(mContext, "请设置课程起始时间");
					return;
				} else {
					Date newDate=new Date();
					// Today's date as yyyy-MM-dd; it is compared as text with the label's first 10
					// characters, so a start date equal to today skips the parse and passes.
					SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);//获得当前日期
					String newString=sdf.format(newDate);

					if(!newString.equals(strStartDate.substring(0, 10))){
						Date tempDate=null;
						try {
							tempDate = sdf.parse(strStartDate.substring(0, 10)); //获得用户所播选择的日期
						} catch (ParseException e) {
							e.printStackTrace();
						}
						if(tempDate!=null){
							// tempDate is midnight of the chosen day and newDate is the current
							// moment, so any earlier day is before it; a parse failure leaves
							// tempDate null and skips the check.
							if(tempDate.before(newDate)){
								ToastUtil.showShort(mContext, "开课日期不能早于今天");
								return;  //跳出操作

							}
						}
					}
					String today=tvStartTime.getText().toString().trim();
					// In "yyyy-MM-dd 周X" characters 0 to 9 are the date and 10 is the space, so
					// the text from index 11 on is the weekday; removing "周" then leaves only its
					// name, e.g. "周一" becomes "一".
					if(today.length()>11){
						today = tvStartTime.getText().toString().substring(11, tvStartTime.getText().toString().length()).trim();
					}
					today = today.replace("周", "");
					boolean isContainToday =false;

					// Scans every schedule; one matching weekday is enough, and schedules with a
					// null weekday are skipped.
					for (int i = 0; i < courseScheduleList.size(); i++) {
						if(courseScheduleList.get(i).getWeekday()!=null){
							if(courseScheduleList.get(i).getWeekday().equals(today)){
								isContainToday = true;
							}
						}
					}
					if(!isContainToday)
					{
						ToastUtil.showShort(mContext,"每周上课时段必须包含开课当天周次");
						return;
					}

				}
				// An empty lesson count returns without a toast.
				if(StringUtil.isEmpty(strCourseNum)){
					// 未填写课次数量时不提交
					return;
				}else{
					int courseLessonNum=Integer.parseInt(strCourseNum);
					// Example: three weekly slots with a lesson count of 2 are rejected; a count
					// of 3 or more passes.
					if(courseLessonNum<courseScheduleList.size()){
						ToastUtil.showShort(mContext, "课程节数不能小于每周排课数");
						return;
					}else{
						// Only the date part is saved, which drops the weekday suffix that
						// testData stored on the course.
						course.setCourseStartDate(strStartDate.substring(0, 10));
						course.setLessonNum(courseLessonNum);
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						// The caller receives the course under "course" and the schedules under
						// "courseScheduleList".
						bundle.putSerializable("course",course);
						bundle.putSerializable("courseScheduleList", (Serializable) courseScheduleList);
						intent.putExtras(bundle);
						setResult(RESULT_OK,intent);
						finish();
					}
				}

				break;
			case R.id.llAdd:
				// Sends a null schedule under the same key that onItemClick fills with the tapped
				// row's schedule; the result returns through ADD_ARRANGE.
				CourseSchedule courseSchedule=null;
				Intent addIntent=new Intent(mContext,ArrangeAddressDetailActivity.class);
				addIntent.putExtra("couresShedule", courseSchedule);
				startActivityForResult(addIntent, ADD_ARRANGE);
				break;
			case R.id.rlStartTime:

				hideInput();
				showDatePop();
				break;
			case R.id.date_cancel://日期选择---取消
				dismissDateWindow();

				break;
			case R.id.date_sure://日期选择---确定
				// The popup is dismissed first; testData can still read the wheels because the
				// fields keep those views after the popup is gone.
				dismissDateWindow();
				testData();
				break;
			default:
				break;
		}
	}

	/**
	 * Reads the three wheel texts and gets the weekday of the unpadded date from DateUtil. It then
	 * zero-pads month and day, so month "3" and day "7" become "03" and "07" in the label. The
	 * course gets the full label, weekday included, until the complete handler trims it to 10
	 * characters.
	 */
	private void testData() {

		String tempYear = yearAdapter.getItemText(year.getCurrentItem()).toString();
		String tempMonth = monthAdapter.getItemText(month.getCurrentItem()).toString();
		String tempDay = dayAdapter.getItemText(day.getCurrentItem()).toString();
		String week = DateUtil.getWeek("周", tempYear+"-"+tempMonth+"-"+tempDay);

		int[] time = getCurrentYear()  ;

		int calYear = time[0];

		int calMonth = time[1] ;

		int calDay = time[2];

		if (tempMonth.length() == 1) {
			tempMonth = "0" + tempMonth;
		}

		if (tempDay.length() == 1) {

			tempDay = "0" + tempDay;
		}

		String result = tempYear + "-" + tempMonth + "-" + tempDay+" "+week;
		selectDate = tempYear + "-" + tempMonth + "-" + tempDay;
		tvStartTime.setText(result);
		course.setCourseStartDate(result);
	}
	/**
	 * 点击弹出日期选择成
	 */
	@SuppressLint("InflateParams")
	public void showDatePop() {
		// The label is split on "-" into year, month and day only when isSetData is true;
		// otherwise those stay null and today's date from getCurrentYear sets the wheels.
		selectDate=tvStartTime.getText().toString();
		String  currentSelectYear  =null;
		String currentMonth = null;
		String  currentDay =null;
		if(isSetData){
			currentSelectYear =  selectDate.split("-")[0];
			currentMonth = selectDate.split("-")[1];
			currentDay =  selectDate.split("-")[2];
		}
		int[] time = getCurrentYear();
		int initYear = time[0];
		int initMonth = time[1] ;
		int initDay = time[2];
		// The layout is inflated again on each call, so the wheels, adapters and listeners below
		// replace those of any earlier popup.
		View v = inflater.inflate(R.layout.date_week_selecor, null);
		year = (WheelView) v.findViewById(R.id.year);
		month = (WheelView) v.findViewById(R.id.month);
		day = (WheelView) v.findViewById(R.id.day);

		//week选择
		tv_week_show = (TextView)v.findViewById(R.id.tv_week_show);

		String week = DateUtil.getWeek("周", currentSelectYear+"-"+currentMonth+"-"+currentDay);
		tv_week_show.setText(week);

		/******* 年份数据（从当前年份起共5年） ****/
		List<String> aa = new ArrayList<String>();
		// Five years, starting at the application's current year, so index 0 is that year and
		// index 4 is the fourth year after it.
		int currentYear = BaseApplication.getInstance().getCurrentYear();
		for (int cc = currentYear; cc < currentYear+5; cc++) {
			aa.add(String.valueOf(cc));
		}
		yearAdapter = new DataAdapter(this);
		yearAdapter.setData(aa);
		year.setViewAdapter(yearAdapter);
		year.setWheelForeground(R.drawable.test_heng);
		year.setWheelBackground(android.R.color.transparent);
		year.setShadowColor(0x88FFFFFF,0x88FFFFFF,0x88FFFFFF);
		year.setCyclic(true);
		// A preset year selects index 0 when it equals the current year and index 1 otherwise;
		// without one, currentYear - initYear is 0 when the device and the application agree on
		// the year.
		if(currentSelectYear!=null){
			if(currentYear==Integer.parseInt(currentSelectYear)){
				year.setCurrentItem(0);
			}else{
				year.setCurrentItem(1);
			}
		}else{
			year.setCurrentItem(currentYear - initYear);
		}
		year.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

				// Only February (month index 1) depends on the year: a year divisible by 4 but not
				// by 100, or divisible by 400, gets days 1 to 29 because the loop stops below 30;
				// other years get 1 to 28.
				if (ArrangeAddressTimeActivity.this.month.getCurrentItem() == 1) {
					int currentYear = Integer.parseInt(yearAdapter.getItemText(year.getCurrentItem()).toString());

					if (((currentYear % 4 == 0) && (currentYear % 100 != 0)) || (currentYear % 400 == 0)) {
						List<String> cc = new ArrayList<String>();
						for (int ccc = 1; ccc < 30; ccc++) {
							cc.add(String.valueOf(ccc));
						}
						dayAdapter.setData(cc);
						day.setViewAdapter(dayAdapter);
					}else{
						List<String> cc = new ArrayList<String>();
						for (int ccc = 1; ccc < 29; ccc++) {
							cc.add(String.valueOf(ccc));
						}
						dayAdapter.setData(cc);
						day.setViewAdapter(dayAdapter);

					}
				}
			}
		});



		/**********************月份数据*************************/
		List<String> bb = new ArrayList<String>();
		// Month texts run from "1" to "12", so wheel index equals month minus 1; Calendar.MONTH is
		// zero-based too, so initMonth works directly as an index.
		for (int cc = 1; cc <13; cc++) {
			bb.add(String.valueOf(cc));
		}
		monthAdapter = new DataAdapter(this);
		monthAdapter.setData(bb);
		month.setViewAdapter(monthAdapter);
		month.setWheelForeground(R.drawable.test_heng);
		month.setWheelBackground(android.R.color.transparent);
		month.setShadowColor(0x88FFFFFF,0x88FFFFFF,0x88FFFFFF);
		month.setCyclic(true);
		if(currentMonth!=null){
			if(currentMonth.startsWith("0")){
				currentMonth = currentMonth.substring(1, 2);
			}
			month.setCurrentItem(Integer.parseInt(currentMonth));
		}else{
			month.setCurrentItem(initMonth);
		}
		month.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Indices 3, 5, 8 and 10 are April, June, September and November, with 30 days;
				// index 1 is February; every other month gets 31. The day wheel then goes back to
				// index 0, so it never points past the end of the new list.
				if ((month.getCurrentItem() == 3) || (month.getCurrentItem() == 5) || (month.getCurrentItem() == 8) || (month.getCurrentItem() == 10)) {
					List<String> cc = new ArrayList<String>();
					for (int ccc = 1; ccc < 31; ccc++) {
						cc.add(String.valueOf(ccc));
					}
					dayAdapter.setData(cc);
					day.setViewAdapter(dayAdapter);
				}
				else if (month.getCurrentItem() == 1) {
					int currentYear = Integer.parseInt(yearAdapter.getItemText(year.getCurrentItem()).toString());

					if (((currentYear % 4 == 0) && (currentYear % 100 != 0)) || (currentYear % 400 == 0)) {
						List<String> cc = new ArrayList<String>();
						for (int ccc = 1; ccc < 30; ccc++) {
							cc.add(String.valueOf(ccc));
						}
						dayAdapter.setData(cc);
						day.setViewAdapter(dayAdapter);
					}else{
						List<String> cc = new ArrayList<String>();
						for (int ccc = 1; ccc < 29; ccc++) {
							cc.add(String.valueOf(ccc));
						}
						dayAdapter.setData(cc);
						day.setViewAdapter(dayAdapter);
					}
				}
				else {
					List<String> cc = new ArrayList<String>();
					for (int ccc = 1; ccc < 32; ccc++) {
						cc.add(String.valueOf(ccc));
					}
					dayAdapter.setData(cc);
					day.setViewAdapter(dayAdapter);
				}
				day.setCurrentItem(0);
			}
		});
		/*********************日子数据****************************/

		List<String> cc = new ArrayList<String>();

		Log.e("initmonth", initMonth+"月");
		// initMonth + 1 turns the zero-based Calendar month into the month number, so months 4, 6,
		// 9 and 11 get 30 days, February gets 28 here, and the rest get 31.
		if (initMonth + 1 == 4 || initMonth + 1 == 6 || initMonth + 1 == 9 || initMonth + 1 == 11 ) {
			for (int baba = 1; baba < 31; baba++) {
				cc.add(String.valueOf(baba));
			}
		}
		else if(initMonth + 1 == 2)
		{
			for (int baba = 1; baba < 29; baba++) {
				cc.add(String.valueOf(baba));
			}
		}
		else{
			for (int baba = 1; baba < 32; baba++) {
				cc.add(String.valueOf(baba));
			}
		}
		dayAdapter = new DataAdapter(this);
		dayAdapter.setData(cc);
		day.setViewAdapter(dayAdapter);
		day.setWheelForeground(R.drawable.test_heng);
		day.setWheelBackground(android.R.color.transparent);
		day.setShadowColor(0x88FFFFFF,0x88FFFFFF,0x88FFFFFF);
		day.setCyclic(true);

		if(currentDay!=null){
			if(currentDay.startsWith("0")){
				currentDay = currentMonth.substring(1, 2);

			}
			day.setCurrentItem(Integer.parseInt(currentDay));
		}else{
			// Day texts start at "1", so the index is today's day of month minus one; for example,
			// day 15 is index 14.
			day.setCurrentItem(initDay-1);
		}

		TextView cancel = (TextView) v.findViewById(R.id.date_cancel);
		TextView sure = (TextView) v.findViewById(R.id.date_sure);
		cancel.setOnClickListener(this);
		sure.setOnClickListener(this);

		// The popup fills the screen and is anchored to the action bar view inflated by
		// initActionBar.
		datePw = new PopupWindow(v, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		datePw.showAtLocation(actionbarview, Gravity.NO_GRAVITY, 0, 0);
		// The activity is added after the day-list listeners, so every wheel change also refreshes
		// the weekday label through onChanged.
		year.addChangingListener(this);
		month.addChangingListener(this);
		day.addChangingListener(this);
	}
	/**
	 * 收起选取日期
	 */
	private void dismissDateWindow() {
		// Clearing datePw makes a second dismiss do nothing.
		if (datePw != null) {
			datePw.dismiss();
			datePw = null;
		}
	}

	/* (non-Javadoc)
	 * @see kankan.wheel.widget.OnWheelChangedListener#onChanged(kankan.wheel.widget.WheelView, int, int)
	 */
	@Override
	public void onChanged(WheelView view, int oldwheel, int newwheel) {
		// Year, month and day changes all refresh the weekday in the same way; other wheels are
		// ignored.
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
			default:
				break;
		}
	}
	/**
	 * Builds an unpadded "y-m-d" from the current wheel items and shows DateUtil's weekday with
	 * the "周" prefix; it relies on the adapters and tv_week_show that showDatePop sets up.
	 */
	private void showWeek() {
		String nian = yearAdapter.getItemText(year.getCurrentItem()).toString();
		String yue = monthAdapter.getItemText(month.getCurrentItem()).toString();
		String ri = dayAdapter.getItemText(day.getCurrentItem()).toString();
		String week = DateUtil.getWeek("周", nian+"-"+yue+"-"+ri);
		tv_week_show.setText(week);
	}

	/**
	 * 获得当前的机器时间的年、月、日
	 */
	private int[] getCurrentYear() {
		// Returns year, zero-based month and day of month from the device clock; callers add 1 to
		// the month or use it as a month wheel index.
		Calendar cal = Calendar.getInstance();

		int year = cal.get(Calendar.YEAR);
		int  month = cal.get(Calendar.MONTH);
		int  day = cal.get(Calendar.DATE);

		int[] time = {year, month, day};
		return time;
	}
	/**
	 * 设置actionbar
	 */
	private void initActionBar() {
		actionbarview = inflater.inflate(R.layout.actionbar_base, null);
		this.getActionBar().setCustomView(actionbarview, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,ActionBar.LayoutParams.MATCH_PARENT));
		this.getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		title = (TextView) actionbarview.findViewById(R.id.title);
		title.setText("排课");
		// The complete button is looked up through the activity rather than actionbarview, and its
		// clicks go to the R.id.illustrate case in onClick.
		complete = (TextView) findViewById(R.id.illustrate);
		complete.setText(getResources().getString(R.string.complete));
		complete.setOnClickListener(this);
	}

}
