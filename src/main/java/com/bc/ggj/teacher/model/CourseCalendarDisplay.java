/*
 * Pairs a day string with a count of courses for that day; an unset count reads as 0.
 */
package com.bc.ggj.teacher.model;

public class CourseCalendarDisplay {

	private String day;
	private int courseNum;

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public int getCourseNum() {
		return courseNum;
	}

	public void setCourseNum(int courseNum) {
		this.courseNum = courseNum;
	}
}
