/*
 * Shows one lesson of a course to the teacher: course name, week description, lesson time, student
 * count and a student list, with links to the course details and to lesson choosing for adjusting
 * or roll call. onCreate reads a CourseLesson from the intent, binds the views, then posts its
 * lessonId to the server. The reply replaces courseLesson, and initData fills the views from it.
 * The activity registers itself with ActivityStack, and both back paths close through that stack
 * instead of calling finish().
 */
package com.bc.ggj.teacher.ui.lesson;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.adapter.AdjustStudentAdapter;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.base.URLConfig;
import com.bc.ggj.teacher.model.CourseLesson;
import com.bc.ggj.teacher.model.StudentCourseCalendar;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.bc.ggj.teacher.ui.course.ChooseCourseLessonActivity;
import com.bc.ggj.teacher.ui.course.CourseDetailActivity;
import com.bc.ggj.teacher.util.ActivityStack;
import com.bc.ggj.teacher.util.StringUtil;
import com.bc.ggj.teacher.widget.MyListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseDailyDetailActivity extends BaseActivity implements View.OnClickListener{
	private CourseLesson courseLesson;
	private MyListView mlvStudent;
	private LinearLayout llCourseInfo;
	private AdjustStudentAdapter mAdapter;
	private RequestQueue queue;
	private TextView tvNamed;
	private TextView tvAdujust;
	private TextView tvCourseName;
	private TextView tvCourseWeeks;
	private TextView tvCourseTime;
	private TextView tvStudentNum;
	/**
	 * Backing list handed to AdjustStudentAdapter in initView; it is filled in place, so the
	 * adapter keeps working on this same list instance.
	 */
	private List<StudentCourseCalendar> list = new ArrayList<StudentCourseCalendar>();
	private String courseTime = "";//上课时间（day+weekday+startTime）
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        queue = Volley.newRequestQueue(this);
        setContentView(R.layout.activity_course_daily_detail);
        // getParams reads lessonId from this object when the request is sent, so the extra has to
        // be read before getAllData runs.
        courseLesson = (CourseLesson) getIntent().getSerializableExtra("courseLesson");
		ActivityStack.instance.adjustActivity(this);//把这个Activity压入栈中
        // initView must come before getAllData, because initData, called from the response
        // callback, writes to the views and to mAdapter that initView creates.
        initView();
        getAllData();
    }
    
    private void getAllData() {
		final Dialog dialog = BaseApplication.customDialog(mContext, "数据加载中");
		dialog.show();

		String url = URLConfig.BASEADDRESS+"/course/getCourseLessonById";
		// On a network failure the error listener closes the loading dialog.
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>(){
	            @Override
	            public void onResponse(String response) {
	    			dialog.dismiss();
	            	// A reply body containing "errorId" counts as a server error: nothing is
	            	// parsed and the views keep their layout defaults.
	            	if(!response.contains("errorId")){
	            		// Replaces the CourseLesson from the intent, so later clicks use the
	            		// course id from the server reply.
	            		courseLesson = new Gson().fromJson(response, CourseLesson.class);
		            	initData();
	            	}
	            	
	            }
	        }, new Response.ErrorListener() {
	            @Override
	            public void onErrorResponse(VolleyError error) {
	            	dialog.dismiss();
	            }
	        })
	    {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String ,String> map = new HashMap<String, String>();
				map.put("lessonId", courseLesson.getLessonId()+"");
				return map;
			}
	    };
	    queue.add(stringRequest);
	}
    
    private void initData() {
    	if(!StringUtil.isEmpty(courseLesson.getCourseName()))tvCourseName.setText(courseLesson.getCourseName());//课程名称
    	if(!StringUtil.isEmpty(courseLesson.getScheduleDescription()))tvCourseWeeks.setText(courseLesson.getScheduleDescription());//周数描述
    	// courseTime is built from the day, then two spaces, "周" and the weekday, then a space and
    	// the start time, skipping empty parts; e.g. weekday "三" and start "09:00" append "  周三
    	// 09:00" after the day.
    	if(!StringUtil.isEmpty(courseLesson.getDay()))courseTime = courseLesson.getDay();
    	if(!StringUtil.isEmpty(courseLesson.getWeekday()))courseTime += "  周"+courseLesson.getWeekday();
    	if(!StringUtil.isEmpty(courseLesson.getStartTime()))courseTime += " "+courseLesson.getStartTime();//上课时间
    	// Appends instead of replacing; the list starts empty and getAllData is only called from
    	// onCreate, so this runs at most once.
    	list.addAll(courseLesson.getListStudentCourseCalendars());
    	mAdapter.notifyDataSetChanged();
    	tvCourseTime.setText(courseTime);
    	tvStudentNum.setText("共"+courseLesson.getStudentNum()+"人");//学生人数
    }
    
    private void initView() {
    	initTopBar();
    	centerTV.setText("课程信息");
    	leftTV.setOnClickListener(this);
    	
    	tvAdujust = (TextView) findViewById(R.id.tvAdujust);
    	tvNamed = (TextView) findViewById(R.id.tvNamed);
    	tvCourseName = (TextView) findViewById(R.id.tvCourseName);
    	tvCourseWeeks = (TextView) findViewById(R.id.tvCourseWeeks);
    	tvCourseTime = (TextView) findViewById(R.id.tvCourseTime);
    	tvStudentNum = (TextView) findViewById(R.id.tvStudentNum);
    	llCourseInfo = (LinearLayout) findViewById(R.id.llCourseInfo);
    	mlvStudent = (MyListView) findViewById(R.id.mlvStudent);
    	mAdapter = new AdjustStudentAdapter(this, list);
        mlvStudent.setAdapter(mAdapter);
        llCourseInfo.setOnClickListener(this);
        tvAdujust.setOnClickListener(this);
        tvNamed.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View view) {
    	switch (view.getId()) {
		// The back button and the hardware back key both close through ActivityStack, the stack
		// this activity joined in onCreate.
		case R.id.back:
			ActivityStack.instance.finishAdjustActivities();
			break;
		case R.id.llCourseInfo:
			Intent intent = new Intent(CourseDailyDetailActivity.this, CourseDetailActivity.class);
			intent.putExtra("courseid", courseLesson.getCourseId()+"");
			intent.putExtra("state", "100");
			startActivity(intent);
			break;

		// Adjusting and roll call open the same ChooseCourseLessonActivity with the course id; the
		// boolean "tag" extra is true for tvAdujust and false for tvNamed.
		case R.id.tvAdujust:
			Intent change = new Intent(this, ChooseCourseLessonActivity.class);
			change.putExtra("courseId", courseLesson.getCourseId()+"");
			change.putExtra("tag", true);
			startActivity(change);
			break;

		case R.id.tvNamed:
			Intent named = new Intent(this, ChooseCourseLessonActivity.class);
			named.putExtra("courseId", courseLesson.getCourseId()+"");
			named.putExtra("tag", false);
			startActivity(named);
			break;
		}
    }
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the default finish does not run; other keys go
		// to the base handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ActivityStack.instance.finishAdjustActivities();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
