/*
 * Lists a teacher's orders for the class type held by OrderClassActivity, in a CustomListView that
 * refreshes from the top and loads more at the bottom. Refresh resets to page 1 and clears the
 * shared list, and load-more advances pageNo. Both then call getOrderList, whose POST reply is
 * appended to the adapter's list. A static instance lets other code reach the running screen.
 */
package com.bc.ggj.teacher.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.VolleyError;
import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.adapter.OrderAdapter;
import com.bc.ggj.teacher.base.URLConfig;
import com.bc.ggj.teacher.model.DataPage;
import com.bc.ggj.teacher.model.Order;
import com.bc.ggj.teacher.model.Teacher;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.bc.ggj.teacher.util.CustomSharedPref;
import com.bc.ggj.teacher.util.ToastUtil;
import com.bc.ggj.teacher.volley.VolleyInterface;
import com.bc.ggj.teacher.volley.VolleyRequest;
import com.bc.ggj.teacher.widget.CustomListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderAllListActivity extends BaseActivity implements CustomListView.OnRefreshListener,CustomListView.OnLoadMoreListener{
	Teacher teacherBean;
	
	private Context mContext;
	/**
	 * Set in onCreate to the running activity, so other classes can call its public methods.
	 */
	public static OrderAllListActivity instance = null;//静态单例对象
	CustomListView clvOrderList;
	OrderAdapter mOrderAdapter;
	List<Order> orderList=new ArrayList<Order>();

	int pageNo = 1;
	int pageSize = 10;
	int totalPage = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_list_layout);
		instance= this;
		mContext = this;
		teacherBean = (Teacher) CustomSharedPref.getObj(mContext,"teacherBean");
		
		findView();
		
		getOrderList();	
	}
	

	public void findView() {
		clvOrderList = (CustomListView) findViewById(R.id.clvOrderList);
		mOrderAdapter = new OrderAdapter(mContext, orderList);
		clvOrderList.setAdapter(mOrderAdapter);
		clvOrderList.setOnRefreshListener(this);
		clvOrderList.setOnLoadListener(this);
		// Auto load-more makes reaching the bottom call onLoadMore without a tap.
		clvOrderList.setAutoLoadMore(true);
		
		clvOrderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(mContext,OrderInfoActivity.class);
				// Subtracts one because the list position counts one row ahead of orderList, so
				// position 1 opens orderList.get(0).
				intent.putExtra("orderId", orderList.get(position-1).getOrderId());		
				startActivity(intent);
			}
		});
		
	}

	public void getOrderList() {

		String url = URLConfig.BASEADDRESS + "/order/listAllOrdersOfTeacherV2";
		Map<String, String> map = new HashMap<String, String>();
		map.put("teacherId", teacherBean.getTeacherId() + "");
		map.put("pageNo", pageNo + "");
		map.put("pageSize", pageSize + "");
		// Reads classType from the static OrderClassActivity.instance, so that activity must
		// already be created before this request runs.
		map.put("classType",OrderClassActivity.instance.classType + "");
		VolleyRequest.RequestPost(mContext, url, "listAllOrdersOfTeacherV2",
				map, new VolleyInterface(mContext,VolleyInterface.mListener, VolleyInterface.mErrorListener) {
					@Override
					public void onMySuccess(String json) {
						Gson gson = new Gson();
						clvOrderList.onRefreshComplete();
						clvOrderList.onLoadMoreComplete();
						// A TypeToken carries the generic DataPage<Order> type to Gson, which a
						// plain class literal cannot express.
						DataPage<Order> temp = gson.fromJson(json,new TypeToken<DataPage<Order>>() {
						}.getType());
						List<Order> tempList = temp.getData();
						orderList.addAll(tempList);
						mOrderAdapter.notifyDataSetChanged();
						
						// Paging stops once every order has arrived: with a total of 23 and pages
						// of 10, the third page brings the count to 23.
						if (temp.getTotalCount() == mOrderAdapter.getCount()) {
							clvOrderList.onNoLoadMore();
						}
					}

					@Override
					public void onMyError(VolleyError error) {
						clvOrderList.onRefreshComplete();
						clvOrderList.onLoadMoreComplete();
						ToastUtil.showShort(mContext, "数据加载失败");
						// Steps pageNo back after a failed load-more, so the next one asks for the
						// same page again. Page 1 is never lowered.
						if (pageNo > 1) {
							pageNo--;
						}
						mOrderAdapter.notifyDataSetChanged();
					}

				});

	}
	
	/**
	 * Public helper that ends both indicators and turns off further load-more.
	 */
	public void NoloadMore() {
		clvOrderList.onRefreshComplete();
		clvOrderList.onLoadMoreComplete();
		clvOrderList.onNoLoadMore();
	}

	public void loadComplete() {
		clvOrderList.onLoadMoreComplete();
	}
	
	@Override
	public void onLoadMore() {
		// Advances the page before the request, so the request sends the new number.
		pageNo ++;
		getOrderList();
	}

	@Override
	public void onRefresh() {
		// Clears the list and notifies the adapter before reloading, so no old rows sit beside
		// page 1.
		pageNo = 1;
		orderList.clear();
		mOrderAdapter.notifyDataSetChanged();
		getOrderList();
	}
	public void onInitRefresh(){
		// Same as a user-triggered refresh.
		onRefresh();		
	}
}
