/*
 * Shows the signed-in teacher's courses in a pull-to-refresh list that loads more rows on its own,
 * fetching them from a POST endpoint ten at a time. onCreate reads the Teacher object from shared
 * preferences, then initData sends two independent requests: one for the teacher's data-integrity
 * status and one for page 1 of the courses. A course response replaces the list on page 1 and
 * appends to it on later pages, and the error path steps pageNo back. The add button opens the
 * release-course screen only once the status is nonzero, and a successful return reloads from page
 * 1.
 */
package com.bc.ggj.teacher.ui.course;

import android.content.Context;
import android.content.Intent;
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
 * 讲师的课程列表
 */
public class CourseAllActivity extends BaseChatActivity implements View.OnClickListener, AdapterView.OnItemClickListener, CustomListView.OnLoadMoreListener, CustomListView.OnRefreshListener {
	
	private Context mContext = null;
	private CustomListView clvCourse;
	private CurriculumAdapter mCurriculumAdapter;//课程列表 适配器
	/**
	 * Sent as the "state" parameter of every list request; nothing in this class changes it.
	 */
	private int searchState = -99;//查询的课程状态
	/**
	 * The page the next list request asks for; onLoadMore raises it before the request, and the
	 * error listener lowers it again.
	 */
	private int pageNo = 1;
	private int pageSize = 10;
	/**
	 * Total number of courses reported by the last successful response; onLoadMore compares it
	 * with the rows already loaded.
	 */
	private int totalCount = 0;
	private List<CourseData> courseDataList = new ArrayList<CourseData>();
	private View loadingView;
	/**
	 * Filled in only by the getState response, so until that arrives, or if it fails, the add
	 * button shows the prompt instead of opening the release screen.
	 */
	private int state = 0;//默认信息不完整 1信息完整
	Teacher teacher;
	RequestQueue mRequestQueue;
	TextView tvNodata;
	String teacherId;
	public static final int RELEASE_COURSE = 12321;
	/**
	 * Static reference set in onCreate, so other code can reach this screen, for example to call
	 * onInitRefresh.
	 */
	public static CourseAllActivity instance;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_all_layout);
		instance = this;
		mContext = CourseAllActivity.this;
		mRequestQueue = Volley.newRequestQueue(mContext);
		// Must not be null: both getState and the list request's parameters call
		// teacher.getTeacherId().
		teacher = (Teacher) CustomSharedPref.getObj(mContext, "teacherBean");
		initView();
		initData();
	}

	private void initView() {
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

	private void initData() {
		// Both requests go into the same queue without waiting for each other, so the status may
		// arrive before or after the first page.
		getState();
		pageNo = 1;
		getCourseDataList();
	}
	
	/**
	 * 获取讲师信息完整状态
	 */
	private void getState() {
		String baseUrl = URLConfig.baseUrl + "getTeacherStatNum/%s";
		StringRequest stringRequest = new StringRequest(String.format(baseUrl, teacher.getTeacherId()), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.i("course", "json=" + response);
				TeacherStatNum result = new Gson().fromJson(response, TeacherStatNum.class);
				// The error listener below is empty, so a failed lookup leaves state at its
				// previous value.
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
		// Only a result from the release screen started in onClick, and only RESULT_OK, triggers a
		// reload; initData also asks for the status again.
		if (requestCode == RELEASE_COURSE && resultCode == RESULT_OK) {
			initData();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_add:
			if (state == 0) {
				BaseApplication.showPormpt("请先完善信息");
				return;
			} else {
				Intent intent = new Intent(mContext, ReleaseCourseActvity.class);//发布课程页面
				startActivityForResult(intent, RELEASE_COURSE);
			}
			break;
		}
	}

	
	/**
	 * 进入课程详情
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(mContext, CourseDetailActivity.class);
		// The list's positions start one above the course indexes, so position 1 opens
		// courseDataList.get(0).
		intent.putExtra("courseid", courseDataList.get(position - 1).getCourseId());
		intent.putExtra("state", courseDataList.get(position - 1).getState());
		startActivity(intent);
	}

	private void getCourseDataList() {
		String url = URLConfig.courseBaseUrl + "listCoursesOfTeacherV2";
		Log.i("course", "url=" + url);
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.i("course", "json=" + response);
				if (response != null) {
					CourseList data = new Gson().fromJson(response, CourseList.class);
					if (data != null) {
						totalCount = data.getTotalCount();
						List<CourseData> dataList = data.getData();

						if (dataList != null && dataList.size() > 0) {
							tvNodata.setVisibility(View.GONE);
							// Page 1 replaces the rows only when new data arrives, so a refresh
							// keeps the old rows on screen until then.
							if (pageNo == 1) {
								courseDataList.clear();
							}
							courseDataList.addAll(dataList);
						} else {
							// An empty page shows the no-data text only when the adapter has
							// nothing at all; an empty later page leaves the loaded rows visible.
							if (mCurriculumAdapter.getDataList().size() > 0) {
								tvNodata.setVisibility(View.GONE);
							} else {
								tvNodata.setVisibility(View.VISIBLE);
							}
						}
						mCurriculumAdapter.notifyDataSetChanged();
					}
				}
				// Runs for every successful response, including one with no usable data, so the
				// loading view and both list indicators always finish.
				loadingView.setVisibility(View.GONE);
				clvCourse.onRefreshComplete();
				clvCourse.onLoadMoreComplete();
			}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Undoes the increment from onLoadMore, so the next load-more asks for the same
				// page again; page 1 is never lowered.
				if (pageNo > 1) {
					pageNo--;
				}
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
				// classType comes from the static HomeCourseManagerActivity.instance, so that
				// field must be set before any list request is built.
				map.put("classType",HomeCourseManagerActivity.instance.classType+"");
				return map;
			};
		};
		mRequestQueue.add(stringRequest);
	}

	@Override
	public void onLoadMore() {
		// Counts pages of ten with ceiling division: 25 loaded rows give 2 + 1 = 3 pages, and
		// totalCount 30 gives totalPage 3, so 3 + 1 <= 3 fails and the list reports no more; with
		// 20 rows the check passes and page 3 is fetched.
		int currentPage = (courseDataList.size() / 10) + (courseDataList.size() % 10 > 0 ? 1 : 0);
		int totalPage = (totalCount / 10) + (totalCount % 10 > 0 ? 1 : 0);
		if (currentPage + 1 <= totalPage) {
			pageNo++;
			getCourseDataList();
		} else {
			clvCourse.onNoLoadMore();
		}
	}

	@Override
	public void onRefresh() {
		// Resets to the first page; the old rows stay until the response replaces them.
		pageNo = 1;
		getCourseDataList();
	}
	
	public void onInitRefresh(){
		onRefresh();
	}
	
}
