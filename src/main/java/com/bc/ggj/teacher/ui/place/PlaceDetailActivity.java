/*
 * Shows one place fetched by its id, which arrives as the int extra placeId and defaults to 0 when
 * absent. onCreate binds the views and starts a GET request. A successful response is parsed into
 * the agencyPlace field, which then fills the text views and image strip. Taps on the address row
 * and the buy button read that field: the address row opens a map screen with its coordinates, and
 * the buy button opens the order form with the whole object. The image row needs only placeId. The
 * call button builds a fresh full-screen popup each time it is pressed.
 */
package com.bc.ggj.teacher.ui.place;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.adapter.PlaceHorizontalAdapter;
import com.bc.ggj.teacher.base.URLConfig;
import com.bc.ggj.teacher.model.AgencyPlace;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.bc.ggj.teacher.ui.course.AgencyPlaceActivity;
import com.bc.ggj.teacher.util.ToastUtil;
import com.bc.ggj.teacher.volley.VolleyInterface;
import com.bc.ggj.teacher.volley.VolleyRequest;
import com.bc.ggj.teacher.widget.HorizontalListView;
import com.google.gson.Gson;

public class PlaceDetailActivity extends BaseActivity implements View.OnClickListener {
	public Context mContext;
	TextView tvTitle, tvLeft, tvRight;
	TextView tvPlaceName, tvPlacePrice, tvPlaceAgency, tvPlaceType, tvPlaceSize, tvPlaceAddress, tvPlaceDetail;
	HorizontalListView hlvImg;
	LinearLayout llImg, llAddress;
	Button btnCall, btnBuy;
	private PopupWindow popupWindowCall = null;
	private View popupViewCall = null;
	AgencyPlace agencyPlace;
	/**
	 * Read once in onCreate. It is used both in the detail URL and as the album screen's extra.
	 */
	int placeId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.place_detail_activity);
		mContext = this;
		placeId = getIntent().getIntExtra("placeId", 0);
		initTitle();
		initView();
		GetPlaceDetail();
	}
	
	private void initView(){
		tvPlaceName = (TextView) findViewById(R.id.tvPlaceName);
		tvPlacePrice = (TextView) findViewById(R.id.tvPlacePrice);
		tvPlaceAgency = (TextView) findViewById(R.id.tvPlaceAgency);
		tvPlaceType = (TextView) findViewById(R.id.tvPlaceType);
		tvPlaceSize = (TextView) findViewById(R.id.tvPlaceSize);
		tvPlaceAddress = (TextView) findViewById(R.id.tvPlaceAddress);
		llImg = (LinearLayout) findViewById(R.id.llImg);
		llImg.setOnClickListener(this);
		llAddress = (LinearLayout) findViewById(R.id.llAddress);
		llAddress.setOnClickListener(this);
		hlvImg = (HorizontalListView) findViewById(R.id.hlvImg);
		tvPlaceDetail = (TextView) findViewById(R.id.tvPlaceDetail);
		btnCall = (Button) findViewById(R.id.btnCall);
		btnBuy = (Button) findViewById(R.id.btnBuy);
		btnCall.setOnClickListener(this);
		btnBuy.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llAddress:
			// agencyPlace is set only after the detail request succeeds. Until then it is null,
			// and the tap is ignored.
			if (agencyPlace == null) {
				break;
			}
			Intent agency = new Intent(PlaceDetailActivity.this, AgencyPlaceActivity.class);
			agency.putExtra("lat", agencyPlace.getPlaceLatitude());
			agency.putExtra("lng", agencyPlace.getPlaceLongitude());
			agency.putExtra("title", "场地地址");
			startActivity(agency);
			break;
		case R.id.llImg:
			Intent image = new Intent(mContext, PlaceAlbumActivity.class);
			// The album screen receives placeId as a string, so 12 becomes "12", not the int this
			// screen was given.
			image.putExtra("placeId", placeId + "");
			startActivity(image);
			break;
		case R.id.btnCall:
			initPopCall();
			break;
		case R.id.btnBuy:
			// Before the detail loads, or after an error response, agencyPlace is null, and the tap
			// is ignored.
			if (agencyPlace == null) {
				break;
			}
			Intent intent = new Intent(mContext, PlaceOrderSubmitActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("agencyPlace", agencyPlace);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/******
	 * 初始化弹出框
	 */
	public void initPopCall() {
		// Each call drops the previous popup and view references and inflates a new layout. The
		// cancel and call listeners read the popupWindowCall field, which by the time they run
		// points at the window created here.
		popupWindowCall = null;
		popupViewCall = null;
		popupViewCall = LayoutInflater.from(mContext).inflate(R.layout.call_pop_layout, null);
		popupViewCall.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (popupWindowCall != null) {
					popupWindowCall.dismiss();
				}
			}
		});
		popupViewCall.findViewById(R.id.tvCall).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// ACTION_CALL places the call without showing the dialer first, which Android
				// allows only with the CALL_PHONE permission. The popup is then dismissed.
				Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:0000－00000000"));
				startActivity(callIntent);
				if (popupWindowCall != null) {
					popupWindowCall.dismiss();
				}
			}
		});

		// The final true makes the window focusable, so it takes key and touch input ahead of the
		// activity.
		popupWindowCall = new PopupWindow(popupViewCall, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
		// 设置点击窗口外边窗口消失
		popupWindowCall.setOutsideTouchable(true);
		popupWindowCall.setTouchable(true);
		// On older Android releases, PopupWindow reacts to outside touches and the back key only
		// when it has a background, so an empty BitmapDrawable is set.
		popupWindowCall.setBackgroundDrawable(new BitmapDrawable());
		// 设置菜单显示的位置
		popupWindowCall.showAtLocation(btnCall, Gravity.CENTER, 0, 0);
	}

	public void GetPlaceDetail() {
		// The %s is filled with placeId, so 12 gives .../agency/getPlace/12.
		String url = URLConfig.BASEADDRESS + "/agency/getPlace/%s";
		Log.i("devlog", "url="+String.format(url, placeId));
		VolleyRequest.RequestGet(mContext, String.format(url, placeId), "getPlace", new VolleyInterface(mContext, VolleyInterface.mListener, VolleyInterface.mErrorListener) {

			@Override
			public void onMySuccess(String result) {
				// Any body containing errorId is read as an error. agencyPlace then stays null,
				// which keeps the address and buy taps inert. Codes other than -6 and -99 show no
				// message.
				if (result.contains("errorId")) {
					com.bc.ggj.teacher.model.Error error = new Gson().fromJson(result, com.bc.ggj.teacher.model.Error.class);
					if (error.getErrorId().equals("-6")) {
						ToastUtil.showShort(mContext, "没有找到场地数据");
					} else if (error.getErrorId().equals("-99")) {
						ToastUtil.showShort(mContext, "服务器未知异常");
					}
				} else {
					agencyPlace = new Gson().fromJson(result, AgencyPlace.class);
					fillData(agencyPlace);
				}
			}

			@Override
			public void onMyError(VolleyError error) {
				ToastUtil.showShort(PlaceDetailActivity.this, "数据加载失败");
			}
		});
	}
	
	protected void fillData(AgencyPlace agencyPlace){
		tvPlaceName.setText(agencyPlace.getPlaceName());
		// The price is scaled by 0.01 before display, so a price of 1500 shows as ¥15.0.
		tvPlacePrice.setText("¥" + agencyPlace.getPrice() * 0.01);
		tvPlaceAgency.setText(agencyPlace.getAgencyName());
		tvPlaceType.setText(agencyPlace.getPlaceCategoryName());
		tvPlaceSize.setText(agencyPlace.getPlaceSize() + "㎡");
		tvPlaceAddress.setText(agencyPlace.getPlaceAddress());
		// The horizontal image list gets a new adapter over the place's picture URLs each time
		// data is filled.
		hlvImg.setAdapter(new PlaceHorizontalAdapter(mContext, agencyPlace.getPicUrls()));
		tvPlaceDetail.setText(agencyPlace.getPlaceIntro());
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
		tvTitle.setText("场地详情");
		tvRight.setVisibility(View.GONE);
	}

}
