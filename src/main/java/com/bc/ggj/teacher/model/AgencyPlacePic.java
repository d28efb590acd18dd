/*
 * Serializable record of one picture for a place: the picture's own id, the id of the place it
 * belongs to, an order number and the picture URL.
 */
package com.bc.ggj.teacher.model;

import java.io.Serializable;

public class AgencyPlacePic implements Serializable{
	
	/**
	 * Fixed at 1; Java serialization rejects a stream whose stored serialVersionUID differs from
	 * this value.
	 */
	private static final long serialVersionUID = 1L;

	protected int placePicId;
	protected int placeId;
	protected int orderNo;
	protected String picUrl;



	public int getPlacePicId() {
		return placePicId;
	}

	public void setPlacePicId(int placePicId) {
		this.placePicId = placePicId;
	}

	public int getPlaceId() {
		return placeId;
	}

	public void setPlaceId(int placeId) {
		this.placeId = placeId;
	}

	public int getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(int orderNo) {
		this.orderNo = orderNo;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	
	
}
