/*
 * Lets the user pick a class location on an AMap 2D map and stores it as latitude and longitude
 * floats in the app's shared preferences. The map's location layer calls activate and deactivate,
 * which start and stop location updates. Each successful fix in onLocationChanged stores the
 * coordinates and recenters the camera. Tapping the map also stores the tapped coordinates and
 * starts an asynchronous reverse geocode, whose callback replaces the on-screen markers with one
 * titled by the address. The complete button commits whichever coordinates were set last, returns
 * RETURNFROMMAP and finishes; onResume recenters on the last committed position.
 */
package com.bc.ggj.teacher.ui.course;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.ui.BaseActivity;

import java.util.List;

public class MapActivity extends BaseActivity implements View.OnClickListener,
		AMap.OnMarkerClickListener, AMapLocationListener, LocationSource,
		AMap.OnMapClickListener, GeocodeSearch.OnGeocodeSearchListener {

	LayoutInflater inflater;
	View actionbarview;
	private Resources res;
	private TextView complete;
	private TextView title;

	private MapView mapView;
	private AMap aMap;
	private GeocodeSearch geocoderSearch;

	/**
	 * Current chosen position, written by both a location fix and a map tap; whichever happened
	 * later wins, and saveData persists it.
	 */
	private float latitude;
	private float longitude;

	private LocationSource.OnLocationChangedListener mListener;
	private LocationManagerProxy mAMapLocationManager;

	/**
	 * Result code sent back to the caller; the position itself travels through shared preferences,
	 * not through the result intent.
	 */
	public static int RETURNFROMMAP = 102;
	SharedPreferences mShare;
	SharedPreferences.Editor editor;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_activity);
		inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		res = getResources();
		initActionBar();

		mapView = (MapView) findViewById(R.id.map_mapview);
		// The MapView needs each lifecycle call forwarded to it, as the overrides below do;
		// initMapView relies on it having received onCreate first.
		mapView.onCreate(savedInstanceState);
		initMapView();
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);

		mShare = BaseApplication.getSharedPreferences();
		editor = mShare.edit();
	}

	@SuppressLint("InflateParams")
	private void initActionBar() {
		actionbarview = inflater.inflate(R.layout.actionbar_base, null);
		getActionBar()
				.setCustomView(actionbarview, new ActionBar.LayoutParams(-1, -1));
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		title = (TextView) actionbarview.findViewById(R.id.title);
		title.setText("上课地点");

		complete = (TextView) findViewById(R.id.illustrate);
		complete.setText(res.getString(R.string.complete));
		complete.setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();

		// -1 marks a missing value, so a stored latitude of exactly -1 is treated as no saved
		// position and the camera is left where it is.
		float lat = mShare.getFloat(BaseApplication.LATITUDE, -1);
		float lon = mShare.getFloat(BaseApplication.LONGITUDE, -1);

		if (lat != -1) {
			LatLng point = new LatLng(lat, lon);

			// The camera is first centered at zoom 0 and then zoomed to 15 in a second move, so it
			// ends on the saved point at level 15.
			CameraPosition mPosition = new CameraPosition(
					SearchPointConvert(point), 0, 0, 0);
			aMap.moveCamera(CameraUpdateFactory.newCameraPosition(mPosition));
			aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.illustrate:
			saveData();

			break;

		default:
			break;
		}
	}

	/**
	 * The result intent carries no data; the caller has to read the coordinates from the
	 * preferences written just before.
	 */
	private void saveData() {
		commitPosition(latitude, longitude);
		Intent intent = new Intent();
		setResult(RETURNFROMMAP, intent);
		finish();
	}

	/**
	 * Returns a new LatLng with the same coordinates as the argument.
	 */
	private LatLng SearchPointConvert(LatLng latLonPoint) {
		LatLng p = new LatLng(latLonPoint.latitude, latLonPoint.longitude);
		return p;
	}

	/**
	 * 初始化AMap对象
	 */
	private void initMapView() {
		// The null check means the map's listeners are registered only once, even if this is
		// called again.
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
		}
	}

	private void setUpMap() {
		aMap.setOnMapClickListener(this);
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
		aMap.setMyLocationEnabled(true);// 显示定位层并可触发定位
	}

	@Override
	public boolean onMarkerClick(Marker arg0) {
		return false;
	}

	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Only error code 0 counts as a valid fix; any other code leaves the stored position and
		// the camera unchanged.
		if (amapLocation != null
				&& amapLocation.getAMapException().getErrorCode() == 0) {
			latitude = (float) amapLocation.getLatitude();
			longitude = (float) amapLocation.getLongitude();
			// Passes the fix on to the map's location layer; mListener is set in activate.
			mListener.onLocationChanged(amapLocation);

			LatLng point = new LatLng(latitude, longitude);

			CameraPosition mPosition = new CameraPosition(
					SearchPointConvert(point), 0, 0, 0);
			aMap.moveCamera(CameraUpdateFactory.newCameraPosition(mPosition));
			aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
		}
	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		mListener = listener;
		// The null check stops a second update request when activate is called again before
		// deactivate.
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(this);
			// 参数依次为：定位provider、时间间隔(毫秒)、距离间隔(米)、定位监听者
			mAMapLocationManager.requestLocationData(
					"lbs", 60 * 1000, 10, this);
		}
	}

	@Override
	public void deactivate() {
		mListener = null;
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destroy();
		}
		mAMapLocationManager = null;
	}

	/**
	 * Point of the latest map tap, kept so that onRegeocodeSearched can place the marker there.
	 */
	private LatLng test;

	@Override
	public void onMapClick(LatLng arg0) {

		test = arg0;

		LatLonPoint latLonPoint = new LatLonPoint(arg0.latitude, arg0.longitude);

		latitude = (float) arg0.latitude;
		longitude = (float) arg0.longitude;
		// Asks for a reverse geocode within 200 metres in the AMap coordinate system; the answer
		// arrives later in onRegeocodeSearched.
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
				GeocodeSearch.AMAP);
		geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
	}
 
	private void commitPosition(double latitude, double longitude) {

		// The doubles are narrowed to float, keeping about seven significant digits, e.g.
		// 116.397128 may be stored as 116.39713.
		editor.putFloat(BaseApplication.LATITUDE, (float) latitude);
		editor.putFloat(BaseApplication.LONGITUDE, (float) longitude);

		// commit writes synchronously, and its boolean result is ignored.
		editor.commit();

	}

	@Override
	public void onGeocodeSearched(GeocodeResult arg0, int arg1) {
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		String addressName = null;
		// rCode 0 is treated as success, and the formatted address gets the 附近 suffix.
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				addressName = result.getRegeocodeAddress().getFormatAddress()
						+ "附近";
			}
		}

		// A failed or empty lookup falls back to a fixed title, so a marker is still placed.
		if(null == addressName){
			addressName = "kk";
		}
		
		// Removes every marker currently on screen, so only the newest tapped point stays marked.
		List<Marker> mlist = aMap.getMapScreenMarkers();
		if (null != mlist && mlist.size() > 0) {
			for (Marker m : mlist) {
				m.remove();
			}
		}

		// Uses the default pin tinted to hue 210 and opens its info window, which shows the
		// address title.
		Marker marker = aMap.addMarker(new MarkerOptions()
				.position(test)
				.title(addressName)
				.icon(BitmapDescriptorFactory.defaultMarker(210))
				.draggable(true));

		marker.showInfoWindow();

	}
}
