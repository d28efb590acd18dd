/*
 * Shows a teacher's ended orders in a paged list, fetched one page at a time through getOrderList.
 * onRefresh resets pageNo and the list before fetching, and onLoadMore advances pageNo before
 * fetching. Each successful response appends its page to orderList, which backs mOrderAdapter. The
 * request's classType comes from OrderClassActivity.instance, so that activity must already exist
 * when this list loads.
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

public class OrderFinishedListActivity extends BaseActivity implements CustomListView.OnRefreshListener, CustomListView.OnLoadMoreListener {
	CustomListView clvOrderList;
	OrderAdapter mOrderAdapter;
	Teacher teacherBean;
	List<Order> orderList = new ArrayList<Order>();
	int pageNo = 1,pageSize = 10,totalPage = 0;
	private Context mContext;
	/**
	 * Holds the most recently created instance so its public methods can be called from outside
	 * this class.
	 */
	public static OrderFinishedListActivity instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.order_list_layout);
        instance=this;
        mContext=this;
        teacherBean=(Teacher) CustomSharedPref.getObj(mContext, "teacherBean");
        findView();
        getOrderList();
	}
	
	public void findView()
	{
		clvOrderList=(CustomListView) findViewById(R.id.clvOrderList);
		mOrderAdapter=new OrderAdapter(mContext, orderList);
		clvOrderList.setAdapter(mOrderAdapter);
		clvOrderList.setOnRefreshListener(this);
		clvOrderList.setOnLoadListener(this);
		clvOrderList.setAutoLoadMore(true);
		
		clvOrderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent intent=new Intent(mContext, OrderInfoActivity.class);
				// arg2 is one ahead of orderList, so position 1 opens item 0; the id goes in as
				// returned by getOrderId.
				intent.putExtra("orderId", orderList.get(arg2-1).getOrderId());
				startActivity(intent);
			}
		});
		
	}
	
	/**
	 * 分页获取订单列表
	 */
	public void getOrderList(){
		String url = URLConfig.BASEADDRESS + "/order/listOrdersEndedOfTeacherV2";
		Map<String, String> map = new HashMap<String, String>();
		map.put("teacherId", teacherBean.getTeacherId()+"");
		map.put("pageNo", pageNo+"");
		map.put("pageSize", pageSize+"");
		// Reads the static instance of OrderClassActivity, which must be non-null at this point.
		map.put("classType", OrderClassActivity.instance.classType+"");
		VolleyRequest.RequestPost(mContext, url, "listOrdersEndedOfTeacherV2", map, new VolleyInterface(mContext, VolleyInterface.mListener, VolleyInterface.mErrorListener) {
			@Override
			public void onMySuccess(String result) {
				clvOrderList.onRefreshComplete();
				clvOrderList.onLoadMoreComplete();
				
				if(result.contains("errorId"))
				{
					com.bc.ggj.teacher.model.Error error=new Gson().fromJson(result,com.bc.ggj.teacher.model.Error.class);
					// Only errorId -99 shows a message; any other error id ends the call silently.
					if(error.getErrorId().equals("-99"))
					{
						ToastUtil.showShort(mContext, "服务器未知异常");
					}
				}
				else
				{
					DataPage<Order> temp = new Gson().fromJson(result, new TypeToken<DataPage<Order>>(){}.getType());
					List<Order> tempList = temp.getData();
					orderList.addAll(tempList);
					mOrderAdapter.notifyDataSetChanged();
					// Load-more stops once the adapter count reaches the server's total, e.g.
					// totalCount 23 after pages of 10, 10 and 3.
					if(temp.getTotalCount()==mOrderAdapter.getCount())
					{
						clvOrderList.onNoLoadMore();
					}
				}
			}
			@Override
			public void onMyError(VolleyError error) {
				clvOrderList.onRefreshComplete();
				clvOrderList.onLoadMoreComplete();
				// On a network failure the rows already loaded stay, and pageNo is stepped back so
				// the next load-more requests the failed page again.
				ToastUtil.showShort(mContext, "数据加载失败");
				if (pageNo > 1) {
					pageNo--;
				}
				mOrderAdapter.notifyDataSetChanged();
			}
		});
	}
	
	/**
	 * Ends any running refresh or load and turns load-more off.
	 */
	public void NoloadMore()
	{
		clvOrderList.onRefreshComplete();
		clvOrderList.onLoadMoreComplete();
		clvOrderList.onNoLoadMore();
	}
	
	public void loadComplete()
	{
		clvOrderList.onLoadMoreComplete();
	}

	@Override
	public void onLoadMore() {
		pageNo++;
		getOrderList();
	}

	@Override
	public void onRefresh() {
		// The list is cleared before the fetch because every successful response appends.
		pageNo = 1;
        orderList.clear();
        mOrderAdapter.notifyDataSetChanged();
        getOrderList();
	}
	
	/**
	 * Public entry that reloads from page one, the same as a pull-down.
	 */
	public void onInitRefresh() {
		onRefresh();
	}

}
