package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap SDK's AMap: keeps listeners, markers, camera position and settings, and
 * draws nothing. Tests simulate a tap on the map with {@link #click(LatLng)}.
 */
public class AMap {

	private final List<Marker> markers = new ArrayList<>();
	private final UiSettings uiSettings = new UiSettings();
	private OnMapClickListener mapClickListener;
	private LocationSource locationSource;
	private boolean myLocationEnabled;
	private CameraPosition camera;

	AMap() {
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setLocationSource(LocationSource source) {
		locationSource = source;
	}

	/** Turning this on activates the location source, whose fixes are shown nowhere. */
	public void setMyLocationEnabled(boolean enabled) {
		if (locationSource != null && enabled != myLocationEnabled) {
			if (enabled) {
				locationSource.activate(location -> {
				});
			} else {
				locationSource.deactivate();
			}
		}
		myLocationEnabled = enabled;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void moveCamera(CameraUpdate update) {
		camera = update.apply(camera);
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(markers);
		markers.add(marker);
		return marker;
	}

	/** Returns a copy, so callers may remove markers while iterating it. */
	public List<Marker> getMapScreenMarkers() {
		// Every marker counts as on screen here, since nothing is drawn; AMap lists only those in
		// the visible area.
		return new ArrayList<>(markers);
	}

	/** Test hook: a tap on the map at the given point. */
	public void click(LatLng point) {
		if (mapClickListener != null) {
			mapClickListener.onMapClick(point);
		}
	}

	/** Stand-in for the AMap SDK's OnMapClickListener: told where the map was tapped. */
	public interface OnMapClickListener {

		void onMapClick(LatLng point);
	}

	/** Stand-in for the AMap SDK's OnMarkerClickListener: told which marker was tapped. */
	public interface OnMarkerClickListener {

		boolean onMarkerClick(Marker marker);
	}
}
