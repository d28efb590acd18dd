package com.amap.api.maps2d.model;

/** Stand-in for the AMap SDK's MarkerOptions: a builder for a marker; nothing is drawn, so values are dropped. */
public class MarkerOptions {

	public MarkerOptions position(LatLng position) {
		return this;
	}

	public MarkerOptions title(String title) {
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		return this;
	}
}
