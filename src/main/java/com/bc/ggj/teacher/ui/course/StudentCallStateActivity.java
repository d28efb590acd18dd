/*
 * Shows the roll-call results for one lesson. It reads the course name, day, start time and id
 * from the launching intent, sets up a custom action bar and the header texts, then posts the
 * lesson keys to the server and fills a list with the parsed records. onCreate's call order
 * matters. initActionBar relies on the resources and inflater set by initData. getCall's success
 * callback relies on the adapter that initView creates.
 */
package com.bc.ggj.teacher.ui.course;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.base.URLConfig;
import com.bc.ggj.teacher.model.StudentCourseCalendar;
import com.bc.ggj.teacher.network.base.ParseData;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.bc.ggj.teacher.volley.VolleyInterface;
import com.bc.ggj.teacher.volley.VolleyRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StudentCallStateActivity extends BaseActivity{
	Resources res;
	private View actionbarview;
	private TextView title,right;
	private LayoutInflater inflater;
	private ListView lessonListView;
	private TextView lessonName,lessonDay; 
	private String courseName;
	private String courseDay,startTime,courseId;
	com.bc.ggj.teacher.adapter.StudentCallStateAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.student_call_state_layout);
		initData();
		initActionBar();
		initView();
		getCall();
	}
	/**
	 * Each extra is joined with an empty string, so an extra missing from the intent is sent as
	 * the text "null" rather than being left out of the form.
	 */
	private void getCall(){
		String url = URLConfig.BASEADDRESS + "/order/listStudentRollCallsOfLesson";
		Map<String,String> map = new HashMap<String,String>();
		map.put("courseId", courseId+"");
		map.put("day", courseDay+"");
		map.put("startTime", startTime+"");
		VolleyRequest.RequestPost(mContext, url, "listStudentRollCallsOfLesson",
				map,new VolleyInterface(mContext, VolleyInterface.mListener, VolleyInterface.mErrorListener) {
					@Override
					public void onMySuccess(String result) {
						// The list gets its adapter only here, after a non-null parse result.
						// Until a response arrives, the ListView has no adapter and shows no rows.
						List<StudentCourseCalendar> temp = ParseData.parseCallData(result);
						if(temp != null){
							adapter.setDataList(temp);
							lessonListView.setAdapter(adapter);
						}
					}
					@Override
					public void onMyError(VolleyError error) {
						
					}
		});
	}
	private void initData(){
		res = getResources();
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Intent intent = getIntent();
		if(intent != null){
			 courseName = intent.getStringExtra("coursename");
			 courseDay = intent.getStringExtra("courseday");
			 startTime = intent.getStringExtra("starttime");
			 courseId = intent.getStringExtra("courseId");
		}
	}
	/**
	 * Inflates with no parent, so the bar's size comes from the MATCH_PARENT params passed to
	 * setCustomView. The right-hand text is hidden with INVISIBLE, so it still takes up its space.
	 */
	@SuppressLint("InflateParams") 
	private void initActionBar() {
		actionbarview = inflater.inflate(R.layout.actionbar_base, null);
		getActionBar().setCustomView(actionbarview,
				new ActionBar.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT));
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		title = (TextView) actionbarview.findViewById(R.id.title);
		title.setText(res.getString(R.string.course_call));
		right = (TextView) actionbarview.findViewById(R.id.illustrate);
		right.setVisibility(View.INVISIBLE);
	}
	private void initView(){
		lessonName = (TextView) findViewById(R.id.course_name);
		lessonDay = (TextView) findViewById(R.id.courseday);
		lessonListView = (ListView) findViewById(R.id.call_state_listview);
		adapter = new com.bc.ggj.teacher.adapter.StudentCallStateAdapter(this);
		if(courseName != null)
			lessonName.setText(courseName);
		if(courseDay != null){
			// courseDay is "yyyy-MM-dd"
			String nian = courseDay.split("-")[0];
			String yue = courseDay.split("-")[1];
			String ri = courseDay.split("-")[2];
			// Needs at least three dash-separated parts, or the index lookups throw. Each part is
			// kept exactly as sent, so a day written yyyy-MM-dd keeps its leading zeros in front
			// of the year, month and day characters.
			lessonDay.setText(nian+"年"+yue+"月"+ri+"日");
		}
	}
}
