/*
 * Mutable holder for one scheduled class entry: an integer position and classNumber, start and end
 * dates and hours, a claaroom string and a week string, all read and written through plain getters
 * and setters.
 */
package com.bc.ggj.teacher.model;

public class TimeCourseInfo {

	private int position;
	private int classNumber;
	/**
	 * Dates and hours are kept as strings exactly as set; no format is checked or converted here,
	 * so writers and readers must agree on one.
	 */
	private String startDate;
	private String startHour;
	private String claaroom;
	private String endHour;
	private String endDate;
	private String week;

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getClassNumber() {
		return classNumber;
	}

	public void setClassNumber(int classNumber) {
		this.classNumber = classNumber;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getStartHour() {
		return startHour;
	}

	public void setStartHour(String startHour) {
		this.startHour = startHour;
	}

	public String getClaaroom() {
		return claaroom;
	}

	public void setClaaroom(String claaroom) {
		this.claaroom = claaroom;
	}

	public String getEndHour() {
		return endHour;
	}

	public void setEndHour(String endHour) {
		this.endHour = endHour;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}
}
