/*
 * Describes one schedule entry: an int lessonNum plus start date, weekday, start hour and end hour
 * kept as strings, so no date or time format is checked here.
 */
package com.bc.ggj.teacher.model;

import java.io.Serializable;

public class CourseSchedule implements Serializable {

	/**
	 * Serialization version kept at 1; instances serialized under another value will not
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private int lessonNum;
	private String startDate;
	private String weekday;
	private String startHour;
	private String endHour;

	public int getLessonNum() {
		return lessonNum;
	}

	public void setLessonNum(int lessonNum) {
		this.lessonNum = lessonNum;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getWeekday() {
		return weekday;
	}

	public void setWeekday(String weekday) {
		this.weekday = weekday;
	}

	public String getStartHour() {
		return startHour;
	}

	public void setStartHour(String startHour) {
		this.startHour = startHour;
	}

	public String getEndHour() {
		return endHour;
	}

	public void setEndHour(String endHour) {
		this.endHour = endHour;
	}
}
