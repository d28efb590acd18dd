package com.amap.api.services.geocoder;

/** Stand-in for the AMap SDK's RegeocodeResult: the answer to a reverse geocode query. */
public class RegeocodeResult {

	private final RegeocodeAddress address;

	RegeocodeResult(RegeocodeAddress address) {
		this.address = address;
	}

	public RegeocodeAddress getRegeocodeAddress() {
		return address;
	}
}
