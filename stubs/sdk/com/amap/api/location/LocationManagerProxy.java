package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap SDK's LocationManagerProxy: there is no location device, so each request
 * posts one fix on the main looper, taken from the system property "ggj.location" ("lat,lng").
 * When the property is unset or malformed the fix has a nonzero error code (no fix).
 */
public class LocationManagerProxy {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<AMapLocationListener> listeners = new ArrayList<>();

	private LocationManagerProxy() {
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy();
	}

	public void requestLocationData(final String provider, long minTime, float minDistance,
			final AMapLocationListener listener) {
		listeners.add(listener);
		// Each request posts a single fix, whereas AMap keeps sending fixes every minTime ms until
		// removeUpdates.
		handler.post(() -> {
			if (listeners.contains(listener)) {
				listener.onLocationChanged(locate(provider));
			}
		});
	}

	public void removeUpdates(AMapLocationListener listener) {
		listeners.remove(listener);
	}

	public void destroy() {
		listeners.clear();
	}

	private static AMapLocation locate(String provider) {
		String[] parts = System.getProperty("ggj.location", "").split(",");
		try {
			double latitude = Double.parseDouble(parts[0].trim());
			double longitude = Double.parseDouble(parts[1].trim());
			AMapLocation location = new AMapLocation(provider, 0);
			location.setLatitude(latitude);
			location.setLongitude(longitude);
			return location;
		} catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
			return new AMapLocation(provider, 1);
		}
	}
}
