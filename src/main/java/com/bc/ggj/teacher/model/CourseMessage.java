/*
 * Carries one course message as a mutable bean: ids, a student count, course name, one string of
 * student names, content, two short fields and an optional recordTime. No field is validated, and
 * setters may be called in any order.
 */
package com.bc.ggj.teacher.model;

public class CourseMessage {

	private int courseMessageId;
	private int studentNum;
	/**
	 * Stored as a primitive int, so an unset timestamp reads as 0.
	 */
	private int createdTimestamp;
	private int courseId;
	private String courseName;
	/**
	 * A single string rather than a list; any separator between names comes from whoever sets it.
	 */
	private String studentNames;
	private String content;
	private short isAllSend;
	private short messageMode;
	/**
	 * Boxed Integer, so null marks an absent value, unlike the primitive fields here that default
	 * to 0.
	 */
	private Integer recordTime;

	public int getCourseMessageId() {
		return courseMessageId;
	}

	public void setCourseMessageId(int courseMessageId) {
		this.courseMessageId = courseMessageId;
	}

	public int getStudentNum() {
		return studentNum;
	}

	public void setStudentNum(int studentNum) {
		this.studentNum = studentNum;
	}

	public int getCreatedTimestamp() {
		return createdTimestamp;
	}

	public void setCreatedTimestamp(int createdTimestamp) {
		this.createdTimestamp = createdTimestamp;
	}

	public int getCourseId() {
		return courseId;
	}

	public void setCourseId(int courseId) {
		this.courseId = courseId;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getStudentNames() {
		return studentNames;
	}

	public void setStudentNames(String studentNames) {
		this.studentNames = studentNames;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public short getIsAllSend() {
		return isAllSend;
	}

	public void setIsAllSend(short isAllSend) {
		this.isAllSend = isAllSend;
	}

	public short getMessageMode() {
		return messageMode;
	}

	public void setMessageMode(short messageMode) {
		this.messageMode = messageMode;
	}

	public Integer getRecordTime() {
		return recordTime;
	}

	public void setRecordTime(Integer recordTime) {
		this.recordTime = recordTime;
	}
}
