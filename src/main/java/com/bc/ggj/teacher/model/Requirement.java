/*
 * Serializable bean for one requirement record: parent id, name and portrait, contact name and
 * phone, address text with optional latitude and longitude, category name, remark, student age and
 * creation time. Setters store values unchecked.
 */
package com.bc.ggj.teacher.model;

import java.io.Serializable;

public class Requirement implements Serializable {

	/**
	 * Version 1 of the serialized form; changing it breaks deserialization of stored instances.
	 */
	private static final long serialVersionUID = 1L;

	private String parentName;
	private String addressInfo;
	private String categoryName;
	private String parentPortrait;
	private String contactPhone;
	private String contactName;
	private String remark;
	/**
	 * Primitive int, so an unset age reads as 0 and cannot be told apart from a stated 0.
	 */
	private int studentAge;
	private int createdTime;
	private int parentId;
	/**
	 * Boxed Double, so null means no coordinate; auto-unboxing a null here into a double throws
	 * NullPointerException.
	 */
	private Double addressLatitude;
	/**
	 * Set independently of latitude, so one coordinate can be null while the other holds a value.
	 */
	private Double addressLongitude;

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public String getAddressInfo() {
		return addressInfo;
	}

	public void setAddressInfo(String addressInfo) {
		this.addressInfo = addressInfo;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getParentPortrait() {
		return parentPortrait;
	}

	public void setParentPortrait(String parentPortrait) {
		this.parentPortrait = parentPortrait;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getStudentAge() {
		return studentAge;
	}

	public void setStudentAge(int studentAge) {
		this.studentAge = studentAge;
	}

	public int getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(int createdTime) {
		this.createdTime = createdTime;
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public Double getAddressLatitude() {
		return addressLatitude;
	}

	public void setAddressLatitude(Double addressLatitude) {
		this.addressLatitude = addressLatitude;
	}

	public Double getAddressLongitude() {
		return addressLongitude;
	}

	public void setAddressLongitude(Double addressLongitude) {
		this.addressLongitude = addressLongitude;
	}
}
