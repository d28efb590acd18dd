package com.amap.api.location;

/** Stand-in for the AMap SDK's location error: carries the error code of a fix, 0 meaning success. */
public class AMapLocException {

	private final int errorCode;

	AMapLocException(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
