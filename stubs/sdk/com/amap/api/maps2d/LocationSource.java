package com.amap.api.maps2d;

import android.location.Location;

/** Stand-in for the AMap SDK's LocationSource: what the map asks to start and stop locating. */
public interface LocationSource {

	void activate(OnLocationChangedListener listener);

	void deactivate();

	/** Stand-in for the AMap SDK's OnLocationChangedListener: receives fixes for the map. */
	interface OnLocationChangedListener {

		void onLocationChanged(Location location);
	}
}
