/*
 * Describes a room-bound schedule: room id and name, start and end dates, start and end hours,
 * weekday and lessonNum, all but the room id as strings. Unlike CourseSchedule it is not
 * Serializable and keeps lessonNum as a String.
 */
package com.bc.ggj.teacher.model;

public class CourseSchedules {

	private String roomName;
	private String startHour;
	private String startDate;
	private String endDate;
	private String endHour;
	private String weekday;
	/**
	 * String here, so numeric use needs parsing, and Integer.parseInt throws NumberFormatException
	 * on non-numeric text.
	 */
	private String lessonNum;
	private int roomId;

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public String getStartHour() {
		return startHour;
	}

	public void setStartHour(String startHour) {
		this.startHour = startHour;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getEndHour() {
		return endHour;
	}

	public void setEndHour(String endHour) {
		this.endHour = endHour;
	}

	public String getWeekday() {
		return weekday;
	}

	public void setWeekday(String weekday) {
		this.weekday = weekday;
	}

	public String getLessonNum() {
		return lessonNum;
	}

	public void setLessonNum(String lessonNum) {
		this.lessonNum = lessonNum;
	}

	public int getRoomId() {
		return roomId;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}
}
