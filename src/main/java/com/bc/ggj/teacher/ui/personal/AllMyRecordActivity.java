/*
 * Displays the logged-in teacher's published course notices as a paged list with pull-to-refresh
 * and load-more. onCreate reads the teacher id from the stored "teacherBean" object, builds the
 * list view and fetches page 1. onRefresh and onLoadMore adjust pageNo and then call the same
 * request. Its success handler appends each page to the shared list that backs the adapter.
 * Tapping a row opens the notice detail screen for that notice.
 */
package com.bc.ggj.teacher.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.VolleyError;
import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.adapter.MyNoticeAdapter;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.base.URLConfig;
import com.bc.ggj.teacher.model.CourseMessage;
import com.bc.ggj.teacher.model.DataPage;
import com.bc.ggj.teacher.model.Teacher;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.bc.ggj.teacher.ui.course.NoticeInfoActivity;
import com.bc.ggj.teacher.util.CustomSharedPref;
import com.bc.ggj.teacher.volley.VolleyInterface;
import com.bc.ggj.teacher.volley.VolleyRequest;
import com.bc.ggj.teacher.widget.CustomListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * 所有的我的通知发布记录
 */
public class AllMyRecordActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener,
		CustomListView.OnRefreshListener,
		CustomListView.OnLoadMoreListener {
	private String teacherId;// 教师id
	/**
	 * Backing list shared with mAdapter; pages are appended here, and it is cleared only on
	 * refresh.
	 */
	private List<CourseMessage> list = new ArrayList<CourseMessage>();
	private CustomListView clvRecord;//历史记录
	private MyNoticeAdapter mAdapter = null;

	/**
	 * 1-based page index sent to the server; load-more raises it and refresh resets it.
	 */
	private int pageNo = 1;
	private int pageSize = 10;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_my_record);
		Teacher teacher = (Teacher) CustomSharedPref.getObj(this, "teacherBean");
		teacherId = teacher.getTeacherId() + "";
		// initView must run before the first request so clvRecord and mAdapter exist when the
		// callback runs.
		initView();
		getAllRecord();
	}

	/**
	 * 获取所有的记录
	 */
	private void getAllRecord() {
		String address = URLConfig.BASEADDRESS + "/message/listAllCourseMessageByTeacher";
		VolleyRequest.RequestPost(this, address, "getRecord", getMap(),
				new VolleyInterface(this, VolleyInterface.mListener,
						VolleyInterface.mErrorListener) {
					@Override
					public void onMySuccess(String result) {
						Log.e("wk", result);
						// Both loading indicators are stopped whichever action started the
						// request.
						clvRecord.onRefreshComplete();
						clvRecord.onLoadMoreComplete();
						// A body containing "errorId" is treated as the end of data, so load-more
						// is disabled and the list is left unchanged.
						if (result.contains("errorId")) {
							clvRecord.onNoLoadMore();
						} else {
							DataPage<CourseMessage> data = new Gson()
									.fromJson(
											result,
											new TypeToken<DataPage<CourseMessage>>() {}.getType());
							list.addAll(data.getData());
							// After appending, load-more is switched off once the server total
							// equals the adapter's count; e.g. with a total of 23 and pageSize 10,
							// this happens after page 3 if the adapter counts all 23 list items.
							if (data.getTotalCount() == mAdapter.getCount()) {
								clvRecord.onNoLoadMore();
							}
							mAdapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onMyError(VolleyError error) {
						// A network failure also disables load-more, so the user has to pull to
						// refresh to try again.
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
		// pageNo and pageSize are sent as strings because the request map holds only strings.
		map.put("pageNo", pageNo +"");
		map.put("pageSize", pageSize + "");
		return map;
	}

	/**
	 * 初始化布局控件
	 */
	private void initView() {
		initTopBar();
		centerTV.setText("通知记录");
		leftTV.setOnClickListener(this);
		clvRecord = (CustomListView) findViewById(R.id.clvMyRecord);
		mAdapter = new MyNoticeAdapter(this, list);
		clvRecord.setAdapter(mAdapter);
		clvRecord.setOnRefreshListener(this);
		clvRecord.setOnLoadListener(this);
		clvRecord.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position is offset by the list header
		CourseMessage data = (CourseMessage)mAdapter.getList().get(position - 1);
		Intent intent = new Intent(this, NoticeInfoActivity.class);
		// The id is passed as a string, and "tag" true is passed along to NoticeInfoActivity.
		intent.putExtra("courseMessageId", data.getCourseMessageId()+"");
		intent.putExtra("tag", true);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}

	@Override
	public void onLoadMore() {
		// Only the page number advances here; the success handler appends the new page.
		pageNo++;
		getAllRecord();
	}

	@Override
	public void onRefresh() {
		// Clearing the list and notifying before the request empties the screen at once, so page 1
		// replaces the old rows instead of following them.
		pageNo = 1;
		list.clear();
		mAdapter.notifyDataSetChanged();
		getAllRecord();
	}
}
