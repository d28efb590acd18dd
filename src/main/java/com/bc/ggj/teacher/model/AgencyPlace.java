/*
 * Carries one place's details through plain accessors: names, addresses, intro, size text, price,
 * ids, map coordinates and picture links. It implements Serializable, so a whole place can be put
 * into an Intent or Bundle as one extra.
 */
package com.bc.ggj.teacher.model;

import java.io.Serializable;
import java.util.List;

public class AgencyPlace implements Serializable {

	/**
	 * Declared explicitly so the id does not change when members are added, which would otherwise
	 * make earlier serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private String placeName;
	private String agencyName;
	private String placeCategoryName;
	private String agencyAddress;
	/**
	 * A single picture link, kept apart from picUrls; setting one never changes the other.
	 */
	private String picUrl;
	private String placeAddress;
	private String placeIntro;
	private String placeSize;
	/**
	 * An int, so a missing price reads as 0.
	 */
	private int price;
	private int placeId;
	private int agencyId;
	/**
	 * Primitive doubles, so a place without coordinates reads as 0.0, 0.0 rather than null.
	 */
	private double placeLatitude;
	private double placeLongitude;
	/**
	 * Serialization works only if the list object stored here is itself serializable, such as an
	 * ArrayList; the getter returns that same list.
	 */
	private List<String> picUrls;

	public String getPlaceName() {
		return placeName;
	}

	public void setPlaceName(String placeName) {
		this.placeName = placeName;
	}

	public String getAgencyName() {
		return agencyName;
	}

	public void setAgencyName(String agencyName) {
		this.agencyName = agencyName;
	}

	public String getPlaceCategoryName() {
		return placeCategoryName;
	}

	public void setPlaceCategoryName(String placeCategoryName) {
		this.placeCategoryName = placeCategoryName;
	}

	public String getAgencyAddress() {
		return agencyAddress;
	}

	public void setAgencyAddress(String agencyAddress) {
		this.agencyAddress = agencyAddress;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getPlaceAddress() {
		return placeAddress;
	}

	public void setPlaceAddress(String placeAddress) {
		this.placeAddress = placeAddress;
	}

	public String getPlaceIntro() {
		return placeIntro;
	}

	public void setPlaceIntro(String placeIntro) {
		this.placeIntro = placeIntro;
	}

	public String getPlaceSize() {
		return placeSize;
	}

	public void setPlaceSize(String placeSize) {
		this.placeSize = placeSize;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getPlaceId() {
		return placeId;
	}

	public void setPlaceId(int placeId) {
		this.placeId = placeId;
	}

	public int getAgencyId() {
		return agencyId;
	}

	public void setAgencyId(int agencyId) {
		this.agencyId = agencyId;
	}

	public double getPlaceLatitude() {
		return placeLatitude;
	}

	public void setPlaceLatitude(double placeLatitude) {
		this.placeLatitude = placeLatitude;
	}

	public double getPlaceLongitude() {
		return placeLongitude;
	}

	public void setPlaceLongitude(double placeLongitude) {
		this.placeLongitude = placeLongitude;
	}

	public List<String> getPicUrls() {
		return picUrls;
	}

	public void setPicUrls(List<String> picUrls) {
		this.picUrls = picUrls;
	}
}
