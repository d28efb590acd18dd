/*
 * Holds the current position in static fields and formats the distance from it to another point.
 * DistanceOfTwoPoints reads Lat and Long, which stay 0 until something assigns them.
 */
package com.bc.ggj.teacher.util;

import java.util.Locale;

/**
 * 描述：当前位置（纬度 Lat、经度 Long、地址 address）及两点距离
 */
public class LatXYUtil {

	/** 当前位置的纬度 */
	public static double Lat;
	/** 当前位置的经度 */
	public static double Long;
	/** 当前位置的地址，没有时为 "" */
	public static String address = "";

	// 地球半径（米）
	private static final double EARTH_RADIUS = 6378137.0;

	/**
	 * 当前位置（Lat, Long）到 (lat, lng) 的距离文字：不足 1 公里为 "350m"，否则保留一位小数如 "1.2km"
	 */
	public static String DistanceOfTwoPoints(double lat, double lng) {
		double radLat1 = Math.toRadians(Lat);
		double radLat2 = Math.toRadians(lat);
		double a = radLat1 - radLat2;
		double b = Math.toRadians(Long) - Math.toRadians(lng);
		// Haversine formula: s is the central angle in radians between the two points on a sphere
		// of EARTH_RADIUS.
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		double meters = s * EARTH_RADIUS;
		long roundMeters = Math.round(meters);
		// The choice is made on the rounded value: 350.4 m gives "350m", and 999.6 m rounds to
		// 1000 and takes the km branch as "1.0km".
		if (roundMeters < 1000) {
			return roundMeters + "m";
		}
		// Locale.US keeps "." as the decimal mark whatever the device locale.
		return String.format(Locale.US, "%.1fkm", meters / 1000);
	}
}
