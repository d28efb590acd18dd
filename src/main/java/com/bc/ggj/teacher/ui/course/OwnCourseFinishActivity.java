/*
 * Lists the teacher's courses whose state is 13, paged and refreshable, by posting to
 * listCoursesOfTeacherV2 with classType 4. The teacher comes from the object stored under
 * "teacherBean" and supplies the teacherId for every request. pageNo drives paging: onRefresh
 * resets it to 1 and clears the rows, and onLoadMore raises it by one before fetching. Responses
 * are parsed by Gson into a DataPage and appended to the list the adapter shows, and a row tap
 * opens OwnCourseInfoActivity for that course.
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

public class OwnCourseFinishActivity extends BaseActivity implements CustomListView.OnRefreshListener,CustomListView.OnLoadMoreListener,AdapterView.OnItemClickListener{
	/**
	 * Kept as a static reference so code elsewhere can reach refreshCourse on the open screen.
	 */
	public static OwnCourseFinishActivity instance = null;
	
	private TextView tvNodata;
	private CustomListView clvCourse;
	private OwnCoueseAdapter mAdapter;
	
	private int pageSize = 10;
	private int pageNo = 1;
	
	/**
	 * The adapter displays this same list object, so appending or clearing here changes what is
	 * shown.
	 */
	private List<Course> list = new ArrayList<Course>();
	
	private RequestQueue requestQueue;
	private Teacher teacher;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_all_layout);
		instance = this;
		requestQueue = Volley.newRequestQueue(OwnCourseFinishActivity.this);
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
				Log.i("zcx", "json="+data);
				if (data!=null) {
					Gson gson = new Gson();
					DataPage<Course> page = gson.fromJson(data, new TypeToken<DataPage<Course>>() {}.getType());
					if (page!=null) {
						List<Course> packageList = page.getData();
						if (packageList!=null&&packageList.size()>0) {
							tvNodata.setVisibility(View.GONE);
							list.addAll(packageList);
						}else {
							// When a page comes back empty, existing rows stay; the no-data text
							// is shown only if nothing at all is in the adapter.
							if (mAdapter.getCount()>0) {
								tvNodata.setVisibility(View.GONE);
							}else {
								tvNodata.setVisibility(View.VISIBLE);
							}
						}
						mAdapter.notifyDataSetChanged();
					}
				}
				// Ends whichever spinner is active, because the same callback serves both refresh
				// and load-more.
				clvCourse.onRefreshComplete();
				clvCourse.onLoadMoreComplete();
			}
		},new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				mAdapter.notifyDataSetChanged();
				clvCourse.onRefreshComplete();
				clvCourse.onLoadMoreComplete();
				// An error disables further load-more; pageNo keeps its value until onRefresh sets
				// it back to 1.
				clvCourse.onNoLoadMore();
			}
		}){
			@Override
	        protected Map<String, String> getParams() throws AuthFailureError {
	            Map<String, String> map=new HashMap<String, String>();  
	            // The state value 13 is the only field that separates this request's results from
	            // other course lists built on the same endpoint.
	            map.put("teacherId",teacher.getTeacherId()+"");  
	            map.put("state","13");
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
		// Raised before fetching, so the request built in getParams carries the next page, for
		// example 3 after two pages.
		pageNo++;
		getOwnCourse();
	}
	@Override
	public void onRefresh() {
		pageNo = 1;
		// The rows are cleared before the request, so a refresh that fails shows an empty list
		// rather than the previous pages.
		list.clear();
		mAdapter.notifyDataSetChanged();
		getOwnCourse();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Intent intent = new Intent(OwnCourseFinishActivity.this, OwnCourseInfoActivity.class);
		// position 0 is the list header
		intent.putExtra("courseId", "" + ((Course) mAdapter.getList().get(position - 1)).getCourseId());
		startActivity(intent);
	}
}
