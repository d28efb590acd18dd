/*
 * Shows the teacher's courses in a paged pull-to-refresh list, fetched by POST from the
 * listCoursesOfTeacherV2 endpoint with state -99 and classType 4. onCreate loads the teacher
 * stored under "teacherBean" and requests page 1; onLoadMore asks for the next page, and onRefresh
 * clears the list and starts again from page 1. Each response is parsed with Gson into a DataPage
 * whose courses are appended to the list shared with the adapter. Tapping a row opens
 * OwnCourseInfoActivity with that course's id.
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

public class OwnCourseAllActivity extends BaseActivity implements CustomListView.OnRefreshListener,CustomListView.OnLoadMoreListener,AdapterView.OnItemClickListener{
	/**
	 * Set in onCreate so other screens can call refreshCourse on the running instance.
	 */
	public static OwnCourseAllActivity instance = null;
	
	private TextView tvNodata;
	private CustomListView clvCourse;
	private OwnCoueseAdapter mAdapter;
	
	private int pageSize = 10;
	private int pageNo = 1;
	
	/**
	 * Backs the adapter directly, so changes here show up once notifyDataSetChanged is called.
	 */
	private List<Course> list = new ArrayList<Course>();
	
	private RequestQueue requestQueue;
	private Teacher teacher;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_all_layout);
		instance = this;
		requestQueue = Volley.newRequestQueue(OwnCourseAllActivity.this);
		teacher = (Teacher) CustomSharedPref.getObj(mContext, "teacherBean");
		initView();
		getOwnCourse();
	}
	public void refreshCourse(){
		onRefresh();
	}
	private void getOwnCourse(){
		String url = URLConfig.courseBaseUrl+"listCoursesOfTeacherV2";
		StringRequest request = new StringRequest(Request.Method.POST,url,new Response.Listener<String>() {
			@Override
			public void onResponse(String data) {
				Log.e("zcx", "json="+data);
				if (data!=null) {
					Gson gson = new Gson();
					DataPage<Course> page = gson.fromJson(data, new TypeToken<DataPage<Course>>() {}.getType());
					if (page!=null) {
						List<Course> packageList = page.getData();
						if (packageList!=null&&packageList.size()>0) {
							tvNodata.setVisibility(View.GONE);
							list.addAll(packageList);
						}else {
							if (mAdapter.getCount()>0) {
								tvNodata.setVisibility(View.GONE);
							}else {
								tvNodata.setVisibility(View.VISIBLE);
							}
						}
						mAdapter.notifyDataSetChanged();
					}
				}
				// Both indicators are reset whichever kind of request this was, since either a
				// refresh or a load-more may be pending.
				clvCourse.onRefreshComplete();
				clvCourse.onLoadMoreComplete();
			}
		},new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				mAdapter.notifyDataSetChanged();
				clvCourse.onRefreshComplete();
				clvCourse.onLoadMoreComplete();
				// After an error the list stops offering load-more; pageNo is not rolled back, and
				// only onRefresh resets it to 1.
				clvCourse.onNoLoadMore();
			}
		}){
			@Override
	        protected Map<String, String> getParams() throws AuthFailureError {
	            Map<String, String> map=new HashMap<String, String>();  
	            // Sent as POST form fields, with pageNo and pageSize giving the page wanted.
	            map.put("teacherId",teacher.getTeacherId()+"");  
	            map.put("state","-99");
	            map.put("pageNo", pageNo+""); 
	            map.put("pageSize",pageSize+"");
	            map.put("classType", "4");
	            return map;  
	        }  
		};
		requestQueue.add(request);
	}
	private void initView() {
		tvNodata = (TextView) findViewById(R.id.tvNodata);
		clvCourse = (CustomListView) findViewById(R.id.clvCourse);
		clvCourse.setOnRefreshListener(this);
		clvCourse.setOnLoadListener(this);
		clvCourse.setOnItemClickListener(this);
		mAdapter = new OwnCoueseAdapter(this,list);
		clvCourse.setAdapter(mAdapter);
	}
	@Override
	public void onLoadMore() {
		// The counter is raised before the request so getParams sends the next page number, for
		// example 2 after the first load.
		pageNo++;
		getOwnCourse();
	}
	@Override
	public void onRefresh() {
		pageNo = 1;
		// Clearing and notifying before the request empties the screen at once, so a failed
		// refresh leaves an empty list rather than old rows.
		list.clear();
		mAdapter.notifyDataSetChanged();
		getOwnCourse();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Intent intent = new Intent(OwnCourseAllActivity.this, OwnCourseInfoActivity.class);
		// position 0 is the list header
		intent.putExtra("courseId", "" + ((Course) mAdapter.getList().get(position - 1)).getCourseId());
		startActivity(intent);
	}
}
