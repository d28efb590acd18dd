package com.amap.api.maps2d.model;

/** Stand-in for the AMap SDK's BitmapDescriptorFactory: makes marker icons. */
public class BitmapDescriptorFactory {

	public static BitmapDescriptor defaultMarker(float hue) {
		return new BitmapDescriptor();
	}
}
