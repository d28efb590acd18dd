package com.amap.api.location;

import android.location.Location;

/** Stand-in for the AMap SDK's AMapLocation: an android.location.Location plus its error. */
public class AMapLocation extends Location {

	private final AMapLocException exception;

	AMapLocation(String provider, int errorCode) {
		super(provider);
		exception = new AMapLocException(errorCode);
	}

	public AMapLocException getAMapException() {
		return exception;
	}
}
