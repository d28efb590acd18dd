/*
 * Lets the user pick a weekday and start time for one CourseSchedule and hands the result back to
 * the calling activity. onCreate reads the schedule from "couresShedule" and the list index from
 * "position". Save writes the choices into the schedule and returns it under "courseSchedule" with
 * "updatePosition". A confirmed delete returns "deletePosition". Times come from a full-screen
 * popup with hour and minute wheels. showDatePop builds year, month and day wheels whose day count
 * follows the chosen month and year, and shows the selection's weekday. Both popups share the
 * datePw field.
 */
package com.bc.ggj.teacher.ui.course;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.adapter.DataAdapter;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.model.CourseSchedule;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.bc.ggj.teacher.util.DateUtil;
import com.bc.ggj.teacher.util.StringUtil;
import com.bc.ggj.teacher.util.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

/** 
 * 排课详情
 */
public class ArrangeAddressDetailActivity extends BaseActivity implements View.OnClickListener, OnWheelChangedListener {

	private Context mContext = null;
	/**返回按钮*/
	ImageView ivBack;
	
	/** 顶部标题栏文字*/
	TextView tvTitle;
	
	/** 右边按钮文字*/
	TextView tvRight;
	
	/** 编辑的排课位置*/
	 int position = -1;
	/** 上课星期*/
	RelativeLayout rlWeek;
	/**
	 * Shows a weekDay entry such as "周三"; Save strips "周" before storing, and initView adds it
	 * back.
	 */
	TextView tvWeek;
	String[] weekDay = new String[] { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };
	/**
	 * Null until onCreate reads the extra; it is replaced with an empty schedule only after
	 * initView has run.
	 */
	CourseSchedule courseSchedule = null;
	
	/** 上课时间 */
	RelativeLayout rlTime;
	TextView tvTime;
	
	/** 保存与删除*/
	Button btnSave;
	Button btnDelete;
	
	
	 /**处理时间*/
	WheelView hour;
	DataAdapter houradapter;
	WheelView minute;
	DataAdapter minadapter;
	LayoutInflater inflater;
	/**
	 * One field serves both the time popup and the date popup; whichever dismiss helper runs
	 * clears it.
	 */
	private PopupWindow datePw;
	
