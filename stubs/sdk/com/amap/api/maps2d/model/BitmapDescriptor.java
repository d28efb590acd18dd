package com.amap.api.maps2d.model;

/** Stand-in for the AMap SDK's BitmapDescriptor: a marker icon, which is never drawn here. */
public class BitmapDescriptor {

	BitmapDescriptor() {
	}
}
