package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.Locale;

/**
 * Stand-in for the AMap SDK's GeocodeSearch: there is no geocoding service, so a reverse lookup
 * posts, on the main looper, an address that is the point's coordinates as "%.6f,%.6f" (lat,lng).
 */
public class GeocodeSearch {

	public static final String AMAP = "amap";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	public void getFromLocationAsyn(RegeocodeQuery query) {
		LatLonPoint point = query.point;
		final RegeocodeResult result = new RegeocodeResult(new RegeocodeAddress(String.format(
				Locale.US, "%.6f,%.6f", point.getLatitude(), point.getLongitude())));
		handler.post(() -> {
			if (listener != null) {
				listener.onRegeocodeSearched(result, 0);
			}
		});
	}

	/** Stand-in for the AMap SDK's OnGeocodeSearchListener: receives geocode results. */
	public interface OnGeocodeSearchListener {

		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}
}
