/*
 * Lists the notices a teacher has sent for one course, page by page, in a pull-to-refresh
 * CustomListView. onResume calls onRefresh, which resets to page 1, clears the list and requests
 * again. onLoadMore advances pageNo, and getRecord appends each page to the same list the adapter
 * holds. getMap builds the POST parameters from the teacher saved in shared preferences and the
 * course id from the intent. Tapping a row opens NoticeInfoActivity with the course block hidden,
 * and the add icon opens NoticeActivity for the same course.
 */
package com.bc.ggj.teacher.ui.course;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.adapter.NoticeRecordAdapter;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.base.URLConfig;
import com.bc.ggj.teacher.model.CourseMessage;
import com.bc.ggj.teacher.model.DataPage;
import com.bc.ggj.teacher.model.Teacher;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.bc.ggj.teacher.util.CustomSharedPref;
import com.bc.ggj.teacher.volley.VolleyInterface;
import com.bc.ggj.teacher.volley.VolleyRequest;
import com.bc.ggj.teacher.widget.CustomListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NoticeRecordActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener,
		CustomListView.OnRefreshListener, CustomListView.OnLoadMoreListener {

	private CustomListView clvRecord;
	private NoticeRecordAdapter mAdapter;
	private ImageView ivAdd;
	private ImageView tvBack;
	private TextView tvCenter;
	private String teacherId;
	private String courseId;
	private String courseName;
	private String courseMessageId;

	/**
	 * Sent as the page size and page number on every request; pageNo starts at 1 and only
	 * onRefresh resets it.
	 */
	private int pageSize = 10;
	private int pageNo = 1;
	/**
	 * The same instance is passed to the adapter, so it is cleared and extended in place rather
	 * than replaced.
	 */
	private List<CourseMessage> list = new ArrayList<CourseMessage>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_record);

		courseId = getIntent().getStringExtra("courseId");
		courseName = getIntent().getStringExtra("courseName");
		// The logged-in teacher is read from the object stored under "teacherBean"; its id is sent
		// with each page request.
		Teacher teacher = (Teacher) CustomSharedPref.getObj(NoticeRecordActivity.this, "teacherBean");
		teacherId = teacher.getTeacherId() + "";
		initView();
	}

	private void initView() {
		tvBack = (ImageView) findViewById(R.id.back);
		tvCenter = (TextView) findViewById(R.id.tv_list);
		ivAdd = (ImageView) findViewById(R.id.iv_add);

		ivAdd.setOnClickListener(this);
		tvBack.setOnClickListener(this);
		tvBack.setVisibility(View.VISIBLE);
		tvCenter.setText("通知记录");
		tvCenter.setCompoundDrawables(null, null, null, null);
		clvRecord = (CustomListView) findViewById(R.id.clvRecord);
		mAdapter = new NoticeRecordAdapter(NoticeRecordActivity.this, list);
		clvRecord.setAdapter(mAdapter);

		clvRecord.setOnRefreshListener(this);
		clvRecord.setOnLoadListener(this);
		clvRecord.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is shifted down by one before indexing the adapter's list, so a tap at
		// position 1 opens the first record.
		courseMessageId = ((CourseMessage) mAdapter.getList().get(position - 1)).getCourseMessageId() + "";

		Intent intent = new Intent(NoticeRecordActivity.this, NoticeInfoActivity.class);
		intent.putExtra("courseMessageId", courseMessageId);
		// False keeps NoticeInfoActivity from showing the course block or loading the course.
		intent.putExtra("tag", false);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.iv_add:
			Intent intent = new Intent(NoticeRecordActivity.this, NoticeActivity.class);
			intent.putExtra("courseId", courseId);
			intent.putExtra("courseName", courseName);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume means a notice added in NoticeActivity shows up when this
		// screen returns.
		onRefresh();
	}

	private void getRecord() {

		String url = URLConfig.BASEADDRESS + "/message/listCourseMessageByTeacher";

		VolleyRequest.RequestPost(NoticeRecordActivity.this, url, "getRecord", getMap(),
				new VolleyInterface(NoticeRecordActivity.this, VolleyInterface.mListener, VolleyInterface.mErrorListener) {

					@Override
					public void onMySuccess(String result) {
						Log.e("wk", "record===" + result);
						// Both the refresh and the load-more indicators are closed, whichever
						// gesture started the request.
						clvRecord.onRefreshComplete();
						clvRecord.onLoadMoreComplete();
						// A reply containing "errorId" ends paging instead of being parsed.
						if (result.contains("errorId")) {
							clvRecord.onNoLoadMore();
						} else {
							DataPage<CourseMessage> data = new Gson().fromJson(result,
									new TypeToken<DataPage<CourseMessage>>() {
									}.getType());
							list.addAll(data.getData());
							// Paging stops once the adapter's count reaches the server's total.
							// For example, with a total of 23 and pages of 10, the third page
							// brings the count to 23.
							if (data.getTotalCount() == mAdapter.getCount()) {
								clvRecord.onNoLoadMore();
							}
							mAdapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onMyError(VolleyError error) {

						// A failed request also turns off load-more, besides closing both
						// indicators and prompting.
						clvRecord.onNoLoadMore();
						clvRecord.onRefreshComplete();
						clvRecord.onLoadMoreComplete();
						BaseApplication.showPormpt("网络不给力，请检查网络设置");
					}
				});
	}

	private HashMap<String, String> getMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("teacherId", teacherId);
		map.put("courseId", courseId);
		map.put("pageNo", pageNo + "");
		map.put("pageSize", pageSize + "");
		return map;
	}

	@Override
	public void onLoadMore() {
		// The page number advances before the request, so the response for page 2 is appended
		// after page 1.
		pageNo = pageNo + 1;
		getRecord();
	}

	@Override
	public void onRefresh() {
		pageNo = 1;
		// Clearing and notifying before the request empties the screen at once, so the first page
		// is never appended to stale rows.
		list.clear();
		mAdapter.notifyDataSetChanged();
		getRecord();
	}
}
