package com.amap.api.maps2d;

/** Stand-in for the AMap SDK's UiSettings: remembers the map's control settings. */
public class UiSettings {

	private boolean myLocationButtonEnabled;

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButtonEnabled = enabled;
	}
}
