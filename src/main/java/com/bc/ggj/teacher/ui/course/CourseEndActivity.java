/*
 * Shows a paged, pull-to-refresh list of the teacher's courses, fetched by POST with this screen's
 * fixed state filter and the class type read from HomeCourseManagerActivity's static instance.
 * onCreate wires the list, then initData requests page 1 and, separately, the teacher's
 * data-integrity value. Each response either replaces the held items (page 1) or appends to them.
 * onLoadMore picks the next page from the item count and the server total. Tapping an item opens
 * the course details, and a successful return from the release screen reloads from page 1.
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
 * 结束班
 *
 */
public class CourseEndActivity extends BaseChatActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		CustomListView.OnLoadMoreListener, CustomListView.OnRefreshListener {
	private Context mContext = null;
	TextView tvNodata;
	private CustomListView clvCourse;
	private CurriculumAdapter mCurriculumAdapter;

	/**
	 * Sent as the "state" form field of every list request and never changed here.
	 */
	private int searchState = 13;
	/**
	 * Page sent by the next getCourseDataList call: initData and onRefresh reset it to 1, and
	 * onLoadMore advances it.
	 */
	private int pageNo = 1;
	private int pageSize = 10;
	/**
	 * Server total for the current filter, replaced on each parsed response and read by
	 * onLoadMore; it is 0 until the first response arrives.
	 */
	private int totalCount = 0;

	private SharedPreferences mShare;
	Teacher teacher;
	RequestQueue mRequestQueue;
	private List<CourseData> courseDataList = new ArrayList<CourseData>();
	private View loadingView;

	public static final int RELEASE_COURSE = 12321;
	/**
	 * Holds getDataIntegrity from getTeacherStatNum. It stays 0 until that request succeeds, and
	 * while it is 0 the add button only shows a prompt.
	 */
	private int state = 0;
	public static CourseEndActivity instance;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_all_layout);
		instance = this;
		mContext = this;
		mRequestQueue = Volley.newRequestQueue(this);
		mShare = BaseApplication.getSharedPreferences();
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

	/**
	 * Two independent requests start here, so the list and the integrity value may arrive in
	 * either order.
	 */
	private void initData() {
		pageNo = 1;
		getCourseDataList();
		getState();
	}

	private void getState() {
		String url = URLConfig.baseUrl + "getTeacherStatNum/%s";
		String teacherId = mShare.getString(BaseApplication.TEACHERID, null);
		StringRequest stringRequest = new StringRequest(String.format(url, teacherId), new Response.Listener<String>() {
			@Override
			public void onResponse(String json) {
				Log.i("zcx", "json=" + json);
				TeacherStatNum result = new Gson().fromJson(json, TeacherStatNum.class);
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
		// Reloads only when the release screen, started with this request code, returns RESULT_OK.
		if (requestCode == RELEASE_COURSE && resultCode == RESULT_OK) {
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
				startActivityForResult(intent, RELEASE_COURSE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The click position is one ahead of the data index, so position 1 opens the first entry
		// of courseDataList.
		String course_id = courseDataList.get(position - 1).getCourseId();
		String state = courseDataList.get(position - 1).getState();
		startCourseDetail(course_id, state);
	}

	/**
	 * 点击item进入详情
	 */
	public void startCourseDetail(String courseId, String state) {
		Intent intent = new Intent(mContext, CourseDetailActivity.class);
		intent.putExtra("courseid", courseId);
		intent.putExtra("state", state);
		startActivity(intent);
	}

	private void getCourseDataList() {
		String url = URLConfig.courseBaseUrl + "listCoursesOfTeacherV2";
		Log.i("zcx", "url=" + url);
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String json) {
				Log.i("zcx", "json=" + json);
				if (json != null) {
					CourseList data = new Gson().fromJson(json, CourseList.class);
					if (data != null) {
						totalCount = data.getTotalCount();
						List<CourseData> dataList = data.getData();
						if (dataList != null && dataList.size() > 0) {
							tvNodata.setVisibility(View.GONE);
							// Page 1 replaces the held items, so a refresh does not duplicate
							// them; later pages are appended.
							if (pageNo == 1) {
								courseDataList.clear();
							}
							courseDataList.addAll(dataList);
						} else {
							// An empty page keeps whatever is already held, and the no-data text
							// appears only when nothing is held.
							if (mCurriculumAdapter.getDataList().size() > 0) {
								tvNodata.setVisibility(View.GONE);
							} else {
								tvNodata.setVisibility(View.VISIBLE);
							}
						}
						mCurriculumAdapter.notifyDataSetChanged();
					}
				}
				// Runs after any response that is null or parses, ending the loading view and both
				// list animations.
				loadingView.setVisibility(View.GONE);
				clvCourse.onRefreshComplete();
				clvCourse.onLoadMoreComplete();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// On failure the held items stay, and the refresh and load-more states end so the
				// user can pull again.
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
				// Reading classType needs HomeCourseManagerActivity.instance to be set when Volley
				// builds the form body.
				map.put("classType", HomeCourseManagerActivity.instance.classType + "");
				return map;
			}
		};
		mRequestQueue.add(stringRequest);
	}

	@Override
	public void onLoadMore() {
		// Pages are counted in tens, matching pageSize. For example, 20 items held with totalCount
		// 27 gives currentPage 2 and totalPage 3, so page 3 is fetched. With 27 held, 4 exceeds 3
		// and onNoLoadMore is called.
		int currentPage = courseDataList.size() / 10 + (courseDataList.size() % 10 > 0 ? 1 : 0);
		int totalPage = totalCount / 10 + (totalCount % 10 > 0 ? 1 : 0);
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
	 * Public entry that reloads from page 1, the same as a pull-to-refresh.
	 */
	public void onInitRefresh() {
		onRefresh();
	}

}
