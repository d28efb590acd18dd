package com.amap.api.location;

import android.location.Location;

import java.util.Locale;

/**
 * Stand-in for the AMap SDK's AMapLocation: an android.location.Location plus its error. There is
 * no geocoding service, so the address is the coordinates as "%.6f,%.6f" (lat,lng).
 */
public class AMapLocation extends Location {

	private final AMapLocException exception;

	AMapLocation(String provider, int errorCode) {
		super(provider);
		exception = new AMapLocException(errorCode);
	}

	public AMapLocException getAMapException() {
		return exception;
	}

	public String getAddress() {
		return String.format(Locale.US, "%.6f,%.6f", getLatitude(), getLongitude());
	}
}
