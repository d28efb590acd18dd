/*
 * Lists the teacher's place orders requested with state "1" in a pull-to-refresh, load-more list,
 * and opens the detail screen for an order on tap. onCreate reads the stored teacher object for
 * its id, builds the list and requests the first page. Each reply updates the list shared with the
 * adapter and sends the total to MyPlaceActivity, which shows it on the first tab. Refresh
 * restarts at page 1, and load-more requests the next page through the same getPlace.
 */
package com.bc.ggj.teacher.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.VolleyError;
import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.adapter.MyPlaceAdapter;
import com.bc.ggj.teacher.base.URLConfig;
import com.bc.ggj.teacher.model.DataPage;
import com.bc.ggj.teacher.model.PlaceOrder;
import com.bc.ggj.teacher.model.Teacher;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.bc.ggj.teacher.ui.place.PlaceOrderDetailActivity;
import com.bc.ggj.teacher.util.CustomSharedPref;
import com.bc.ggj.teacher.volley.VolleyInterface;
import com.bc.ggj.teacher.volley.VolleyRequest;
import com.bc.ggj.teacher.widget.CustomListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyPlaceUsingActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, CustomListView.OnRefreshListener, CustomListView.OnLoadMoreListener {
	private CustomListView clvPlace;
	private MyPlaceAdapter mAdapter;
	private List<PlaceOrder> list = new ArrayList<PlaceOrder>();
	private Teacher teacher;
	private String teacherId;
	/**
	 * One-based page index. A reply for page 1 clears the list first, and other pages are
	 * appended.
	 */
	private int pageNo = 1;
	private int pageSize = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collect_list_layout);
		teacher = (Teacher) CustomSharedPref.getObj(MyPlaceUsingActivity.this,
				"teacherBean");
		// Concatenating with an empty string turns the id into the String form the request map
		// needs.
		teacherId = teacher.getTeacherId() + "";
		initView();
		getPlace();
	}

	private void getPlace() {
		String url = URLConfig.BASEADDRESS + "/placeOrder/listPlaceOrdersOfTeacher";
		Map<String, String> map = new HashMap<String, String>();
		map.put("teacherId", teacherId);
		map.put("state", "1");
		map.put("pageNo", pageNo + "");
		map.put("pageSize", pageSize + "");
		VolleyRequest.RequestPost(mContext, url, "listPlaceOrders", map,
				new VolleyInterface(mContext, VolleyInterface.mListener,
						VolleyInterface.mErrorListener) {

					@Override
					public void onMySuccess(String result) {
						loadComplete();
						// A reply containing "errorId" counts as no orders: the first tab shows 0
						// and load-more is turned off.
						if (result.contains("errorId")) {
							MyPlaceActivity.instance.setNum(0, true);
							clvPlace.onNoLoadMore();
						} else {
							DataPage<PlaceOrder> data = new Gson()
									.fromJson(
											result,
											new TypeToken<DataPage<PlaceOrder>>() {
											}.getType());
							MyPlaceActivity.instance.setNum(
									data.getTotalCount(), true);
							if (pageNo == 1) {
								list.clear();
							}
							list.addAll(data.getData());
							mAdapter.notifyDataSetChanged();
							// Loading stops when every order is shown. For 15 orders with a
							// pageSize of 10, page 2 adds 5 and the adapter count reaches 15.
							if (data.getTotalCount() == mAdapter.getCount()) {
								clvPlace.onNoLoadMore();
							}
						}
					}

					@Override
					public void onMyError(VolleyError error) {
						loadComplete();
						// Returns to the page that was last loaded, and page 1 is never lowered.
						if (pageNo > 1) {
							pageNo--;
						}
					}
				});
	}

	/**
	 * Called on every reply because the request may have come from either a refresh or a
	 * load-more.
	 */
	private void loadComplete() {
		clvPlace.onRefreshComplete();
		clvPlace.onLoadMoreComplete();
	}

	private void initView() {

		clvPlace = (CustomListView) findViewById(R.id.clCollect);
		clvPlace.setOnRefreshListener(this);
		clvPlace.setOnLoadListener(this);

		// The adapter is built on this same list, so getPlace only needs to modify it and call
		// notifyDataSetChanged.
		mAdapter = new MyPlaceAdapter(MyPlaceUsingActivity.this, list);
		clvPlace.setAdapter(mAdapter);
		clvPlace.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The click position is shifted by one before the adapter's list is indexed, so position 1
		// opens the first order.
		PlaceOrder placeOrder = (PlaceOrder) mAdapter.getList().get(position - 1);
		Intent intent = new Intent(MyPlaceUsingActivity.this,
				PlaceOrderDetailActivity.class);
		intent.putExtra("placeOrder", placeOrder);
		startActivity(intent);
	}

	@Override
	public void onLoadMore() {
		// pageNo is lowered again if this request fails.
		pageNo++;
		getPlace();
	}

	@Override
	public void onRefresh() {
		pageNo = 1;
		getPlace();
	}

}
