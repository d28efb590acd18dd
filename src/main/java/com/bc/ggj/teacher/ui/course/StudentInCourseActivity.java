/*
 * Pages through the students signed up for a course and opens a student's order details when a row
 * is tapped. initView reads the course id and requests the first page. Pull-to-refresh resets the
 * page and clears the list. Load-more advances the page. Both reuse listSignStudent, whose
 * callback appends the page to the shared list behind the adapter and turns off load-more once the
 * row count equals the server's total. pageNo must change before each request, because the URL is
 * built from it.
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
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.base.URLConfig;
import com.bc.ggj.teacher.model.Student;
import com.bc.ggj.teacher.model.StudentData;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.bc.ggj.teacher.ui.personal.OrderInfoActivity;
import com.bc.ggj.teacher.volley.VolleyInterface;
import com.bc.ggj.teacher.volley.VolleyRequest;
import com.bc.ggj.teacher.widget.CustomListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class StudentInCourseActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, CustomListView.OnLoadMoreListener,
		CustomListView.OnRefreshListener {
	Resources res;
	private View actionbarview;
	private TextView title, right;
	private LayoutInflater inflater;
	private CustomListView signListView;
	private View loadingView;
	/**
	 * pageNo starts at 1. The page size actually sent is the 10 written into the URL.
	 */
	private int pageNo = 1, pageSize = 10;
	private String courseId;
	private com.bc.ggj.teacher.adapter.SignStudentAdapter adapter;
	private List<Student> list = new ArrayList<Student>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.student_incourse_activity_layout);
		initData();
		initActionBar();
		initView();

	}

	private void initData() {
		res = getResources();
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@SuppressLint("InflateParams")
	private void initActionBar() {
		actionbarview = inflater.inflate(R.layout.actionbar_base, null);
		getActionBar().setCustomView(actionbarview,
				new ActionBar.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT));
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		title = (TextView) actionbarview.findViewById(R.id.title);
		title.setText("报名成功");
		right = (TextView) actionbarview.findViewById(R.id.illustrate);
		right.setVisibility(View.INVISIBLE);
	}

	private void initView() {
		loadingView = findViewById(R.id.loading_view);
		signListView = (CustomListView) findViewById(R.id.sign_success_list);
		signListView.setOnLoadListener(this);
		signListView.setOnRefreshListener(this);
		signListView.setOnItemClickListener(this);
		// The adapter is given this same list instance, so list changes followed by
		// notifyDataSetChanged update the rows.
		adapter = new com.bc.ggj.teacher.adapter.SignStudentAdapter(this, list);
		signListView.setAdapter(adapter);
		courseId = getIntent().getStringExtra("courseid");
		listSignStudent();
	}

	public void listSignStudent() {
		String url = URLConfig.orderBaseUrl
				+ "getSignupStudentsOfCourse/%s/%s/10";
		VolleyRequest.RequestGet(mContext,
				String.format(url, courseId, pageNo),
				"getSignupStudentsOfCourse", new VolleyInterface(mContext,
						VolleyInterface.mListener,
						VolleyInterface.mErrorListener) {
					@Override
					public void onMySuccess(String result) {
						// Both completions are called whichever gesture started the request, so
						// neither spinner stays stuck.
						signListView.onLoadMoreComplete();
						signListView.onRefreshComplete();
						StudentData temp = new Gson().fromJson(result,
								StudentData.class);
						if (temp != null) {
							// Appends the page, so an earlier page stays in place. A refresh
							// clears the list before its request.
							list.addAll(temp.getData());
							adapter.notifyDataSetChanged();
							// With a total of 25, the count goes 10, 20, 25. At 25 load-more is
							// turned off.
							if (temp.getTotalCount() == adapter.getCount()) {
								signListView.onNoLoadMore();
							}
						}
					}

					@Override
					public void onMyError(VolleyError error) {
						signListView.onLoadMoreComplete();
						signListView.onRefreshComplete();
						// A failure also turns off load-more. A pull-to-refresh starts paging
						// again from page 1.
						signListView.onNoLoadMore();
					}
				});

	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view,
			int position, long id) {
		// position is offset by one for the list header
		Integer orderId = ((Student) adapter.getStudentList().get(position - 1))
				.getOrderId();
		// Rows without an order id ignore the tap.
		if (null != orderId) {
			Intent intent = new Intent(this, OrderInfoActivity.class);
			intent.putExtra("orderId", orderId.intValue());
			startActivity(intent);
		}
	}

	@Override
	public void onRefresh() {
		// The list is cleared and redrawn before the request, so page 1 is not added on top of old
		// rows.
		pageNo = 1;
		list.clear();
		adapter.notifyDataSetChanged();
		listSignStudent();
	}

	@Override
	public void onLoadMore() {
		// Incremented before the request, so the URL asks for the next page.
		pageNo++;
		listSignStudent();

	}
}
