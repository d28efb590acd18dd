/*
 * Lists the teacher's withdrawal applications page by page in a refreshable list. An image is
 * shown instead of the list when there is nothing to show. The teacher id comes from the Teacher
 * object stored under "teacherBean", which must exist when initView runs. Page 1 is loaded on
 * create, onRefresh clears and reloads page 1, and onLoadMore appends the next page. Each reply
 * grows the shared list and decides whether more can be loaded.
 */
package com.bc.ggj.teacher.ui.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.adapter.AccountRecordAdapter;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.base.URLConfig;
import com.bc.ggj.teacher.model.DataPage;
import com.bc.ggj.teacher.model.Teacher;
import com.bc.ggj.teacher.model.TeacherWithdrawCashApply;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.bc.ggj.teacher.util.CustomSharedPref;
import com.bc.ggj.teacher.volley.VolleyInterface;
import com.bc.ggj.teacher.volley.VolleyRequest;
import com.bc.ggj.teacher.widget.CustomListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现记录
 */
public class AccountRecord extends BaseActivity implements View.OnClickListener,
		CustomListView.OnRefreshListener, CustomListView.OnLoadMoreListener {

	LayoutInflater inflater;
	
	CustomListView account_list;
	
	private ImageView iv_nodata;
	
	/**
	 * Page size, sent as the last URL segment.
	 */
	private static final int pageNum = 10;// 每页的条数
	private int pageNo = 1;
	/**
	 * Taken from the stored Teacher in initView, before the first request in initData.
	 */
	private int teacherId;
	/** 提现申请 */
	List<TeacherWithdrawCashApply> list = new ArrayList<TeacherWithdrawCashApply>();
	/**
	 * Built over the same list that the reply appends to, so notifyDataSetChanged shows new items.
	 */
	AccountRecordAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_record);
		initView();
		initData();
	}

	private void initData() {
		pageNo = 1;
		getAccountRecord();
	}

	private void initView() {
		inflater = BaseApplication.getLayoutInflater();
		View actionBar = inflater.inflate(R.layout.actionbar_base, null);
		setCustomActionBar(actionBar);
		initTopBar();
		centerTV.setText("提现记录");
		leftTV.setOnClickListener(this);
		rightTV.setVisibility(View.GONE);
		iv_nodata = (ImageView) findViewById(R.id.no_data_iv);
		account_list = (CustomListView) findViewById(R.id.account_list);
		account_list.setOnLoadListener(this);
		account_list.setOnRefreshListener(this);
		mAdapter = new AccountRecordAdapter(AccountRecord.this, list);
		account_list.setAdapter(mAdapter);
		
		Teacher teacherSp = (Teacher) CustomSharedPref
		.getObj(AccountRecord.this, "teacherBean");
		teacherId = teacherSp.getTeacherId();

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 获取提现记录
	 */
	public void getAccountRecord() {
		String url = URLConfig.BASEADDRESS
				+ "/account/listWithdrawCashAppliesOfTeacher/%s/%s/%s";
		// For example, teacher 7 on page 2 requests .../listWithdrawCashAppliesOfTeacher/7/2/10.
		VolleyRequest.RequestGet(mContext,
				String.format(url, teacherId, pageNo, pageNum),
				"listWithdrawCashAppliesOfTeacher", new VolleyInterface(
						mContext, VolleyInterface.mListener,
						VolleyInterface.mErrorListener) {

					@Override
					public void onMySuccess(String result) {
						account_list.onLoadMoreComplete();
						account_list.onRefreshComplete();
						// An error reply only stops load-more and leaves the current view as it
						// is.
						if (result.contains("errorId")) {
							account_list.onNoLoadMore();
						} else {
							DataPage<TeacherWithdrawCashApply> temp = new Gson()
									.fromJson(
											result,
											new TypeToken<DataPage<TeacherWithdrawCashApply>>() {
											}.getType());
							if (temp != null) {

								List<TeacherWithdrawCashApply> mlist = temp.getData();
								if (mlist != null && mlist.size() > 0) {
									iv_nodata.setVisibility(View.GONE);
									list.addAll(mlist);
									mAdapter.notifyDataSetChanged();
									iv_nodata.setVisibility(View.GONE);
									account_list.setVisibility(View.VISIBLE);
								} else if (list.isEmpty()) {
									iv_nodata.setVisibility(View.VISIBLE);
									account_list.setVisibility(View.GONE);
								}
								// Load-more stops once the adapter count equals the server total.
								// For example, a total of 10 stops after the first page.
								if (temp.getTotalCount() == mAdapter.getCount()) {
									account_list.onNoLoadMore();
								}

							} else {
								// A reply that parses to null hides the list and shows the empty
								// image, even if items were loaded before.
								iv_nodata.setVisibility(View.VISIBLE);
								account_list.setVisibility(View.GONE);
							}
						}
					}

					// On failure both indicators end and load-more is switched off for this list.
					public void onMyError(VolleyError error) {
						account_list.onLoadMoreComplete();
						account_list.onRefreshComplete();
						account_list.onNoLoadMore();
					}
				});
	}

	@Override
	public void onLoadMore() {
		pageNo++;
		getAccountRecord();
	}

	@Override
	public void onRefresh() {
		pageNo = 1;
		// The list is cleared and the adapter notified before the request, so page 1 replaces
		// rather than duplicates the old items.
		list.clear();
		mAdapter.notifyDataSetChanged();
		getAccountRecord();
	}

}
