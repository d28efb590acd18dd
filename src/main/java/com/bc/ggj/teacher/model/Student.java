/*
 * Serializable bean for one student with parent details attached: student id, name, birth year and
 * gender, parent id, nick and real names and portrait, contact name and phone, and an optional
 * order id.
 */
package com.bc.ggj.teacher.model;

import java.io.Serializable;

public class Student implements Serializable {

	/**
	 * Serialization version 1; a mismatch on read raises InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private String studentName;
	private String parentNickName;
	private String parentRealName;
	private String contactPhone;
	private String parentPortrait;
	private String contactName;
	private int studentId;
	/**
	 * Held as an int year; nothing here derives an age from it.
	 */
	private int birthYear;
	private int parentId;
	/**
	 * Primitive short defaulting to 0, whereas Parent keeps gender as a nullable Short.
	 */
	private short gender;
	/**
	 * Boxed Integer, so null marks a student with no order id, distinct from an id of 0.
	 */
	private Integer orderId;

	public String getStudentName() {
		return studentName;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

	public String getParentNickName() {
		return parentNickName;
	}

	public void setParentNickName(String parentNickName) {
		this.parentNickName = parentNickName;
	}

	public String getParentRealName() {
		return parentRealName;
	}

	public void setParentRealName(String parentRealName) {
		this.parentRealName = parentRealName;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public String getParentPortrait() {
		return parentPortrait;
	}

	public void setParentPortrait(String parentPortrait) {
		this.parentPortrait = parentPortrait;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public int getStudentId() {
		return studentId;
	}

	public void setStudentId(int studentId) {
		this.studentId = studentId;
	}

	public int getBirthYear() {
		return birthYear;
	}

	public void setBirthYear(int birthYear) {
		this.birthYear = birthYear;
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public short getGender() {
		return gender;
	}

	public void setGender(short gender) {
		this.gender = gender;
	}

	public Integer getOrderId() {
		return orderId;
	}

	public void setOrderId(Integer orderId) {
		this.orderId = orderId;
	}
}