	/** 周几啊*/
	TextView tv_week_show;
	/** 年*/
	WheelView year;
	DataAdapter yearAdapter;
	/** 月*/
	WheelView month;
	DataAdapter monthAdapter;
	/** 日*/
	WheelView day;
	DataAdapter dayAdapter;
	/**记录是否点击了日历的日期*/
	public  static boolean isSetData = false;
	/** 开始时间*/
	private TextView tvStartTime;
	/** 选择的日期*/
	private String selectDate;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.arrange_address_detail_layout);
		mContext = this;
		// The key "couresShedule" must match what the caller puts; a missing extra leaves this
		// null.
		courseSchedule = (CourseSchedule) getIntent().getSerializableExtra("couresShedule");
		// -1 means no list index; the delete confirmation then finishes without setting result
		// data.
		position = getIntent().getIntExtra("position", -1);
		initTitle();
		initView();
		
		// Because this runs after initView, initView still sees null, hides the delete button and
		// leaves the labels untouched.
		if(courseSchedule == null){
			courseSchedule = new CourseSchedule();
		}
	}

	private void initTitle() {
		ivBack = (ImageView) findViewById(R.id.ivBack);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvRight = (TextView) findViewById(R.id.tvRight);
		
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		tvTitle.setText("排课");
		tvRight.setVisibility(View.GONE);
	}

	private void initView() {
		
		rlWeek = (RelativeLayout) findViewById(R.id.rlWeek);
		tvWeek = (TextView) findViewById(R.id.tvWeek);
		
		rlTime = (RelativeLayout) findViewById(R.id.rlTime);
		tvTime = (TextView) findViewById(R.id.tvTime);
		
		btnSave = (Button) findViewById(R.id.btnSave);
		btnDelete = (Button) findViewById(R.id.btnDelete);
		
		rlWeek.setOnClickListener(this);
		rlTime.setOnClickListener(this);
		btnSave.setOnClickListener(this);
		btnDelete.setOnClickListener(this);
		
		if(courseSchedule == null){
			btnDelete.setVisibility(View.GONE);
		}else{
			btnDelete.setVisibility(View.VISIBLE);
			// The stored weekday lacks the prefix, e.g. "三" is shown as "周三".
			tvWeek.setText("周" + courseSchedule.getWeekday());
			tvTime.setText(courseSchedule.getStartHour());
		}
		
	}

	/**
	 * 选择星期
	 */
	public void showWeekDialog() {
		// Picking an item only writes its label to tvWeek; nothing reaches courseSchedule until
		// Save.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setItems(weekDay, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int listid) {
				tvWeek.setText(weekDay[listid]);
			}
		});
		builder.create().show();
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlWeek:
			hideInput();
			showWeekDialog();
			break;
		case R.id.rlTime:
			hideInput();
			showHourPop();
			break;
		case R.id.btnSave:
			String strWeek = tvWeek.getText().toString().trim();
			String strTime = tvTime.getText().toString().trim();
			// Text still equal to "请选择" counts as no choice, and Save stops with a toast.
			if(strWeek.equals("请选择")){
				ToastUtil.showShort(mContext, "请选择星期");
				return;
			}
			if(strTime.equals("请选择")){
				ToastUtil.showShort(mContext, "请选择时间");
				return;
			}
			if(courseSchedule == null){
				courseSchedule = new CourseSchedule();
			}
			courseSchedule.setStartHour(strTime);
			// Removes every "周", so "周五" is stored as "五", the form initView expects.
			strWeek = strWeek.replace("周", "");
			courseSchedule.setWeekday(strWeek);
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("courseSchedule", courseSchedule);
			bundle.putInt("updatePosition", position);
			intent.putExtras(bundle);
			// -1 equals Activity.RESULT_OK; the caller can tell save from delete by this code and
			// by the updatePosition or deletePosition key.
			setResult(-1, intent);
			finish();
			break;
		case R.id.btnDelete:
			showTipInfo();
			break;
		default:
			break;
		}
	}

	/**
	 * 删除提示
	 */
	private void showTipInfo(){
		// Only the "是" button acts; it finishes the activity whether or not a position was known.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("提示").setMessage("确定要删除吗？")
		//sure
		.setPositiveButton("是",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(position != -1){
					Intent deleteIntent = new Intent();
					Bundle deleteBundle = new Bundle();
					deleteBundle.putInt("deletePosition", position);
					deleteIntent.putExtras(deleteBundle);
					// 0 equals Activity.RESULT_CANCELED and is sent together with deletePosition.
					setResult(0, deleteIntent);
				}	
				finish();
				dialog.cancel();
			}
		}) //cancel
		.setNegativeButton("否",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		final AlertDialog alert = builder.create();
		alert.show();
	}
	
	
	/**
	 * 选择小时以分钟
	 */
	private void showHourPop() {
		  // The inflater is created on first use and kept, so reopening the popup reuses it.
		  if(inflater == null){
			  inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		  }
	      View v  =  inflater.inflate(R.layout.hour_selecor, null);
	      hour = (WheelView) v.findViewById(R.id.hour);
	      minute = (WheelView) v.findViewById(R.id.minutes);

	      // The wheels always open at index 9 and 0, i.e. "9" and "00", not at the time already
	      // shown in tvTime.
	      int historyHour =9;
	      int historyMinute = 0;

	        List<String> hourList = new ArrayList<String>();

	        for(int i= 0; i < 24; i++){
	            // Hour items are unpadded, "0" to "23", so each wheel index equals its hour.
	            hourList.add(i+"");
	        }
	        houradapter = new DataAdapter(mContext);
	        houradapter.setData(hourList);
	        hour.setViewAdapter(houradapter);
	        hour.setWheelForeground(R.drawable.test_heng);//设置选中画布的图片
	        hour.setWheelBackground(android.R.color.transparent);//设置非选中画布的背景颜色
	        hour.setShadowColor(0x88ffffff, 0x88ffffff, 0x88ffffff);//设置阴影的颜色 从上至下
	        hour.setCyclic(true);//卷动
	        hour.setCurrentItem(historyHour);

	        List<String> minList = new ArrayList<String>();
	        for(int i = 0; i < 60; i++){
	            // Minutes are padded to two digits, e.g. 5 becomes "05".
	            minList.add(i<10 ? "0"+i : ""+i);

	        }
	        minadapter = new DataAdapter(mContext);
	        minadapter.setData(minList);
	        minute.setViewAdapter(minadapter);
	        minute.setWheelForeground(R.drawable.test_heng);//设置选中画布的图片
	        minute.setWheelBackground(android.R.color.transparent);//设置非选中画布的背景颜色
	        minute.setShadowColor(0x88ffffff, 0x88ffffff, 0x88ffffff);//设置阴影的颜色 从上至下
	        minute.setCyclic(true);
	        minute.setCurrentItem(historyMinute);
	      
	        TextView sure = (TextView) v.findViewById(R.id.time_sure);
			TextView cancel = (TextView) v.findViewById(R.id.time_cancel);
			
			sure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					datePopDismiss();
					// The selected texts are parsed back to int and passed through
					// StringUtil.addZero, then joined with ":" into tvTime.
					String hourString = houradapter.getItemText(hour.getCurrentItem()).toString().trim();
					String minString = minadapter.getItemText(minute.getCurrentItem()).toString().trim();
					hourString = StringUtil.addZero(Integer.parseInt(hourString));
					minString = StringUtil.addZero(Integer.parseInt(minString));
					tvTime.setText(hourString+":"+minString);
				}

				
			});
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					datePopDismiss();
				}
			});
			// The popup fills the screen and is placed at 0,0 in tvTime's window.
			datePw = new PopupWindow(v, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			//showAtLocation(View parent, int gravity, int x, int y) 
			//parent 放置于父元素中, gravity 布局的方位, x,y 该 pop 的坐标  
			datePw.showAtLocation(tvTime, Gravity.NO_GRAVITY, 0, 0);
	}
		
	/**
	 * 隐藏掉popwindow
	 */
	private void datePopDismiss() {
		// Nulling the field after dismiss makes a second call do nothing.
		if (datePw != null) {
			datePw.dismiss();
			datePw = null;
		}
	}
	
	/**
	 * Builds and shows the date popup. The initial selection comes from a previously chosen date
	 * when isSetData is true, otherwise from today.
	 */
	@SuppressLint("InflateParams")
	public void showDatePop() {
		 inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		//获取current date的 年 月 日
		int initYear = 0;
		int initMonth = 0;
		int initDay = 0;
		
		String currentSelectYear = null;
		String currentMonth = null;
		String currentDay = null;
		//已选择日期时，拆分出年 月 日
		selectDate = tvStartTime.getText().toString();
		// A chosen date is split on "-" into year, month and day strings, in that order.
		if(isSetData){
			currentSelectYear = selectDate.split("-")[0];
			currentMonth = selectDate.split("-")[1];
			currentDay = selectDate.split("-")[2];
		}
		// The month here is zero-based, as Calendar.MONTH gives it, while the day is one-based.
		int [] time = getCurrentYear();
		initYear = time[0];
		initMonth = time[1];
    	initDay = time[2];
		
    	View v = inflater.inflate(R.layout.date_week_selecor, null);
		year = (WheelView) v.findViewById(R.id.year);
		month = (WheelView) v.findViewById(R.id.month);
		day = (WheelView) v.findViewById(R.id.day);
		tv_week_show = (TextView) v.findViewById(R.id.tv_week_show);
		//显示星期
		String week = DateUtil.getWeek("周",currentSelectYear+ "-" + currentMonth + "-" + currentDay);
		tv_week_show.setText(week);
		//配置年份数据
		List<String> aa = new ArrayList<String>();
    	//获取当前的系统时间
    	int currentYear= BaseApplication.getInstance().getCurrentYear();
        // Offers five years, from currentYear to currentYear + 4; the wheel is cyclic, so it wraps
        // around.
        for(int i= currentYear; i < currentYear+5; i++){
            aa.add(String.valueOf(i));
        }
        yearAdapter = new DataAdapter(this);
        yearAdapter.setData(aa);
        year.setViewAdapter(yearAdapter);
        year.setWheelForeground(R.drawable.test_heng);//设置选中画布的图片
        year.setWheelBackground(android.R.color.transparent);//设置非选中画布的背景颜色
        year.setShadowColor(0x88ffffff, 0x88ffffff, 0x88ffffff);//设置阴影的颜色 从上至下
        year.setCyclic(true);
        //设置默认选中当前的日期
        if(currentSelectYear!=null){
        	// A stored year equal to the current year selects index 0; any other stored year
        	// selects its offset from the current year.
        	if(currentYear == Integer.parseInt(currentSelectYear)){
        		year.setCurrentItem(0);
        	}else{
        		year.setCurrentItem(Integer.parseInt(currentSelectYear) - currentYear);
        	}
        }else{
        	// With no stored date the index is currentYear minus the Calendar year, which is 0
        	// when both give the same year.
        	year.setCurrentItem(currentYear-initYear);
        }
        
        year.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                //选中2月时，按是否闰年重设天数
                if(month.getCurrentItem()==1){
                    // Only February (month index 1) is rebuilt on a year change; the year is
                    // re-read from the wheel text because the wheel holds strings.
                    int currentYear = Integer.parseInt(yearAdapter.getItemText(year.getCurrentItem()).toString());
                    // Gregorian leap rule: divisible by 4 but not by 100, or divisible by 400. A
                    // leap year gets 29 days (loop end 30 exclusive); others get 28, so a year
                    // divisible by 100 but not 400 gets 28.
                    if(currentYear % 4 == 0 && currentYear % 100 != 0 || currentYear % 400 == 0){
                        List<String> cc = new ArrayList<String>();
                        for(int i= 1; i < 30; i++){
                            cc.add(String.valueOf(i));
                        }
                        dayAdapter.setData(cc);
                        day.setViewAdapter(dayAdapter);
                    }else{
                        List<String> cc = new ArrayList<String>();
                        for(int i= 1; i < 29; i++){
                            cc.add(String.valueOf(i));
                        }
                        dayAdapter.setData(cc);
                        day.setViewAdapter(dayAdapter);
                    }
                }
            }
        });

        List<String> bb = new ArrayList<String>();
        for(int i= 1; i < 13; i++){
            bb.add(String.valueOf(i));
        }
        monthAdapter = new DataAdapter(this);
        monthAdapter.setData(bb);
        month.setViewAdapter(monthAdapter);
        month.setWheelForeground(R.drawable.test_heng);// 设置选中画布的图片
        month.setWheelBackground(android.R.color.transparent);// 设置非选中画布的背景颜色
        month.setShadowColor(0x88ffffff, 0x88ffffff, 0x88ffffff);// 设置阴影的颜色
                                                                // 从上至下
        month.setCyclic(true);
        if(currentMonth!=null){
        	//去掉开头的0
        	if(currentMonth.startsWith("0")) {
        	    // Drops one leading zero, so "07" becomes "7" and selects index 6.
        	    currentMonth = currentMonth.substring(1, 2);
        	}
        	month.setCurrentItem(Integer.parseInt(currentMonth) - 1);
        }else{
        	// initMonth is already zero-based, so it is used as the index directly.
        	month.setCurrentItem(initMonth);
        }

        month.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Indices 3, 5, 8 and 10 are April, June, September and November and get 30 days;
                // index 1 is February; every other month gets 31.
                if(month.getCurrentItem() == 3 || month.getCurrentItem() == 5 ||month.getCurrentItem() == 8 || month.getCurrentItem() == 10 ){
                    List<String> cc = new ArrayList<String>();
                    for(int i= 1; i < 31; i++){
                        cc.add(String.valueOf(i));
                    }
                    dayAdapter.setData(cc);
                    day.setViewAdapter(dayAdapter);
                }else if(month.getCurrentItem() == 1){
                    int currentYear = Integer.parseInt(yearAdapter.getItemText(year.getCurrentItem()).toString());
                    if(currentYear % 4 == 0 && currentYear % 100 != 0 || currentYear % 400 == 0){
                        List<String> cc = new ArrayList<String>();
                        for(int i= 1; i < 30; i++){
                            cc.add(String.valueOf(i));
                        }
                        dayAdapter.setData(cc);
                        day.setViewAdapter(dayAdapter);
                    }else{
                        List<String> cc = new ArrayList<String>();
                        for(int i= 1; i < 29; i++){
                            cc.add(String.valueOf(i));
                        }
                        dayAdapter.setData(cc);
                        day.setViewAdapter(dayAdapter);
                    }
                }else{
                    List<String> cc = new ArrayList<String>();
                    for(int i= 1; i < 32; i++){
                        cc.add(String.valueOf(i));
                    }
                    dayAdapter.setData(cc);
                    day.setViewAdapter(dayAdapter);
                }
                // Resets to the first day so the selection never points past the end of a
                // shortened list, e.g. when moving from day 31 into a 30-day month.
                day.setCurrentItem(0);
            }
        });

        List<String> cc = new ArrayList<String>();
        Log.e("initmonth", initMonth+"月");
        // initMonth is zero-based, so 1 is added to compare with calendar month numbers. The
        // initial day list is sized from the current month and year.
        if(initMonth+1 == 4 || initMonth+1 == 6 || initMonth+1 == 9 || initMonth+1 == 11){
            for(int i= 1; i < 31; i++){
                cc.add(String.valueOf(i));
            }
        }else if(initMonth+1 == 2){
            for(int i= 1; i < ((initYear % 4 == 0 && initYear % 100 != 0 || initYear % 400 == 0) ? 30 : 29); i++){
                cc.add(String.valueOf(i));
            }
        }else{
            for(int i= 1; i < 32; i++){
                cc.add(String.valueOf(i));
            }
        }
        dayAdapter = new DataAdapter(this);
        dayAdapter.setData(cc);
        day.setViewAdapter(dayAdapter);
        day.setWheelForeground(R.drawable.test_heng);// 设置选中画布的图片
        day.setWheelBackground(android.R.color.transparent);// 设置非选中画布的背景颜色
        day.setShadowColor(0x88ffffff, 0x88ffffff, 0x88ffffff);// 设置阴影的颜色
                                                                // 从上至下
        day.setCyclic(true);
        if(currentDay!=null){
        	if(currentDay.startsWith("0")) {
        		currentDay = currentDay.substring(1, 2);
        	}
        	// Day strings start at "1", so day n is at index n - 1.
        	day.setCurrentItem(Integer.parseInt(currentDay) - 1);
        }else{
        	day.setCurrentItem(initDay - 1);
        }
        
		TextView cancel = (TextView) v.findViewById(R.id.date_cancel);
		TextView sure = (TextView) v.findViewById(R.id.date_sure);
		
		cancel.setOnClickListener(this);
		sure.setOnClickListener(this);
		
		//showAtLocation(View parent, int gravity, int x, int y) 
		//parent 放置于父元素中, gravity 布局的方位, x,y 该 pop 的坐标  
		datePw = new PopupWindow(v, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		datePw.showAtLocation(tvTitle, Gravity.NO_GRAVITY, 0, 0);
		// The activity itself is added as a further listener on each date wheel; its onChanged
		// refreshes the weekday label.
		year.addChangingListener(this);
        month.addChangingListener(this);
        day.addChangingListener(this);
	}
	
	/**
	 * 取消
	 */
	private void dismissDateWindow() {
		// Has the same effect as datePopDismiss; either one closes whichever popup datePw holds.
		if (datePw != null) {
			datePw.dismiss();
			datePw = null;
		}
		
	}
	
	@Override
	public void onChanged(WheelView view, int oldwheel, int newwheel) {
		// All three date wheels trigger the same weekday refresh; any other view id is ignored.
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
	
	private void  showWeek(){
		// The texts are joined unpadded as year-month-day, so month "3" and day "7" end in "-3-7",
		// and passed to DateUtil.getWeek with the prefix "周".
		String nian = yearAdapter.getItemText(year.getCurrentItem()).toString();
		String yue = monthAdapter.getItemText(month.getCurrentItem()).toString();
		String ri  = dayAdapter.getItemText(day.getCurrentItem()).toString();
		String week = DateUtil.getWeek("周",nian+ "-" + yue + "-" + ri);
		tv_week_show.setText(week);
	}

	/**
	 * 获取当前的 年月日
	 * @return 年、月(从0开始)、日
	 */
	private int [] getCurrentYear() {
    	// Returns {year, zero-based month, day of month} from the default Calendar, so January is
    	// 0.
    	Calendar cal = Calendar.getInstance();
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH);
            int day = cal.get(Calendar.DAY_OF_MONTH);
            int [] time  = {year,month,day};
          return time;
      }
}
