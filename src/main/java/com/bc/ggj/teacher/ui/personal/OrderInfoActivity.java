/*
 * Shows the details of one order to a teacher and offers call, message and course-detail actions.
 * onCreate only binds views and reads the order id. onResume calls initGetIntent, which fetches
 * the order and fills the views in its success callback, so the data is reloaded every time the
 * screen returns to the front. That callback also stores the parent contact, IM and course fields
 * that onClick later puts into the dial, chat and course-detail intents. isNull turns missing
 * strings into empty text before they are displayed.
 */
package com.bc.ggj.teacher.ui.personal;

import android.app.ActionBar;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.adapter.OrderInfoAdapter;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.base.URLConfig;
import com.bc.ggj.teacher.chat.chatui.activity.ChatActivity;
import com.bc.ggj.teacher.model.Order;
import com.bc.ggj.teacher.model.StudentCourseCalendar;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.bc.ggj.teacher.ui.course.CourseDetailActivity;
import com.bc.ggj.teacher.util.DateUtil;
import com.bc.ggj.teacher.volley.VolleyInterface;
import com.bc.ggj.teacher.volley.VolleyRequest;
import com.bc.ggj.teacher.widget.ListViewItemHeight;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class OrderInfoActivity extends BaseActivity implements  View.OnClickListener{
	private ImageView back;
	private TextView title, right;
	private LinearLayout llCallNow, llChatOnline;//立即通话,在线留言
	private RelativeLayout rlCourseInfo;//课程信息
	private ScrollView scrollView;
	private ListView listCourse;//课程列表
	private LayoutInflater inflater;
	private TextView tvCourseName,tvCourseTime,tvTotalPrica,tvElsePrice,
		tvHaveGet,tvOrderState,tvPayTime,tvStuName,tvStuAge,tvParentName,
		tvParentRelation,tvParentTEL,tv_no_money;
	private OrderInfoAdapter mAdapter;
	/**
	 * Filled by the success callback in initGetIntent and read by onClick, so they hold the values
	 * from the last successful load.
	 */
	private String orderId,parentTel,parentIm,parentNickname,parentPortait,
		courseId;
	private View loadingView;
	String[] array = new String[] {"小班","中班", "大班","小学","初中", "高中", "成人"};
	List<StudentCourseCalendar> mlist = new ArrayList<StudentCourseCalendar>();
	/**
	 * Starts as "" and is replaced by the order's numeric state on a successful load; onClick
	 * passes it on to the course detail screen.
	 */
	private String stateId ="";
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.order_info);
		// The id arrives as an int extra and is kept as a string for the URL; when the extra is
		// absent, the default -99 becomes "-99".
		orderId = getIntent().getIntExtra("orderId",-99)+"";
		initView();
	}
	/**
	 * Installs a custom action bar whose back button is handled by onClick, looks up the content
	 * views and binds the adapter to mlist, the same list object the success callback later
	 * refills; no request is sent here.
	 */
	private void initView() {
		inflater = BaseApplication.getLayoutInflater();
		View actionbarview = inflater.inflate(R.layout.actionbar_base, null);
		getActionBar().setCustomView(actionbarview,
				new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		title = (TextView) actionbarview.findViewById(R.id.title);
		title.setText("订单详情");
		back = (ImageView) actionbarview.findViewById(R.id.back);
		back.setOnClickListener(this);
		right = (TextView) actionbarview.findViewById(R.id.illustrate);
		right.setVisibility(View.GONE);
		tvCourseName = (TextView)findViewById(R.id.order_info_tv_courseName);
		tvCourseTime = (TextView)findViewById(R.id.order_info_tv_scheduleDescription);
		tvElsePrice = (TextView)findViewById(R.id.order_info_tv_else_money);
		tvHaveGet = (TextView)findViewById(R.id.order_info_tv_have_money);
		tvOrderState = (TextView)findViewById(R.id.order_info_tv_comment_state);
		tvParentName = (TextView)findViewById(R.id.order_info_tv_pare_name);
		tvParentRelation = (TextView)findViewById(R.id.order_info_tv_poistion);
		tvParentTEL = (TextView)findViewById(R.id.order_info_tv_poistion_tel);
		tvPayTime = (TextView)findViewById(R.id.order_info_tv_suss_time);
		tvStuAge = (TextView)findViewById(R.id.order_info_tv_stu_age);
		tvStuName = (TextView)findViewById(R.id.order_info_tv_stu_name);
		tvTotalPrica = (TextView)findViewById(R.id.order_info_tv_total_money);
		llCallNow = (LinearLayout)findViewById(R.id.order_info_ll_callnow);
		llChatOnline = (LinearLayout)findViewById(R.id.order_info_ll_chatonline);
		rlCourseInfo = (RelativeLayout)findViewById(R.id.order_info_rl_courseInfo);
		listCourse = (ListView)findViewById(R.id.order_info_list);
		mAdapter = new OrderInfoAdapter(OrderInfoActivity.this, mlist);
		listCourse.setAdapter(mAdapter);
		loadingView = (View)findViewById(R.id.order_loading_view);
		scrollView = (ScrollView)findViewById(R.id.order_scrollview);
		tv_no_money = (TextView)findViewById(R.id.tv_no_money);
		initClickListener();
	}
	/**
	 * Sends a GET to /order/getOrderByTeacher/{orderId} with the tag getOrderByTeacher; the
	 * loading view stays visible until one of the two callbacks hides it.
	 */
	private void initGetIntent(){
		loadingView.setVisibility(View.VISIBLE);
		String url = URLConfig.BASEADDRESS+"/order/getOrderByTeacher/%s";
		VolleyRequest.RequestGet(mContext, String.format(url, orderId), "getOrderByTeacher", 
				new VolleyInterface(mContext, VolleyInterface.mListener, VolleyInterface.mErrorListener) {
			
			@Override
			public void onMySuccess(String result) {
				loadingView.setVisibility(View.GONE);
				// Any body containing the text errorId is parsed as an error object; errorId -6
				// shows the no-order prompt and any other id shows a generic server-error prompt,
				// leaving the views unchanged.
				if(result.contains("errorId")){
					com.bc.ggj.teacher.model.Error error= new Gson()
						.fromJson(result, com.bc.ggj.teacher.model.Error.class);
					if(error.getErrorId().equals("-6")){
						BaseApplication.showPormpt("无订单数据");
					}else{
						BaseApplication.showPormpt("服务器未知异常");
					}
				}else{
					Order orderInfo = new Gson().fromJson(result, Order.class);
					DecimalFormat df2 = new DecimalFormat("#0.00");
					if(orderInfo != null){
						parentTel = isNull(orderInfo.getContactPhone());
						parentIm = isNull(orderInfo.getParentImUserName());
						parentPortait = isNull(orderInfo.getParentPortrait());
						parentNickname = isNull(orderInfo.getParentNickName());
						courseId = String.valueOf(orderInfo.getCourseId());
						stateId = String.valueOf(orderInfo.getState());
						tvCourseName.setText(isNull(orderInfo.getCourseName()));
						// classType 1 shows the server's schedule text and classType 2 builds the
						// text from the start time; any other value leaves the field as it was.
						if(orderInfo.getClassType() == 1){
							tvCourseTime.setText(isNull(orderInfo.getScheduleDescription()));
						}else if(orderInfo.getClassType() == 2){
							String time = DateUtil.gettimeHHMMss(orderInfo.getCourseStartTime()+"");
							// The last eight characters of the formatted time are taken as the
							// clock part and removed from the string. The trimmed remainder is the
							// date part, which DateUtil.getWeek receives with the prefix 周. The
							// field then shows date, weekday and clock separated by spaces.
							String ttt = time.substring(time.length()- 8, time.length());
							String comment = time.replace(ttt, "");
							String week = DateUtil.getWeek("周", comment.trim());
							tvCourseTime.setText(comment.trim()+" "+week.trim()+" "+ttt);
						}
						// Amounts arrive as integers in hundredths and are scaled by 0.01 and
						// formatted with two decimals, so 12345 shows as 123.45 and 5 as 0.05.
						tvTotalPrica.setText(isNull(String.valueOf
								(df2.format(orderInfo.getTotalPrice()*0.01))));
						tvElsePrice.setText(isNull(String.valueOf
								(df2.format(orderInfo.getRemainAmount().intValue()*0.01))));
						tvHaveGet.setText(isNull(String.valueOf
								(df2.format(orderInfo.getReceiptAmount().intValue()*0.01))));
						int nowYear = Calendar.getInstance().get(Calendar.YEAR);
						int stuAge = 0;
						// Only calendar years are compared, so the birthday's position within the
						// year has no effect on the age shown.
						stuAge = nowYear - orderInfo.getStudentBirthYear();
						tvStuAge.setText(String.valueOf(stuAge));
						// Gender 1 gets the male badge background; every other value, including 0,
						// gets the female one.
						if(orderInfo.getStudentGender() == 1){
							tvStuAge.setBackgroundResource(R.drawable.order_info_man);
						}else{
							tvStuAge.setBackgroundResource(R.drawable.order_info_women);
						}
						tvStuName.setText(isNull(orderInfo.getStudentName()));
						tvParentName.setText(isNull(orderInfo.getContactName()));
						tvParentTEL.setText(isNull(orderInfo.getContactPhone()));
						// A missing paid time shows 未支付 in place of a formatted time.
						if(orderInfo.getPaidTime() == null){
							tvPayTime.setText("未支付");
						}else{
							tvPayTime.setText(isNull(DateUtil.gettimeHHmmss
									(String.valueOf(orderInfo.getPaidTime()))));
						}
						
						// Only states 2, 3, 4 and 9 set a label and colour; any other state leaves
						// whatever text the state view already holds.
						switch (orderInfo.getState()) {
							case 2:
								tvOrderState.setText("上课中");
								tvOrderState.setTextColor(getResources().getColor(R.color.font_light_black));
							break;
							case 3:
								tvOrderState.setText("待评价");
								tvOrderState.setTextColor(getResources().getColor(R.color.font_light_black));
							break;
							case 4:
								tvOrderState.setText("已结束");
								tvOrderState.setTextColor(getResources().getColor(R.color.font_light_black));
							break;
							case 9:
								tvOrderState.setText("已取消");
								tvOrderState.setTextColor(getResources().getColor(R.color.font_light_black));
							break;

						}
						// Clearing and refilling mlist keeps the list object the adapter was built
						// with, so each reload in onResume replaces the rows instead of appending
						// to them.
						mlist.clear();
						mlist.addAll(orderInfo.getStudentCourseCalendars());
						if(mlist == null || mlist.size() ==0){
							tv_no_money.setVisibility(View.VISIBLE);
						}else{
							tv_no_money.setVisibility(View.GONE);
						}
						mAdapter.notifyDataSetChanged();
						// The list height is adjusted after the adapter has been notified, and the
						// scroll view is then moved back near its top.
						ListViewItemHeight.setListViewHeightBasedOnChildren(listCourse);
						scrollView.smoothScrollTo(0, 10);
					}
				}
			}
			@Override
			public void onMyError(VolleyError arg0) {
				loadingView.setVisibility(View.GONE);
				
			}
		});
	}
	private void initClickListener(){
		llCallNow.setOnClickListener(this);
		llChatOnline.setOnClickListener(this);
		rlCourseInfo.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			OrderInfoActivity.this.finish();
			break;
		case R.id.order_info_ll_chatonline://在线留言
			Intent intent = new Intent(OrderInfoActivity.this, ChatActivity.class);
			intent.putExtra("userId", parentIm);
			intent.putExtra("receiverName", parentNickname);
			intent.putExtra("receiverPortrait", parentPortait);
			intent.putExtra("chatType", 1);//单聊
			startActivity(intent);
			break;
		case R.id.order_info_ll_callnow://立即通话
			Intent phone = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+parentTel));
			startActivity(phone);
			break;
		case R.id.order_info_rl_courseInfo:
			Intent intent2 = new Intent(OrderInfoActivity.this, CourseDetailActivity.class);
			intent2.putExtra("courseid", courseId);
			intent2.putExtra("state", stateId);
			startActivity(intent2);
			break;
		}
	}
	
	/**
	 * Returns "" for null, for the literal text "null" and for an empty string, and returns the
	 * input unchanged otherwise, so a missing field appears as blank text rather than the word
	 * null.
	 */
	private String isNull(String temp){
		String result = "";
		if(temp == null || "null".equals(temp) || temp.length() == 0){
			return result;
		}else{
			return temp;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		initGetIntent();
	}

}
