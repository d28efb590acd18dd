/*
 * Lists the teacher's courses under this screen's own state filter, in pages with pull-to-refresh
 * and automatic load-more. Course data comes from a POST that also sends the class type held by
 * HomeCourseManagerActivity's static instance. onCreate builds the list and calls initData, which
 * fetches page 1 and the teacher's integrity value at the same time. Responses fill the list given
 * to the adapter. onLoadMore derives the next page from the item count and the server total. An
 * item click opens the course details, and a successful return from the release screen starts over
 * at page 1.
 */
package com.bc.ggj.teacher.ui.course;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.adapter.CurriculumAdapter;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.base.URLConfig;
import com.bc.ggj.teacher.chat.chatui.activity.BaseChatActivity;
import com.bc.ggj.teacher.model.CourseData;
import com.bc.ggj.teacher.model.CourseList;
import com.bc.ggj.teacher.model.Teacher;
import com.bc.ggj.teacher.model.TeacherStatNum;
import com.bc.ggj.teacher.util.CustomSharedPref;
import com.bc.ggj.teacher.widget.CustomListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 进行中
 *
 */
public class CourseInclassActivity extends BaseChatActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
CustomListView.OnLoadMoreListener, CustomListView.OnRefreshListener{
	private Context mContext = null;
	TextView tvNodata;
	private CustomListView clvCourse;
	private CurriculumAdapter mCurriculumAdapter;

	/**
	 * 进行中
	 */
    private int searchState = 12;
    /**
     * Page number placed in the next request: 1 after initData or onRefresh, otherwise whatever
     * onLoadMore computed.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Last total reported by the server; 0 before any response, which makes onLoadMore report that
     * no more pages exist.
     */
    private int totalCount = 0;

	private SharedPreferences mShare;
	Teacher teacher;
	RequestQueue mRequestQueue;
	private List<CourseData> courseDataList = new ArrayList<CourseData>();
	private View loadingView;
	
	public static final int RELEASE_COURSE = 12321;
	/**
	 * Integrity value from getTeacherStatNum. The error listener leaves it at 0, and at 0 adding a
	 * course is refused with a prompt.
	 */
	private int state = 0;
	/**
	 * Assigned the latest created instance in onCreate and not cleared in this class.
	 */
	public static CourseInclassActivity instance;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_all_layout);
		instance = this;
		mContext = this;
		mRequestQueue = Volley.newRequestQueue(this);
		mShare = BaseApplication.getSharedPreferences();
		// Stored teacher object whose id becomes the teacherId form field; getState uses the id
		// string from shared preferences instead.
		teacher = (Teacher) CustomSharedPref.getObj(mContext, "teacherBean");
		initView();
		initData();
	}
	
	private void initView(){
		clvCourse = (CustomListView) findViewById(R.id.clvCourse);
		mCurriculumAdapter = new CurriculumAdapter(mContext, courseDataList);
		clvCourse.setAdapter(mCurriculumAdapter);
		clvCourse.setAutoLoadMore(true);
		clvCourse.setOnRefreshListener(this);
		clvCourse.setOnLoadListener(this);
		clvCourse.setOnItemClickListener(this);
		loadingView = findViewById(R.id.loading_view);
		tvNodata = (TextView) findViewById(R.id.tvNodata);
	}
	/**
	 * Sends the page-1 list request and the stat request back to back; neither waits for the
	 * other.
	 */
	private void initData(){
		pageNo = 1;
		getCourseDataList();
		getState();
	}
	
	private void getState(){
		String url = URLConfig.baseUrl + "getTeacherStatNum/%s";
		String teacherId  = mShare.getString(BaseApplication.TEACHERID, null);
		StringRequest stringRequest = new StringRequest(String.format(url, teacherId),
				new Response.Listener<String>() {
                    @Override
                    public void onResponse(String json) {
                    	Log.i("zcx", "json=" + json);
                		 TeacherStatNum result =new Gson().fromJson(json, TeacherStatNum.class);
                      	 // An empty error listener means a failed stat call leaves state
                      	 // unchanged.
                      	 state = result.getDataIntegrity();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
        mRequestQueue.add(stringRequest);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads only for this screen's release request code with a RESULT_OK result.
		if(requestCode == RELEASE_COURSE && resultCode == RESULT_OK){
			initData();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_add:// 添加课程
			// 完善信息
			if (state == 0) {
				BaseApplication.showPormpt("请先完善信息");
			} else {
				Intent intent = new Intent(mContext, ReleaseCourseActvity.class);
				startActivityForResult(intent , RELEASE_COURSE);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The click position is shifted down by one before indexing, so the first course sits at
		// position 1.
		String course_id = courseDataList.get(position - 1).getCourseId();
		String state = courseDataList.get(position - 1).getState();
		startCourseDetail(course_id ,state);
	}
	
	/**
	 * 点击item进入详情 
	 */
	public void startCourseDetail(String courseId , String state){
		Intent intent = new Intent(mContext , CourseDetailActivity.class);
		intent.putExtra("courseid", courseId);
		intent.putExtra("state", state);
		startActivity(intent);
	}
	
	private void getCourseDataList() {
		String url = URLConfig.courseBaseUrl + "listCoursesOfTeacherV2";
		Log.i("zcx", "url=" + url);
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,new Response.Listener<String>() {
					@Override
					public void onResponse(String json) {
						Log.i("zcx", "json=" + json);
						if (json != null) {
							CourseList data = new Gson().fromJson(json,CourseList.class);
							if (data!=null) {
								totalCount = data.getTotalCount();
								List<CourseData> dataList = data.getData();
								if(dataList!=null && dataList.size()>0){
									tvNodata.setVisibility(View.GONE);
									// A first-page response clears old items before adding new
									// ones; later pages are appended to the end.
									if(pageNo == 1){
										courseDataList.clear();
									}
									courseDataList.addAll(dataList);
								}else{
									// If the page is empty, held items remain, and the no-data
									// text is shown only when the adapter holds nothing.
									if(mCurriculumAdapter.getDataList().size()>0){
										tvNodata.setVisibility(View.GONE);
									}else{
										tvNodata.setVisibility(View.VISIBLE);
									}
								}
								mCurriculumAdapter.notifyDataSetChanged();
							}
						}
						// Reached after a null body or a parsed one, stopping the loading view and
						// ending both list animations.
						loadingView.setVisibility(View.GONE);
						clvCourse.onRefreshComplete();
						clvCourse.onLoadMoreComplete();
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A failed request keeps current items and ends the refresh and load-more states,
				// so pulling again can retry.
				mCurriculumAdapter.notifyDataSetChanged();
				loadingView.setVisibility(View.GONE);
				clvCourse.onRefreshComplete();
				clvCourse.onLoadMoreComplete();
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("teacherId", teacher.getTeacherId() + "");
				map.put("state", searchState + "");
				map.put("pageNo", pageNo + "");
				map.put("pageSize", pageSize + "");
				// This field is read from HomeCourseManagerActivity's static instance when Volley
				// builds the body, so that activity must already exist.
				map.put("classType", HomeCourseManagerActivity.instance.classType+"");
				return map;
			}
		};
		mRequestQueue.add(stringRequest);
	}
	
	@Override
	public void onLoadMore() {
		// The division by 10 matches pageSize. For example, 30 items held with totalCount 30 gives
		// currentPage 3 and totalPage 3, so no request is sent. With 13 held and a total of 25,
		// currentPage 2 leads to fetching page 3.
		int currentPage = courseDataList.size() / 10
				+ (courseDataList.size() % 10 > 0 ? 1 : 0);
		int totalPage = totalCount / 10
				+ (totalCount % 10 > 0 ? 1 : 0);
		if (currentPage + 1 <= totalPage) {
			pageNo = currentPage + 1;
			getCourseDataList();
		} else {
			clvCourse.onNoLoadMore();
		}
	}
	
	@Override
	public void onRefresh() {
		pageNo = 1;
		getCourseDataList();
	}

	/**
	 * Public way to reload from page 1, the same path as a pull-to-refresh.
	 */
	public void onInitRefresh(){
		onRefresh();
	}

}
