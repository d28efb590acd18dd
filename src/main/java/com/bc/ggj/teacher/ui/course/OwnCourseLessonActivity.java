/*
 * Shows the teacher's courses as a paged list with pull-to-refresh and load-more. Each page is a
 * POST carrying the teacher id, fixed state and class-type values, and the current pageNo. Each
 * response adds its rows to the list the adapter shares. Refresh resets to page 1 and clears the
 * rows first; load-more moves to the next page. Tapping a row opens OwnCourseInfoActivity for that
 * course.
 */
package com.bc.ggj.teacher.ui.course;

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
import com.bc.ggj.teacher.adapter.OwnCoueseAdapter;
import com.bc.ggj.teacher.base.URLConfig;
import com.bc.ggj.teacher.model.Course;
import com.bc.ggj.teacher.model.DataPage;
import com.bc.ggj.teacher.model.Teacher;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.bc.ggj.teacher.util.CustomSharedPref;
import com.bc.ggj.teacher.widget.CustomListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OwnCourseLessonActivity extends BaseActivity implements CustomListView.OnRefreshListener,CustomListView.OnLoadMoreListener,AdapterView.OnItemClickListener {
	private CustomListView clvCourse;
	private OwnCoueseAdapter mAdapter;
	private Teacher teacher;
	private TextView tvNodata;
	private RequestQueue requestQueue;
	
	private int pageSize = 10;
	private int pageNo = 1;
	private List<Course> list;
	/**
	 * Set in onCreate so other code can reach this screen, for example to call refreshCourse.
	 */
	public static OwnCourseLessonActivity instance = null;
	
	/**
	 * The list is created here and handed to the adapter in initView. Rows appended later are the
	 * adapter's own data and appear after notifyDataSetChanged.
	 */
	public OwnCourseLessonActivity(){
		list = new ArrayList<Course>();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_all_layout);
		instance = this;
		requestQueue =Volley.newRequestQueue(this);
		teacher = (Teacher) CustomSharedPref.getObj(mContext, "teacherBean");

		// initView must run first because the response handler uses tvNodata, mAdapter and
		// clvCourse.
		initView();
		getOwnCourse();
	}
	
	public void refreshCourse(){
		onRefresh();
    }
    
 
	
	private void getOwnCourse(){
		String url = URLConfig.courseBaseUrl + "listCoursesOfTeacherV2";
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String result) {
				Log.i("zcx","json="+result);
				if (result != null) {
				DataPage<Course> data = new Gson().fromJson(result, new TypeToken<DataPage<Course>>(){}.getType());
					if (data != null) {
						List<Course> dataList = data.getData();
						if (dataList != null && dataList.size() > 0) {
							tvNodata.setVisibility(View.GONE);
							list.addAll(dataList);
						} else {
							// When a later page comes back empty but earlier pages filled the
							// adapter, the no-data label stays hidden. For example, an empty page
							// 2 after 10 rows gives a count of 10, so the label stays GONE.
							if (mAdapter.getCount() > 0) {
								tvNodata.setVisibility(View.GONE);
							} else {
								tvNodata.setVisibility(View.VISIBLE);
							}
						}
						mAdapter.notifyDataSetChanged();
					}
				}
				// Both indicators are ended whichever gesture started the request, and also when
				// result is null.
				clvCourse.onRefreshComplete();
				clvCourse.onLoadMoreComplete();
			}}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					mAdapter.notifyDataSetChanged();
					clvCourse.onRefreshComplete();
					clvCourse.onLoadMoreComplete();
					// After a failure, load-more is switched off as well as the indicators being
					// stopped.
					clvCourse.onNoLoadMore();
				}
			}) {

				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					Map<String, String> map = new HashMap<String, String>();
					map.put("teacherId", teacher.getTeacherId() + "");
					map.put("state", "12");
					map.put("pageNo", pageNo + "");
					map.put("pageSize", pageSize + "");
					map.put("classType", "4");
					return map;
				}
			};
			requestQueue.add(stringRequest);
	}
	
	private void initView() {
		tvNodata = (TextView) findViewById(R.id.tvNodata);
		clvCourse = (CustomListView) findViewById(R.id.clvCourse);
		clvCourse.setOnRefreshListener(this);
		clvCourse.setOnLoadListener(this);
		clvCourse.setOnItemClickListener(this);
		mAdapter = new OwnCoueseAdapter(this, list);
		clvCourse.setAdapter(mAdapter);
		
	}

	@Override
	public void onLoadMore() {
		// The page number goes up before the request and is not put back if the request fails.
		pageNo++;
		getOwnCourse();
	}

	@Override
	public void onRefresh() {
		pageNo = 1;
		// Clearing and redrawing before the request removes the old rows at once, instead of after
		// the response arrives.
		list.clear();
		mAdapter.notifyDataSetChanged();
		getOwnCourse();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this,OwnCourseInfoActivity.class);
		// position includes the list header, so the first course, at position 1, is index 0.
		intent.putExtra("courseId", mAdapter.getList().get(position-1).getCourseId()+"");
		startActivity(intent);
	}

}
