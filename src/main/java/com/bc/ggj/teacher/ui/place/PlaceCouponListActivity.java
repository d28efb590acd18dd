/*
 * Shows a teacher's place orders with state 1 as a list that loads ten at a time by POST. onCreate
 * reads the teacher from shared preferences, builds the title bar and list, then requests page 1.
 * Each successful response goes into placeOrderList, which the adapter reads directly. When the
 * list reaches its end, onLoadMore compares the rows held with totalCount to decide whether to
 * raise pageNo and fetch again. Tapping a row opens its detail screen.
 */
package com.bc.ggj.teacher.ui.place;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.adapter.PlaceOrderCouponAdapter;
import com.bc.ggj.teacher.base.URLConfig;
import com.bc.ggj.teacher.model.DataPage;
import com.bc.ggj.teacher.model.PlaceOrder;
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

/**
 * 场地券列表
 */
public class PlaceCouponListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, CustomListView.OnLoadMoreListener {
	public static PlaceCouponListActivity instance = null;
	TextView tvTitle, tvLeft, tvRight;
	View line;
	private CustomListView clvPlaceCoupon;
	private PlaceOrderCouponAdapter placeOrderCouponAdapter;
	/**
	 * This list is shared by reference with the adapter built in findView, so changes here appear
	 * after notifyDataSetChanged.
	 */
	private List<PlaceOrder> placeOrderList = new ArrayList<PlaceOrder>();
	Teacher teacherBean;
	public Context mContext;
	private View loadingView;
	
	/**
	 * pageNo is the page the next or in-flight request asks for. loadMoreData raises it before a
	 * load-more request, and onMyError lowers it again if that request fails.
	 */
	int pageNo = 1, pageSize = 10;
	/**
	 * Total rows the server reports, updated on each successful page. loadMoreData uses it to find
	 * the last page.
	 */
	int totalCount = 0;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.place_coupon_list_layout);
		instance = this;
		mContext = this;
		teacherBean = (Teacher) CustomSharedPref.getObj(mContext, "teacherBean");
		initTitle();
		findView();
		getPlaceCouponList();
		
	}
	
	private void getPlaceCouponList(){
	    // The loading view is shown only for the first page. Later pages show nothing here.
	    if(pageNo == 1)
		loadingView.setVisibility(View.VISIBLE);
	    String url = URLConfig.BASEADDRESS+"/placeOrder/listPlaceOrdersOfTeacher";
	    final Map<String, String> map = new HashMap<String, String>();
	    map.put("teacherId", teacherBean.getTeacherId()+"");
	    map.put("state", "1");
	    map.put("pageNo", pageNo + "");
	    map.put("pageSize", pageSize + "");
	    VolleyRequest.RequestPost(mContext, url, "listPlaceOrdersOfTeacher", map, new VolleyInterface(mContext,VolleyInterface.mListener,VolleyInterface.mErrorListener){

		    @Override
		    public void onMySuccess(String result) {
		    	// A body containing errorId anywhere is treated as an error object. Only codes -6
		    	// and -99 produce a message; other codes are silent.
		    	if(result.contains("errorId")){
		    		com.bc.ggj.teacher.model.Error error = new Gson().fromJson(result,com.bc.ggj.teacher.model.Error.class);
		    		if(error.getErrorId().equals("-6")){
		    			ToastUtil.showShort(mContext, "暂无数据");
		    		}else if(error.getErrorId().equals("-99")){
		    			ToastUtil.showShort(mContext, "服务器未知异常");
		    		}
		    	}else {
		    		DataPage<PlaceOrder> temp = new Gson().fromJson(result,new TypeToken<DataPage<PlaceOrder>>(){}.getType());
		    		List<PlaceOrder> agencyPlaces = temp.getData();
		    		totalCount = temp.getTotalCount();
		    		// Only the clear is conditional. addAll runs for every page, so page 1
		    		// replaces the rows and later pages append to them.
		    		if(pageNo == 1)
	    			placeOrderList.clear();
	    			placeOrderList.addAll(agencyPlaces);
	    			placeOrderCouponAdapter.notifyDataSetChanged();
		    	}
		    	// Both the success and error paths hide the loading view and end the list's
		    	// load-more state, so loading can fire again.
		    	loadingView.setVisibility(View.GONE);
		    	loadComplete();
		    }

		    @Override
		    public void onMyError(VolleyError error) {
		    	ToastUtil.showShort(mContext, "数据加载失败");
		    	// This undoes the increment from loadMoreData, so the next scroll retries the same
		    	// page. Page 1 is never decremented.
		    	if(pageNo > 1)
		    		pageNo--;
		    	loadingView.setVisibility(View.GONE);
		    	loadComplete();
	        }
	    });
	}
	
	/*
	 * 页面元素初始化
	 */
	public void findView(){
		loadingView = findViewById(R.id.loading_view);
		clvPlaceCoupon = (CustomListView) findViewById(R.id.clvPlaceCoupon);
		placeOrderCouponAdapter = new PlaceOrderCouponAdapter(mContext,placeOrderList);
		clvPlaceCoupon.setAdapter(placeOrderCouponAdapter);
		clvPlaceCoupon.setAutoLoadMore(true);
		clvPlaceCoupon.setOnItemClickListener(this);
		clvPlaceCoupon.setOnLoadListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	
	/**
	 * 上拉时不再加载更多
	 */
	public void NoloadMore() {
		clvPlaceCoupon.onNoLoadMore();
	}

	/*
	 * 加载更多
	 */
	protected void loadMoreData() {
		// Pages held are counted from the rows loaded, rounding up, with a fixed page size of 10.
		// With 20 rows and totalCount 25, currentPage is 2 and totalPage is 3, so page 3 is
		// fetched. With 23 rows, currentPage is 3, so onNoLoadMore stops further loading.
		int currentPage = placeOrderList.size() / 10
				+ (placeOrderList.size() % 10 > 0 ? 1 : 0);
		int totalPage = totalCount / 10 + (totalCount % 10 > 0 ? 1 : 0);
		if (currentPage + 1 <= totalPage) {
			pageNo++;
			getPlaceCouponList();
		} else {
			clvPlaceCoupon.onNoLoadMore();
		}
	}

	public void onLoadMore() {
		loadMoreData();
	}
	
	public void loadComplete(){
		 clvPlaceCoupon.onLoadMoreComplete();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long id) {
		Intent intent = new Intent(mContext, PlaceCouponDetailActivity.class);
		Bundle bundle = new Bundle();
		// The tapped position is shifted down by one before indexing placeOrderList. The
		// PlaceOrder goes to the detail screen as a Serializable extra.
		bundle.putSerializable("placeOrder", placeOrderList.get(position - 1));
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	/**
	 * 初始化头部
	 */
	private void initTitle() {
		tvLeft = (TextView) findViewById(R.id.tvLeft);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvRight = (TextView) findViewById(R.id.tvRight);
		// 标题栏左按钮监听回调
		tvLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		tvTitle.setText("场地券");
		tvRight.setVisibility(View.GONE);
	}
}
