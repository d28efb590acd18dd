/*
 * Carries one lesson's data as a mutable bean: lesson, course and teacher ids, a student count,
 * course name, schedule text, and day, weekday and start time as strings. It also holds a list of
 * StudentCourseCalendar entries and a short isCallRoll field. Setters store values without checks,
 * and the class implements Serializable.
 */
package com.bc.ggj.teacher.model;

import java.io.Serializable;
import java.util.List;

public class CourseLesson implements Serializable {

	/**
	 * Fixed serialization version; changing it makes instances serialized under the old value fail
	 * to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private int lessonId;
	private int studentNum;
	private int courseId;
	private int teacherId;
	private String courseName;
	private String scheduleDescription;
	private String day;
	private String weekday;
	private String startTime;
	/**
	 * Keeps the caller's list reference as given, so later changes to that list show through this
	 * object; it is null until set.
	 */
	private List<StudentCourseCalendar> listStudentCourseCalendars;
	/**
	 * Primitive short, so an unset value reads as 0 rather than null.
	 */
	private short isCallRoll;

	public int getLessonId() {
		return lessonId;
	}

	public void setLessonId(int lessonId) {
		this.lessonId = lessonId;
	}

	public int getStudentNum() {
		return studentNum;
	}

	public void setStudentNum(int studentNum) {
		this.studentNum = studentNum;
	}

	public int getCourseId() {
		return courseId;
	}

	public void setCourseId(int courseId) {
		this.courseId = courseId;
	}

	public int getTeacherId() {
		return teacherId;
	}

	public void setTeacherId(int teacherId) {
		this.teacherId = teacherId;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getScheduleDescription() {
		return scheduleDescription;
	}

	public void setScheduleDescription(String scheduleDescription) {
		this.scheduleDescription = scheduleDescription;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getWeekday() {
		return weekday;
	}

	public void setWeekday(String weekday) {
		this.weekday = weekday;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public List<StudentCourseCalendar> getListStudentCourseCalendars() {
		return listStudentCourseCalendars;
	}

	public void setListStudentCourseCalendars(List<StudentCourseCalendar> listStudentCourseCalendars) {
		this.listStudentCourseCalendars = listStudentCourseCalendars;
	}

	public short getIsCallRoll() {
		return isCallRoll;
	}

	public void setIsCallRoll(short isCallRoll) {
		this.isCallRoll = isCallRoll;
	}
}
