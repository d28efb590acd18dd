/*
 * Shows the details of one paid place order. onCreate reads a PlaceOrder from the "placeOrder"
 * intent extra and uses its order id to fetch the full order from the server. fillData then writes
 * the response into the views and the ticket list. The adapter is bound once in initView to
 * placeOrderTicketList, so fillData refreshes it by adding to that same list and notifying.
 * Tapping the order area opens PlaceDetailActivity for the place, and tvCall opens a full-screen
 * popup that can start a phone call.
 */
package com.bc.ggj.teacher.ui.place;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.adapter.PlaceOrderCouponUseStateAdapter;
import com.bc.ggj.teacher.base.URLConfig;
import com.bc.ggj.teacher.model.PlaceOrder;
import com.bc.ggj.teacher.model.PlaceOrderTicket;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.bc.ggj.teacher.util.ListUtil;
import com.bc.ggj.teacher.util.ToastUtil;
import com.bc.ggj.teacher.volley.VolleyInterface;
import com.bc.ggj.teacher.volley.VolleyRequest;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlaceOrderDetailActivity extends BaseActivity implements OnClickListener {

	public Context mContext;
	//------------------------popup---------------------------
	private PopupWindow popupWindowCall;
	private View popupViewCall;
	TextView tvLeft,tvTitle,tvRight,tvCall;
	TextView tvPlacePrice,tvHourPerTimes,tvHours,tvTotalPrice,tvAgencyName;
	TextView tvPlaceName,tvPlaceSize,tvPlaceAddress,tvTicketNum;
	TextView tvOrderNo,tvOrderTime;
	ListView lvPlaceCouponPassword;
	/**
	 * Backing list shared with placeOrderCouponUseStateAdapter; it is filled in place rather than
	 * replaced so the adapter keeps seeing the same object.
	 */
	List<PlaceOrderTicket> placeOrderTicketList = new ArrayList<PlaceOrderTicket>();
	PlaceOrderCouponUseStateAdapter placeOrderCouponUseStateAdapter;
	LinearLayout llOrderDetail;
	/**
	 * Order passed in through the intent; its ids drive navigation and the detail request, while
	 * the displayed values come from the server response.
	 */
	PlaceOrder placeOrder = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.place_order_detail_layout);
		
		this.mContext = this;
		
		Intent data = getIntent();
		// Must be set before initView and getPlaceCouponDetail, whose click handler and request
		// both read it.
		placeOrder = (PlaceOrder) data.getSerializableExtra("placeOrder");
		
		initTitle();
		initView();
		
		// Runs after initView because the response callback writes to the views and adapter
		// created there.
		getPlaceCouponDetail();
	}

	private void initView(){
		llOrderDetail = (LinearLayout) findViewById(R.id.llOrderDetail);
		llOrderDetail.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent detailIntent = new Intent(mContext, PlaceDetailActivity.class);
				detailIntent.putExtra("placeId", placeOrder.getPlaceId());
				startActivity(detailIntent);
			}
		});
		tvPlaceName = (TextView) findViewById(R.id.tvPlaceName);
		tvPlaceSize = (TextView) findViewById(R.id.tvPlaceSize);
		tvPlaceAddress = (TextView) findViewById(R.id.tvPlaceAddress);
		tvHourPerTimes = (TextView) findViewById(R.id.tvHourPerTimes);
		tvTicketNum = (TextView) findViewById(R.id.tvTicketNum);
		lvPlaceCouponPassword = (ListView) findViewById(R.id.lvPlaceCouponPassword);
		placeOrderCouponUseStateAdapter = new PlaceOrderCouponUseStateAdapter(mContext, placeOrderTicketList);
		lvPlaceCouponPassword.setAdapter(placeOrderCouponUseStateAdapter);
		tvPlacePrice = (TextView) findViewById(R.id.tvPlacePrice);
		tvHours = (TextView) findViewById(R.id.tvHours);
		tvTotalPrice = (TextView) findViewById(R.id.tvTotalPrice);
		tvAgencyName = (TextView) findViewById(R.id.tvAgencyName);
		tvCall = (TextView) findViewById(R.id.tvCall);
		tvCall.setOnClickListener(this);
		tvOrderNo = (TextView) findViewById(R.id.tvOrderNo);
		tvOrderTime = (TextView) findViewById(R.id.tvOrderTime);
	}
	
	//获取场地佣金券详细
	private void getPlaceCouponDetail(){
		String url = URLConfig.BASEADDRESS+"/placeOrder/getPlaceOrderByTeacher";
		Map<String,String> map = new HashMap<String, String>();
		// The id is appended to an empty string so the request map gets a String value.
		map.put("placeOrderId", placeOrder.getPlaceOrderId()+"");
		VolleyRequest.RequestPost(mContext, url, "getPlaceOrderByTeacher", map, new VolleyInterface(mContext,
				VolleyInterface.mListener,
				VolleyInterface.mErrorListener) {

			@Override
			public void onMySuccess(String result) {
				// Any body containing "errorId" is treated as an error object; only ids -6 and -99
				// show a message, and other ids give no feedback.
				if(result.contains("errorId")){
					com.bc.ggj.teacher.model.Error error = new Gson().fromJson(result, com.bc.ggj.teacher.model.Error.class);
					if(error.getErrorId().equals("-6")){
						ToastUtil.showShort(mContext, "无订单数据");
					}else if(error.getErrorId().equals("-99")){
						ToastUtil.showShort(mContext, "服务器未知异常");
					}
				}else {
					PlaceOrder temp = new Gson().fromJson(result, PlaceOrder.class);
					fillData(temp);
				}
				
			}

			@Override
			public void onMyError(VolleyError error) {
				// Network or request failures reported by Volley arrive here instead of
				// onMySuccess.
				ToastUtil.showShort(mContext, "数据加载失败");
			}
			
		});
	}
	
	protected void fillData(PlaceOrder placeOrder) {
		tvPlaceName.setText(placeOrder.getPlaceName());
		// Appends "m" and the superscript two, so a size of 120 shows as "120m²".
		tvPlaceSize.setText(new StringBuilder().append(placeOrder.getPlaceSize()).append("m").append("\u00B2").toString());
		tvPlaceAddress.setText(placeOrder.getPlaceAddress());
		tvTicketNum.setText("("+placeOrder.getBuyTimes()+")");
		tvHourPerTimes.setText("每次"+placeOrder.getHourPerTimes()+"小时");
		lvPlaceCouponPassword = (ListView) findViewById(R.id.lvPlaceCouponPassword);
		// Prices are held in cents and scaled by 0.01, so an hourPrice of 5000 shows as
		// "¥50.0/小时".
		tvPlacePrice.setText("¥"+placeOrder.getHourPrice()*0.01+"/"+"小时");
		tvHours.setText(placeOrder.getTotalHours()+"小时");
		tvTotalPrice.setText("¥"+placeOrder.getTotalAmount()*0.01);
		tvAgencyName.setText(placeOrder.getAgencyName());
		tvOrderNo.setText(placeOrder.getPlaceOrderCode());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd  HH:mm:ss");
		// The paid time is treated as seconds and multiplied by 1000 to give the milliseconds
		// SimpleDateFormat expects.
		tvOrderTime.setText(sdf.format(placeOrder.getPaidTime()*1000));
		List<PlaceOrderTicket> list = placeOrder.getPlaceOrderTickets();
		placeOrderTicketList.addAll(list);
		placeOrderCouponUseStateAdapter.notifyDataSetChanged();
		// After the adapter is notified, the ListView height is set from its children so every
		// ticket row is laid out.
		ListUtil.setListViewHeightBasedOnChildren(lvPlaceCouponPassword);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvCall:
			initPopCall();
			break;
		case R.id.llOrderDetail:
			Intent detailIntent = new Intent(mContext, PlaceDetailActivity.class);
			detailIntent.putExtra("placeId", placeOrder.getPlaceId());
			startActivity(detailIntent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds a fresh full-screen popup on each call; the fields are reset first so the dismiss
	 * checks in the button handlers refer to this popup.
	 */
	public void initPopCall(){
		popupWindowCall = null;
		popupViewCall = null;
		popupViewCall = LayoutInflater.from(mContext).inflate(
				R.layout.call_pop_layout, null);
		
		popupViewCall.findViewById(R.id.tvCancel).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (popupWindowCall != null) {
					popupWindowCall.dismiss();
				}
			}
		});
		popupViewCall.findViewById(R.id.tvCall).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String phone = "0000－00000000";
				// ACTION_CALL places the call directly without showing the dialer, which needs the
				// CALL_PHONE permission.
				Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phone));
				startActivity(callIntent);
				if (popupWindowCall != null) {
					popupWindowCall.dismiss();
				}
			}
		});
		// The last argument makes the popup focusable so it receives touches and the back key.
		popupWindowCall = new PopupWindow(popupViewCall,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);

		// 点击外部关闭
		popupWindowCall.setOutsideTouchable(true);
		popupWindowCall.setTouchable(true);
		// 设置弹出窗体的背景
		popupWindowCall.setBackgroundDrawable(new BitmapDrawable());
		
		// 设置好参数之后再show
		popupWindowCall.showAtLocation(tvCall, Gravity.CENTER, 0, 0);
	}


	/**
	 * Sets up the title bar: the left button closes the screen and the right one is hidden.
	 */
	private void initTitle(){
		tvLeft = (TextView) findViewById(R.id.tvLeft);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvRight = (TextView) findViewById(R.id.tvRight);
		tvLeft.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		tvTitle.setText("订单详情");
	
		tvRight.setVisibility(View.GONE);
	}
}
