/*
 * Lets the user pick an address on a 2D map. It starts from the last located address in LatXYUtil,
 * if there is one. Each map tap records the tapped coordinates at once and starts an asynchronous
 * reverse geocode, whose callback sets the address text. Complete requires a non-empty address,
 * uploads it for the cached teacher when FROM is 1, and returns finalAddress, finalLat and
 * fianlLon extras with RESULT_OK. The back view finishes without setting a result.
 */
package com.bc.ggj.teacher.ui.personal;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.model.Teacher;
import com.bc.ggj.teacher.network.base.GGLAPI;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.bc.ggj.teacher.util.CustomSharedPref;
import com.bc.ggj.teacher.util.LatXYUtil;
import com.bc.ggj.teacher.util.StringUtil;

/**
 * 在地图上选择地址："FROM" 为0时来自发布课程，为1时来自个人资料（同时保存到老师资料）；
 * 返回 finalAddress、finalLat、fianlLon
 */
public class PlaceActivity extends BaseActivity implements View.OnClickListener,
		AMap.OnMapClickListener, GeocodeSearch.OnGeocodeSearchListener {

	private MapView mapView;
	private TextView tv_address;
	private GeocodeSearch geocoderSearch;
	/**
	 * 0 when the extra is missing; only 1 triggers the upload on Complete.
	 */
	private int from;
	private String finalAddress;
	private double finalLat;
	/**
	 * The result extra uses this same spelling as its key, so callers must read fianlLon.
	 */
	private double fianlLon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.place_activity);
		setCustomActionBar(getLayoutInflater().inflate(R.layout.actionbar_base, null));
		initTopBar();
		centerTV.setText("选择地址");
		rightTV.setText(R.string.complete);
		rightTV.setVisibility(View.VISIBLE);
		rightTV.setOnClickListener(this);
		leftTV.setOnClickListener(this);
		from = getIntent().getIntExtra("FROM", 0);
		tv_address = (TextView) findViewById(R.id.tv_address);
		mapView = (MapView) findViewById(R.id.place_mapview);
		// The map view must receive the saved state before getMap is used; the lifecycle methods
		// below keep it in step.
		mapView.onCreate(savedInstanceState);
		mapView.getMap().setOnMapClickListener(this);
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
		// 默认为当前定位的地址
		if (!StringUtil.isEmpty(LatXYUtil.address)) {
			finalAddress = LatXYUtil.address;
			finalLat = LatXYUtil.Lat;
			fianlLon = LatXYUtil.Long;
			tv_address.setText(finalAddress);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public void onMapClick(LatLng point) {
		// Coordinates change on every tap but finalAddress changes only when the lookup succeeds,
		// so after a failed lookup the returned address can belong to an earlier point.
		finalLat = point.latitude;
		fianlLon = point.longitude;
		// Looks up the address within 200 m of the point in AMap coordinates; the answer arrives
		// in onRegeocodeSearched.
		geocoderSearch.getFromLocationAsyn(new RegeocodeQuery(
				new LatLonPoint(point.latitude, point.longitude), 200, GeocodeSearch.AMAP));
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// rCode 0 is treated as success; any other code or an empty result leaves the previous
		// address and text unchanged.
		if (rCode == 0 && result != null && result.getRegeocodeAddress() != null) {
			finalAddress = result.getRegeocodeAddress().getFormatAddress();
			tv_address.setText(finalAddress);
		}
	}

	/**
	 * Forward geocoding is not used; the empty body only satisfies the listener interface.
	 */
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// The right-hand top-bar text, labelled Complete in onCreate.
		case R.id.illustrate:
			if (StringUtil.isEmpty(finalAddress)) {
				BaseApplication.showPormpt("请在地图上选择地址");
				break;
			}
			if (from == 1) {
				final Teacher teacher = (Teacher) CustomSharedPref.getObj(mContext, "teacherBean");
				// Copied into finals so the background upload sends the values as they are at this
				// click.
				final String address = finalAddress;
				final double lat = finalLat;
				final double lon = fianlLon;
				// The upload runs on AsyncTask's default executor and its result is ignored; the
				// screen returns its result without waiting.
				AsyncTask.execute(new Runnable() {
					@Override
					public void run() {
						GGLAPI.getInstance().modifyXY(teacher.getTeacherId() + "", address, lat, lon);
					}
				});
			}
			Intent intent = new Intent();
			intent.putExtra("finalAddress", finalAddress);
			intent.putExtra("finalLat", finalLat);
			intent.putExtra("fianlLon", fianlLon);
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}
}
