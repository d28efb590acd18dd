/*
 * Shows one venue's details, fetched from the server by the int "placeId" extra, and lets the user
 * confirm it as the chosen place. onCreate binds the title bar and views, then issues a GET whose
 * success callback parses the reply into agencyPlace and fills the views. The click handlers read
 * agencyPlace, so the map link and the confirm button do nothing until a fetch has succeeded.
 * Confirming returns the place id and name as string extras with RESULT_OK and closes the screen,
 * which the list screen relays back to its own caller.
 */
package com.bc.ggj.teacher.ui.course;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
import com.bc.ggj.teacher.ui.place.PlaceAlbumActivity;
import com.bc.ggj.teacher.util.ToastUtil;
import com.bc.ggj.teacher.volley.VolleyInterface;
import com.bc.ggj.teacher.volley.VolleyRequest;
import com.bc.ggj.teacher.widget.HorizontalListView;
import com.google.gson.Gson;

/**
 * 场地详情
 */
public class PlaceDetailActivity extends BaseActivity implements
		View.OnClickListener {

	public Context mContext;

	/**
	 * Null until a fetch succeeds and never cleared afterwards; an error reply or a network
	 * failure leaves it null.
	 */
	AgencyPlace agencyPlace;

	// 头部
	TextView tvLeft, tvTitle, tvRight;

	TextView tvPlaceName, tvPlaceAgency, tvPlaceType, tvPlaceSize,
			tvPlaceAddress, tvPlaceDetail;

	LinearLayout llImg, llAddress;

	HorizontalListView hlvImg;

	Button btnSure;
	/**
	 * Read once from the intent, defaulting to 0 when the extra is missing. It builds the request
	 * URL and is passed to the album screen.
	 */
	int placeId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classroom_info);
		mContext = this;
		placeId = getIntent().getIntExtra("placeId", 0);
		// The title and views are bound before the request starts because fillData writes into
		// these views when the reply arrives.
		initTitle();
		initView();
		GetPlaceDetail();
	}

	private void initView() {
		tvPlaceName = (TextView) findViewById(R.id.tvPlaceName);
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
		btnSure = (Button) findViewById(R.id.btnSure);
		btnSure.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.llAddress:

			// agencyPlace is only set once the detail request succeeds; tapping before that does
			// nothing.
			if (agencyPlace == null)
				break;
			Intent agency = new Intent(PlaceDetailActivity.this,
					AgencyPlaceActivity.class);

			// Coordinates come from the fetched place, which is why this branch needs agencyPlace
			// to be non-null.
			agency.putExtra("lat", agencyPlace.getPlaceLatitude());
			agency.putExtra("lng", agencyPlace.getPlaceLongitude());
			agency.putExtra("title", "场地地址");
			startActivity(agency);

			break;
		case R.id.llImg:
			Intent image = new Intent(mContext, PlaceAlbumActivity.class);
			// The album screen gets the id as a string, so 15 is sent as "15" and must be read
			// there with a string getter.
			image.putExtra("placeId", placeId + "");
			startActivity(image);
			break;
		case R.id.btnSure:
			if (agencyPlace == null)
				break;
			Intent result = new Intent();
			// The id goes back as a string, matching the getStringExtra calls in the list screen's
			// onActivityResult.
			result.putExtra("placeId", agencyPlace.getPlaceId() + "");
			result.putExtra("placeName", agencyPlace.getPlaceName());
			setResult(RESULT_OK, result);
			finish();
			break;
		default:
			break;
		}

	}

	private PopupWindow popupWindowCall;
	private View popupViewCall;

	public void initPopCall() {
		popupWindowCall = null;
		popupViewCall = null;
		popupViewCall = LayoutInflater.from(mContext).inflate(
				R.layout.call_pop_layout, null);
		popupViewCall.findViewById(R.id.tvCancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (popupWindowCall != null)
							popupWindowCall.dismiss();
					}
				});
		popupViewCall.findViewById(R.id.tvCall).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent callIntent = new Intent(Intent.ACTION_CALL,
								Uri.parse("tel:" + "0123－45678901"));
						startActivity(callIntent);
						if (popupWindowCall != null)
							popupWindowCall.dismiss();
					}
				});
		popupWindowCall = new PopupWindow(popupViewCall,
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT, true);
		popupWindowCall.setOutsideTouchable(true);
		popupWindowCall.setTouchable(true);
		popupWindowCall.setBackgroundDrawable(new BitmapDrawable());
		popupWindowCall.showAtLocation(btnSure, Gravity.CENTER, 0, 0);

	}

	/** 查看场地详情
	 * 
	 */
	public void GetPlaceDetail() {

		// The %s is filled with placeId by String.format, so id 15 requests "/agency/getPlace/15"
		// under the base address.
		String url = URLConfig.BASEADDRESS + "/agency/getPlace/%s";
		
		Log.i("zcx", "url="+String.format(url,placeId));
		
		VolleyRequest.RequestGet(mContext, String.format(url,placeId), "getPlace", new VolleyInterface(
				mContext, VolleyInterface.mListener,
				VolleyInterface.mErrorListener) {
			@Override
			public void onMySuccess(String result) {
				// Any reply containing "errorId" is parsed as an error object. Only ids "-6" and
				// "-99" show a toast, and other ids pass silently with agencyPlace still null.
				if (result.contains("errorId")) {
					com.bc.ggj.teacher.model.Error error = new Gson().fromJson(result,
							com.bc.ggj.teacher.model.Error.class);

					if (error.getErrorId().equals("-6"))
						ToastUtil.showShort(mContext, "没有找到场地数据");
					else if (error.getErrorId().equals("-99"))
						ToastUtil.showShort(mContext, "服务器未知异常");

				} else {
					// Storing the parsed place in the field is what enables the address and
					// confirm clicks.
					agencyPlace = new Gson().fromJson(result,
							AgencyPlace.class);
					fillData(agencyPlace);
				}
			}

			@Override
			public void onMyError(VolleyError error) {
				ToastUtil.showShort(PlaceDetailActivity.this, "数据加载失败");
			}
		});

	}

	protected void fillData(AgencyPlace agencyPlace) {

		tvPlaceName.setText(agencyPlace.getPlaceName());
		tvPlaceAgency.setText(agencyPlace.getAgencyName());
		tvPlaceType.setText(agencyPlace.getPlaceCategoryName());
		// The size is shown with a square-metre suffix, so 120 is displayed as "120㎡".
		tvPlaceSize.setText(agencyPlace.getPlaceSize() + "㎡");
		tvPlaceAddress.setText(agencyPlace.getPlaceAddress());
		// A new adapter is built from the picture URLs on each fill, replacing any earlier one.
		hlvImg.setAdapter(new PlaceHorizontalAdapter(mContext, agencyPlace

		.getPicUrls()));

		tvPlaceDetail.setText(agencyPlace.getPlaceIntro());

	};

	/**
	 * The left title text closes the screen and the right one is hidden.
	 */
	private void initTitle() {
		tvLeft = (TextView) findViewById(R.id.tvLeft);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvRight = (TextView) findViewById(R.id.tvRight);

		tvLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PlaceDetailActivity.this.finish();
			}
		});

		tvTitle.setText("场地详情");
		tvRight.setVisibility(View.GONE);

	}

}
