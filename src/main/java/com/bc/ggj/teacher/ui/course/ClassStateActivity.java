/*
 * Shows one course's lessons and their roll-call state, loaded from courseBaseUrl plus
 * getCourseLessonsOfCourse/<courseId>. The "courseid", "name" and "click" extras are read once in
 * onCreate, and the list is fetched again in every onResume. Tapping a lesson that was already
 * called opens StudentCallStateActivity with the course name, day and start time. Tapping any
 * other lesson opens NamedActivity with the lesson itself.
 */
package com.bc.ggj.teacher.ui.course;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.adapter.ClassStateAdapter;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.base.URLConfig;
import com.bc.ggj.teacher.model.CourseLesson;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.bc.ggj.teacher.ui.lesson.NamedActivity;
import com.bc.ggj.teacher.volley.VolleyInterface;
import com.bc.ggj.teacher.volley.VolleyRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 学生上课状态界面
 */
public class ClassStateActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	private ListView studentListView;							//listview for data list
	private LayoutInflater inflater;							//inflater 
	private View loadingView;									//界面开始刷新动画展示的view
	private ClassStateAdapter adapter;
	Resources res;
	private String courseId = "";								//课程id
	private String name = "";									//课程名称
	/**
	 * Taken from the "click" extra, which defaults to true; when false, initView leaves the rows
	 * without a click listener.
	 */
	private boolean tag = true;									//整体是否可以点击标志
	
	private View actionbarview;									//首行actionbar
	private TextView title;										//actionbar的title
	private TextView right;										//actionbar的右侧完成
	private TextView courseName;								//课程名称展示控件
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.class_state_activity_layout);
		// Must run before initActionBar, which uses res and inflater.
		initData();
		courseId = this.getIntent().getStringExtra("courseid");
		name = this.getIntent().getStringExtra("name");
		tag = this.getIntent().getBooleanExtra("click", true);
		initActionBar();
		initView();	
	}

	@Override
	protected void onResume(){
		super.onResume();
		// Refetching on every resume makes the call state change on return from NamedActivity, for
		// example after a roll call.
		getClassState();
	}
	
	private void initData(){
		res = this.getResources();
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE) ;
	}
	
	private void initView(){
		courseName = (TextView) findViewById(R.id.course_name);
		if(name != null){
			courseName.setText(name);
		}
		studentListView = (ListView) findViewById(R.id.student_info_list);
		adapter = new ClassStateAdapter(this);
		if(tag == true){
			studentListView.setOnItemClickListener(this);
		}else{
			studentListView.setOnItemClickListener(null);
		}
		loadingView = findViewById(R.id.loading_view);
		
	}
	
	@SuppressLint("InflateParams")
	private void initActionBar(){
		actionbarview = inflater.inflate(R.layout.actionbar_base,null);
		// The custom view fills the bar. Setting DISPLAY_SHOW_CUSTOM as the only display option
		// hides the default title and home views.
		getActionBar().setCustomView(actionbarview,  
                new ActionBar.LayoutParams(  
                        ActionBar.LayoutParams.MATCH_PARENT,  
                        ActionBar.LayoutParams.MATCH_PARENT));  
        getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);  
		title = (TextView)actionbarview.findViewById(R.id.title);
		title.setText(res.getString(R.string.class_state));
		right = (TextView)actionbarview.findViewById(R.id.illustrate);
		// INVISIBLE rather than GONE keeps the button's space in the bar layout.
		right.setVisibility(View.INVISIBLE);
	}
	
	//获取课程课时列表数据
	public void getClassState(){
		// String.format puts courseId in place of %s, so courseId "12" gives
		// getCourseLessonsOfCourse/12.
		String url = URLConfig.courseBaseUrl + "getCourseLessonsOfCourse/%s";
		VolleyRequest.RequestGet(mContext,
				String.format(url, courseId),
				"getCourseLessonsOfCourse",
				new VolleyInterface(mContext, VolleyInterface.mListener, VolleyInterface.mErrorListener) {
					@Override
					public void onMySuccess(String result) {
						Log.e("wk", result);
						if (result.contains("errorId")) {
							com.bc.ggj.teacher.model.Error error = new Gson().fromJson(result, com.bc.ggj.teacher.model.Error.class);
							// Error id "-21" gets its own prompt; every other error id gets the
							// generic server-error prompt.
							if(error.getErrorId().equals("-21")){
								BaseApplication.showPormpt("暂无数据");
							}else{
								BaseApplication.showPormpt("服务器未知异常");
							}
						} else {
							List<CourseLesson> temp = new Gson().fromJson(result,new TypeToken<List<CourseLesson>>() {}.getType());
							// A JSON body of "null" parses to null, in which case the list shown
							// before stays as it is.
							if(temp != null){
								adapter.setLessonList(temp);
								// The adapter is attached only after data arrives, so the list
								// stays empty until the first successful load.
								studentListView.setAdapter(adapter);
							}
						}
					}

					@Override
					public void onMyError(VolleyError error) {
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position is used directly as an index, because this ListView has no header row.
		CourseLesson lesson = (CourseLesson) adapter.getLessonList().get(position);
		// A lesson already called shows its roll-call results; the others open the roll call.
		if (lesson.getIsCallRoll() == 1) {
			// The called-state screen is identified by course id, day and start time, not by the
			// lesson object.
			startCallStateActivity(courseId, name, lesson.getDay(), lesson.getStartTime());
			return;
		}
		Intent intent = new Intent(ClassStateActivity.this,NamedActivity.class);
		intent.putExtra("courseLesson", lesson);
		startActivity(intent);
	}
	
	private void startCallStateActivity(String courseId,String courseName,String courseDay,String startTime){
		Intent toStudentCall = new Intent(ClassStateActivity.this,StudentCallStateActivity.class);
		toStudentCall.putExtra("courseId",courseId);
		// These extra keys differ in case ("courseId" but "coursename", "courseday", "starttime"),
		// and the receiving activity must read exactly these strings.
		toStudentCall.putExtra("coursename",courseName);
		toStudentCall.putExtra("courseday",courseDay);
		toStudentCall.putExtra("starttime",startTime);
		startActivity(toStudentCall);
	}
}
