/*
 * Pairs an int place category id with its name; both are plain mutable fields with no validation.
 */
package com.bc.ggj.teacher.model;

public class PlaceCategory {

	private int placeCategoryId;
	private String placeCategoryName;

	public int getPlaceCategoryId() {
		return placeCategoryId;
	}

	public void setPlaceCategoryId(int placeCategoryId) {
		this.placeCategoryId = placeCategoryId;
	}

	public String getPlaceCategoryName() {
		return placeCategoryName;
	}

	public void setPlaceCategoryName(String placeCategoryName) {
		this.placeCategoryName = placeCategoryName;
	}
}
