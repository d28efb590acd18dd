/*
 * Shows the unused coupons of one place order. The launching intent must carry a PlaceOrder under
 * "placeOrder". onCreate sets up the title bar, binds the views and adapter, fills the order
 * header, and then requests the tickets. That order matters, because fillData and the request both
 * use views that findView binds. A successful response replaces the ticket list and refreshes the
 * ListView. Tapping the order header opens PlaceOrderDetailActivity with the same order.
 */
package com.bc.ggj.teacher.ui.place;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.adapter.PlaceOrderCouponPasswordAdapter;
import com.bc.ggj.teacher.base.URLConfig;
import com.bc.ggj.teacher.model.PlaceOrder;
import com.bc.ggj.teacher.model.PlaceOrderTicket;
import com.bc.ggj.teacher.util.ToastUtil;
import com.bc.ggj.teacher.volley.VolleyInterface;
import com.bc.ggj.teacher.volley.VolleyRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 场地券密码详细页
 */
public class PlaceCouponDetailActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener {
	/**
	 * Points at the latest created instance, assigned in onCreate.
	 */
	public static PlaceCouponDetailActivity  instance=null;
	/**
	 * Set to this in onCreate; the request, the adapter, the toasts and the detail intent all use
	 * it as their Context.
	 */
	public Context mContext;
	LinearLayout llOrderDetail;
	TextView tvPlaceName,tvPlaceAgencyName,tvHourPerTimes;
	private PlaceOrderCouponPasswordAdapter placeOrderCouponPasswordAdapter;
	/**
	 * Shared with the coupon adapter; the request callback replaces its contents and then notifies
	 * the adapter.
	 */
	private List<PlaceOrderTicket> placeOrderTicketlist = new ArrayList<PlaceOrderTicket>();
	
    /**
     * Shown when the request starts and hidden again on both success and error.
     */
    private View loadingView;
	
	ListView lvPlaceCouponPassword;
	TextView tvTitle, tvLeft, tvRight;
	View line;
	/**
	 * Read by fillData, by the request and by the header click; it must be set before any of them
	 * runs.
	 */
	PlaceOrder placeOrder = null;// 主要依赖对象
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.place_coupon_detail_layout);
		instance = this;
		mContext = this;
		placeOrder = (PlaceOrder) getIntent().getSerializableExtra("placeOrder");
		initTitle();
		findView();
		fillData();
		getPlaceCouponDetail();
	}
	
	/**
	 * 获取订单中未使用的场地券
	 */
	private void getPlaceCouponDetail() {
		// Made visible first, so the spinner covers the whole time the request is in flight.
		loadingView.setVisibility(View.VISIBLE);
		String url = URLConfig.BASEADDRESS + "/placeOrder/listUnUsedTicketsOfOrder";
		Map<String, String> map = new HashMap<String, String>();
		map.put("placeOrderId", placeOrder.getPlaceOrderId()+"");
		// Asks only for page 1 with up to 200 tickets; no further pages are requested.
		map.put("pageNo", "1");
		map.put("pageSize", "200");
		VolleyRequest.RequestPost(
				mContext,
				url,
				"listUnUsedTicketsOfOrder",
				map,
				new VolleyInterface(mContext, VolleyInterface.mListener,
						VolleyInterface.mErrorListener) {
	
					@Override
					public void onMySuccess(String result) {
						// Only error ids "-6" and "-99" produce a toast; any other error id passes
						// without a message.
						if (result.contains("errorId")) {
							// Fully qualified so that it does not clash with java.lang.Error,
							// which is imported implicitly.
							com.bc.ggj.teacher.model.Error error = new Gson().fromJson(result, com.bc.ggj.teacher.model.Error.class);
							if (error.getErrorId().equals("-6")) {
								ToastUtil.showShort(mContext, "暂无数据");
							} else if (error.getErrorId().equals("-99")) {
								ToastUtil.showShort(mContext, "服务器未知异常");
							}
						} else {
							// A successful body is parsed as a bare JSON array of tickets, not as
							// a paged wrapper.
							List<PlaceOrderTicket> placeOrderList = new Gson()
							.fromJson(
									result,
									new TypeToken<ArrayList<PlaceOrderTicket>>() {
									}.getType());//添加数据
							// Clearing before addAll means a repeated call replaces the tickets
							// rather than adding duplicates.
							placeOrderTicketlist.clear();
							placeOrderTicketlist.addAll(placeOrderList);
							placeOrderCouponPasswordAdapter.notifyDataSetChanged();
						}
						// Hidden after either branch, so an error response also removes the
						// spinner.
						loadingView.setVisibility(View.GONE);
						
					}
	
					@Override
					public void onMyError(VolleyError error) {
						// A network failure only hides the spinner; no message is shown.
						loadingView.setVisibility(View.GONE);
					}
				});
		
	}

	/**
	 * Needs placeOrder and the views bound in findView. For example, an hourPerTimes of 2 is shown
	 * as "每张券2小时".
	 */
	protected void fillData() {
		tvPlaceName.setText(placeOrder.getPlaceName());
		tvPlaceAgencyName.setText(placeOrder.getAgencyName());
		tvHourPerTimes.setText("每张券"+placeOrder.getHourPerTimes()+"小时");
	}

	public void findView() {
		loadingView = findViewById(R.id.loading_view);
		llOrderDetail=(LinearLayout) findViewById(R.id.llOrderDetail);
		llOrderDetail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(mContext,PlaceOrderDetailActivity.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("placeOrder", placeOrder);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		tvPlaceName=(TextView) findViewById(R.id.tvPlaceName);
		tvPlaceAgencyName=(TextView) findViewById(R.id.tvPlaceAgencyName);
		tvHourPerTimes=(TextView) findViewById(R.id.tvHourPerTimes);
		lvPlaceCouponPassword=(ListView) findViewById(R.id.lvPlaceCouponPassword);
		// The adapter starts with the empty list, which getPlaceCouponDetail fills later.
		placeOrderCouponPasswordAdapter=new PlaceOrderCouponPasswordAdapter(mContext, placeOrderTicketlist);
		lvPlaceCouponPassword.setAdapter(placeOrderCouponPasswordAdapter);
		lvPlaceCouponPassword.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
	}
	


	/**
	 * The left label closes this screen and the right label is hidden; the title is fixed text.
	 */
	private void initTitle() {
		tvLeft = (TextView) this.findViewById(R.id.tvLeft);
		tvTitle = (TextView) this.findViewById(R.id.tvTitle);
		tvRight = (TextView) this.findViewById(R.id.tvRight);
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
