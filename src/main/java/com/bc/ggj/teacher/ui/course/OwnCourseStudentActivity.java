/*
 * Lists the students signed up for the course whose id arrives as the "courseid" extra, with
 * paging, refresh, and removal after a confirmation. Each page is a GET with courseId, pageNo and
 * pageSize in the path, and its students are added to the list the adapter shares. Load-more stops
 * once the adapter holds the server's total count. showRemoveStudent opens a confirmation popup;
 * confirming posts a removal, and the row at the given position is dropped when the reply's
 * errorId is "0". Tapping a row opens StudentDetailActivity.
 */
package com.bc.ggj.teacher.ui.course;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.VolleyError;
import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.adapter.OwnStudentAdapter;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.base.URLConfig;
import com.bc.ggj.teacher.model.Student;
import com.bc.ggj.teacher.model.StudentData;
import com.bc.ggj.teacher.model.Teacher;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.bc.ggj.teacher.util.CustomSharedPref;
import com.bc.ggj.teacher.volley.VolleyInterface;
import com.bc.ggj.teacher.volley.VolleyRequest;
import com.bc.ggj.teacher.widget.CustomListView;
import com.bc.ggj.teacher.widget.CustomPopUpWindow;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OwnCourseStudentActivity extends BaseActivity implements
		View.OnClickListener, CustomListView.OnRefreshListener, CustomListView.OnLoadMoreListener,AdapterView.OnItemClickListener {
	private CustomListView clvStudent;
	private OwnStudentAdapter mAdapter;
	private List<Student> list;
	/**
	 * The default is overwritten by initTime before the adapter, which receives this year, is
	 * created.
	 */
	private int year = 2015;
	private int pageSize = 10;
	private int pageNo = 1;
	private Teacher teacher;
	private View loadingView;
	private String courseId;
	private CustomPopUpWindow mPopUpWindow;
	
	/**
	 * Set in onCreate so other code can reach this screen, for example its public
	 * showRemoveStudent.
	 */
	public static OwnCourseStudentActivity instance = null;

	public OwnCourseStudentActivity() {
		list = new ArrayList<Student>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_own_student);
		instance = this;
		courseId = "";
		// If reading the extra or the stored teacher throws, the screen shows a prompt and
		// finishes. finish only schedules the close, so the rest of onCreate still runs.
		try {
			courseId = getIntent().getStringExtra("courseid");
			teacher = (Teacher) CustomSharedPref
					.getObj(OwnCourseStudentActivity.this, "teacherBean");
		} catch (Exception e) {
			finish();
			BaseApplication.showPormpt("查看失败");
		}
		// initTime must come before initView because the adapter is built with year.
		initTime();
		initView();
		getStudentList();
	}

	private void getStudentList() {
		String url = URLConfig.orderBaseUrl
				+ "getSignupStudentsOfCourse/%s/%s/%s";
		VolleyRequest.RequestGet(
				mContext,
				String.format(url, courseId, pageNo + "", pageSize + ""),
				"getSignupStudentsOfCourse", new VolleyInterface(mContext,
						VolleyInterface.mListener,
						VolleyInterface.mErrorListener) {

					// Indicators are stopped before the body is checked. An error body turns off
					// load-more. For example, with a total of 23 and pages of 10, the count is 20
					// after page 2, then 23 after page 3, which ends load-more.
					@Override
					public void onMySuccess(String result) {
						loadingView.setVisibility(View.GONE);
						clvStudent.onRefreshComplete();
						clvStudent.onLoadMoreComplete();
						if (result.contains("errorId")) {
							clvStudent.onNoLoadMore();
							return;
						} else {
							StudentData temp = new Gson().fromJson(result,
									StudentData.class);
							list.addAll(temp.getData());
							mAdapter.notifyDataSetChanged();
							if (temp.getTotalCount() == mAdapter.getCount()) {
								clvStudent.onNoLoadMore();
							}
						}
					}

					@Override
					public void onMyError(VolleyError error) {
						loadingView.setVisibility(View.GONE);
						clvStudent.onRefreshComplete();
						clvStudent.onLoadMoreComplete();
						clvStudent.onNoLoadMore();
					}
				});
	}

	private void initTime() {
		// The current year is taken in the GMT+8 zone, not the device's zone.
		Time time = new Time("GMT+8");
		time.setToNow();
		year = time.year;
	}

	private void initView() {
		initTopBar();
		centerTV.setText("报名成功");
		clvStudent = (CustomListView) findViewById(R.id.clvStudent);
		mAdapter = new OwnStudentAdapter(this, list, year);
		clvStudent.setAdapter(mAdapter);
		clvStudent.setOnRefreshListener(this);
		clvStudent.setOnLoadListener(this);
		clvStudent.setOnItemClickListener(this);
		loadingView = findViewById(R.id.loading_view);
		loadingView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
	}
	
	/**
	 * Any open popup is closed first, so at most one exists. A confirming tap shows the loader and
	 * starts the removal; either answer dismisses the popup.
	 */
	public void showRemoveStudent(final int position,final int studentId){
		disMissPop();
		mPopUpWindow = new CustomPopUpWindow(this,
				"确定要移除此学生？",
				new CustomPopUpWindow.ClickResultListener() {

					@Override
					public void ClickResult(boolean tag) {
						if (tag) {
							loadingView.setVisibility(View.VISIBLE);
							removeStudent(position,studentId);
						}
						disMissPop();
					}
				});
		mPopUpWindow.showAtLocation(clvStudent,
				Gravity.NO_GRAVITY, 0, 0);
	}
	
	/**
	 * Posts courseId, studentId and the teacher's id and name. position must still index list when
	 * the reply arrives, because that entry is the one removed.
	 */
	protected void removeStudent(final int position,final int studentId) {
		String url = URLConfig.BASEADDRESS + "/order/deleteStudeltForPrivateCourse";
		HashMap<String, String> maps = new HashMap<String, String>();
		maps.put("courseId", courseId);
		maps.put("studentId", studentId+"");
		maps.put("teacherId", teacher.getTeacherId()+"");
		maps.put("teacherName", teacher.getTeacherName()+"");
		
		VolleyRequest.RequestPost(mContext,  url, "removeStudent",maps,new VolleyInterface(mContext, VolleyInterface.mListener, VolleyInterface.mErrorListener) {
			
			@Override
			public void onMySuccess(String result) {
				loadingView.setVisibility(View.GONE);
				com.bc.ggj.teacher.model.Error error = new Gson().fromJson(result,
						com.bc.ggj.teacher.model.Error.class);
				if (error.getErrorId().equals("0")) {
					BaseApplication.showPormpt("删除成功");
					list.remove(position);
					mAdapter.notifyDataSetChanged();
				}else{
					BaseApplication.showPormpt("删除失败");
				}
			}
			
			@Override
			public void onMyError(VolleyError error) {
				loadingView.setVisibility(View.GONE);
				BaseApplication.showPormpt("网络不给力，请检查网络设置");
			}
		});
	}
	
	/**
	 * Nulling the field after dismiss makes repeated calls do nothing.
	 */
	private void disMissPop() {
		if (mPopUpWindow != null) {
			mPopUpWindow.dismiss();
			mPopUpWindow = null;
		}

	}

	@Override
	public void onLoadMore() {
		// The page number goes up before the request and stays raised if the request fails.
		pageNo++;
		getStudentList();
	}

	@Override
	public void onRefresh() {
		// Resetting to page 1 and clearing the rows before the request makes the next response
		// rebuild the list from its start.
		pageNo = 1;
		list.clear();
		mAdapter.notifyDataSetChanged();
		getStudentList();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position counts the list's header row, as in the course list.
		int studentId = mAdapter.getList().get(position - 1).getStudentId();
		Intent intent = new Intent(OwnCourseStudentActivity.this, StudentDetailActivity.class);
		intent.putExtra("studentid", studentId);
		startActivity(intent);
	}
}
