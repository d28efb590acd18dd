/*
 * Serializable holder for one calendar day: year, mouth and day numbers, a weekday label, the
 * day's course count, and flags for current, selected and before today. Values are set and read
 * through getters and setters with no checks, and toString prints them for logging.
 */
package com.bc.ggj.teacher.model;

import java.io.Serializable;

/**
 * 未来七天课程的时间
 *
 */
public class DayOfWeekData implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private int year;
	private int mouth;
	private String weekDay;
	private int day;
	private int courseNum;
	/**
	 * The three flags are boxed Booleans set to false, but their setters accept null, and testing
	 * a null flag in an if unboxes it and throws NullPointerException.
	 */
	private Boolean isCurrent=false;
	private Boolean isSelect=false;
	private Boolean isBeforeToday=false;
	
	@Override
    public String toString() {
        // weekDay is left out of this string; the three flags print as true, false or null.
        return "DayOfWeekData=[ year=" + year + ", mouth=" + mouth + ", day=" + day + ", courseNum=" + courseNum +",isCurrent="+isCurrent+",isSelect="+isSelect+",isBeforeToday="+isBeforeToday+" ]";
    }
	

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMouth() {
		return mouth;
	}

	public void setMouth(int mouth) {
		this.mouth = mouth;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public int getCourseNum() {
		return courseNum;
	}

	public void setCourseNum(int courseNum) {
		this.courseNum = courseNum;
	}


	public Boolean getIsCurrent() {
		return isCurrent;
	}

	public void setIsCurrent(Boolean isCurrent) {
		this.isCurrent = isCurrent;
	}


	/**
	 * Static accessor that always returns 1, the serialVersionUID declared above.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}


	public String getWeekDay() {
		return weekDay;
	}


	public void setWeekDay(String weekDay) {
		this.weekDay = weekDay;
	}


	public Boolean getIsSelect() {
		return isSelect;
	}


	public void setIsSelect(Boolean isSelect) {
		this.isSelect = isSelect;
	}


	public Boolean getIsBeforeToday() {
		return isBeforeToday;
	}


	public void setIsBeforeToday(Boolean isBeforeToday) {
		this.isBeforeToday = isBeforeToday;
	}

}
