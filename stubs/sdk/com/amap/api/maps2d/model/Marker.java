package com.amap.api.maps2d.model;

import java.util.List;

/** Stand-in for the AMap SDK's Marker: an entry in its map's marker list. */
public class Marker {

	private final List<Marker> owner;

	public Marker(List<Marker> owner) {
		this.owner = owner;
	}

	public void remove() {
		owner.remove(this);
	}

	/**
	 * Does nothing here; AMap opens the marker's info window.
	 */
	public void showInfoWindow() {
	}
}
