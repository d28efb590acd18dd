package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;

/** Stand-in for the AMap SDK's CameraUpdate: either a whole camera position or a new zoom. */
public class CameraUpdate {

	private final CameraPosition position;
	private final float zoom;

	CameraUpdate(CameraPosition position, float zoom) {
		this.position = position;
		this.zoom = zoom;
	}

	CameraPosition apply(CameraPosition current) {
		if (position != null) {
			return position;
		}
		if (current == null) {
			return new CameraPosition(null, zoom, 0, 0);
		}
		return new CameraPosition(current.target, zoom, current.tilt, current.bearing);
	}
}
