/*
 * Plain data holder for one course: identifiers, schedule text, agency details, prices, age range,
 * counts and refund rule, read and written only through accessors with no checks. Primitive int
 * fields read as 0 when never set. The boxed lessonNum, courseStartTime, agency coordinates and
 * outRuleLesson stay null instead, which lets callers tell a missing value from zero.
 */
package com.bc.ggj.teacher.model;

import java.util.List;

public class CourseData {

	/**
	 * siteId and courseId are strings, unlike teacherId and agencyId, which are ints.
	 */
	private String siteId;
	private String courseId;
	/**
	 * state and signedFromApp are stored as strings, so any comparison against them must use
	 * string values.
	 */
	private String state;
	private String signedFromApp;
	/**
	 * timesInWeek is text rather than a number; nothing here parses it.
	 */
	private String timesInWeek;
	private String courseName;
	private String scheduleDescription;
	private String courseCategoryName;
	private String prepareMaterial;
	private String courseIntro;
	private String agencyAddress;
	private String agencyName;
	private String remark;
	/**
	 * The start is kept twice, as the string courseStartDate and the Long courseStartTime, and
	 * setting one does not update the other.
	 */
	private String courseStartDate;
	private String agencyCode;
	private String errorId;
	/**
	 * The list is stored and returned as the same object, so changes made through
	 * getCourseSchedules change this course.
	 */
	private List<CourseSchedules> courseSchedules;
	/**
	 * classType, overLessonNum and courseCategoryId are primitive ints with no range check; an
	 * unset value reads as 0.
	 */
	private int classType;
	private int overLessonNum;
	/**
	 * lessonPrice and totalPrice are set independently; nothing here multiplies one by the lesson
	 * count.
	 */
	private int lessonPrice;
	private int courseCategoryId;
	private int totalPrice;
	private int lessonMinutes;
	/**
	 * totalRecruitNum and remainSignupNum are stored separately, and nothing keeps the remaining
	 * count at or below the total.
	 */
	private int totalRecruitNum;
	private int remainSignupNum;
	/**
	 * minAge and maxAge are not checked against each other, so a minimum above the maximum is kept
	 * as given.
	 */
	private int minAge;
	private int maxAge;
	private int teacherId;
	private int agencyId;
	/**
	 * Boxed, so null means no lesson count was supplied; unboxing it directly into an int would
	 * throw.
	 */
	private Integer lessonNum;
	private Long courseStartTime;
	/**
	 * Null when the agency has no coordinates, unlike AgencyPlace, which uses primitive doubles.
	 */
	private Double agencyCoordinateX;
	private Double agencyCoordinateY;
	// The refund rule, carried through Gson when a Course is published with a bought site.
	private short outRuleType;
	/**
	 * Boxed and nullable, while outRuleType beside it is a short that reads 0 when unset.
	 */
	private Integer outRuleLesson;
	/**
	 * Free text, stored as given.
	 */
	private String outRuleInfo;

	public String getSiteId() {
		return siteId;
	}

	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getSignedFromApp() {
		return signedFromApp;
	}

	public void setSignedFromApp(String signedFromApp) {
		this.signedFromApp = signedFromApp;
	}

	public String getTimesInWeek() {
		return timesInWeek;
	}

	public void setTimesInWeek(String timesInWeek) {
		this.timesInWeek = timesInWeek;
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

	public String getCourseCategoryName() {
		return courseCategoryName;
	}

	public void setCourseCategoryName(String courseCategoryName) {
		this.courseCategoryName = courseCategoryName;
	}

	public String getPrepareMaterial() {
		return prepareMaterial;
	}

	public void setPrepareMaterial(String prepareMaterial) {
		this.prepareMaterial = prepareMaterial;
	}

	public String getCourseIntro() {
		return courseIntro;
	}

	public void setCourseIntro(String courseIntro) {
		this.courseIntro = courseIntro;
	}

	public String getAgencyAddress() {
		return agencyAddress;
	}

	public void setAgencyAddress(String agencyAddress) {
		this.agencyAddress = agencyAddress;
	}

	public String getAgencyName() {
		return agencyName;
	}

	public void setAgencyName(String agencyName) {
		this.agencyName = agencyName;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getCourseStartDate() {
		return courseStartDate;
	}

	public void setCourseStartDate(String courseStartDate) {
		this.courseStartDate = courseStartDate;
	}

	public String getAgencyCode() {
		return agencyCode;
	}

	public void setAgencyCode(String agencyCode) {
		this.agencyCode = agencyCode;
	}

	public String getErrorId() {
		return errorId;
	}

	public void setErrorId(String errorId) {
		this.errorId = errorId;
	}

	public List<CourseSchedules> getCourseSchedules() {
		return courseSchedules;
	}

	public void setCourseSchedules(List<CourseSchedules> courseSchedules) {
		this.courseSchedules = courseSchedules;
	}

	public int getClassType() {
		return classType;
	}

	public void setClassType(int classType) {
		this.classType = classType;
	}

	public int getOverLessonNum() {
		return overLessonNum;
	}

	public void setOverLessonNum(int overLessonNum) {
		this.overLessonNum = overLessonNum;
	}

	public int getLessonPrice() {
		return lessonPrice;
	}

	public void setLessonPrice(int lessonPrice) {
		this.lessonPrice = lessonPrice;
	}

	public int getCourseCategoryId() {
		return courseCategoryId;
	}

	public void setCourseCategoryId(int courseCategoryId) {
		this.courseCategoryId = courseCategoryId;
	}

	public int getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(int totalPrice) {
		this.totalPrice = totalPrice;
	}

	public int getLessonMinutes() {
		return lessonMinutes;
	}

	public void setLessonMinutes(int lessonMinutes) {
		this.lessonMinutes = lessonMinutes;
	}

	public int getTotalRecruitNum() {
		return totalRecruitNum;
	}

	public void setTotalRecruitNum(int totalRecruitNum) {
		this.totalRecruitNum = totalRecruitNum;
	}

	public int getRemainSignupNum() {
		return remainSignupNum;
	}

	public void setRemainSignupNum(int remainSignupNum) {
		this.remainSignupNum = remainSignupNum;
	}

	public int getMinAge() {
		return minAge;
	}

	public void setMinAge(int minAge) {
		this.minAge = minAge;
	}

	public int getMaxAge() {
		return maxAge;
	}

	public void setMaxAge(int maxAge) {
		this.maxAge = maxAge;
	}

	public int getTeacherId() {
		return teacherId;
	}

	public void setTeacherId(int teacherId) {
		this.teacherId = teacherId;
	}

	public int getAgencyId() {
		return agencyId;
	}

	public void setAgencyId(int agencyId) {
		this.agencyId = agencyId;
	}

	public Integer getLessonNum() {
		return lessonNum;
	}

	public void setLessonNum(Integer lessonNum) {
		this.lessonNum = lessonNum;
	}

	public Long getCourseStartTime() {
		return courseStartTime;
	}

	public void setCourseStartTime(Long courseStartTime) {
		this.courseStartTime = courseStartTime;
	}

	public Double getAgencyCoordinateX() {
		return agencyCoordinateX;
	}

	public void setAgencyCoordinateX(Double agencyCoordinateX) {
		this.agencyCoordinateX = agencyCoordinateX;
	}

	public Double getAgencyCoordinateY() {
		return agencyCoordinateY;
	}

	public void setAgencyCoordinateY(Double agencyCoordinateY) {
		this.agencyCoordinateY = agencyCoordinateY;
	}
}
