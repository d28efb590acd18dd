/*
 * Shows one place on a 2D map. It reads lat, lng and title from the launching intent, centres the
 * camera there at zoom 15 with no tilt or bearing, and adds a marker whose info window opens at
 * once. The MapView needs its host's lifecycle, so onCreate, onResume, onPause and onDestroy are
 * forwarded to it. Tapping the back view finishes.
 */
package com.bc.ggj.teacher.ui.course;

import android.os.Bundle;
import android.view.View;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.ui.BaseActivity;

/**
 * 在地图上显示一个地点："lat"、"lng"为坐标，"title"为标题
 */
public class AgencyPlaceActivity extends BaseActivity implements View.OnClickListener {

	private MapView mapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agency_place_activity);
		setCustomActionBar(getLayoutInflater().inflate(R.layout.actionbar_base, null));
		initTopBar();
		String title = getIntent().getStringExtra("title");
		centerTV.setText(title);
		leftTV.setOnClickListener(this);
		mapView = (MapView) findViewById(R.id.agency_mapview);
		// The map view must receive the saved state before getMap is used.
		mapView.onCreate(savedInstanceState);
		// Missing extras default to 0, so without coordinates the marker lands at latitude 0,
		// longitude 0.
		LatLng point = new LatLng(getIntent().getDoubleExtra("lat", 0), getIntent().getDoubleExtra("lng", 0));
		AMap aMap = mapView.getMap();
		aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(point, 15, 0, 0)));
		aMap.addMarker(new MarkerOptions().position(point).title(title)).showInfoWindow();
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
	public void onClick(View v) {
		finish();
	}
}
