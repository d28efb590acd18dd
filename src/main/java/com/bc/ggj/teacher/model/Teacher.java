/*
 * Serializable profile bean for one teacher, grouping identity and contact strings, IM
 * credentials, profile text, category names and ids, short-coded attributes, counters and auth
 * states, plus nested TeacherExperience and TeacherOutcome objects. Primitive fields read 0 when
 * unset, while the boxed ones (gender, degree, attr1, attr3, teachYear, accountBalance) read null,
 * so callers must null-check those getters before unboxing. Setters store values and references as
 * given.
 */
package com.bc.ggj.teacher.model;

import java.io.Serializable;

public class Teacher implements Serializable {

	/**
	 * Serialization version 1; TeacherExperience and TeacherOutcome are Serializable too, so a
	 * whole Teacher with its nested objects can be written by ObjectOutputStream.
	 */
	private static final long serialVersionUID = 1L;

	private int teacherId;
	private String teacherName;
	private String mobilePhone;
	private String portrait;
	private String nickName;
	private String imUserName;
	private String imPassword;
	private String selfIntro;
	/**
	 * Separate string from courseCategoryIds; nothing here keeps the two in step, so they can list
	 * different numbers of entries.
	 */
	private String categoryNames;
	/**
	 * A single String, not a list; splitting it into ids is left to callers.
	 */
	private String courseCategoryIds;
	private String addressInfo;
	private String college;
	private String teachTrait;
	/**
	 * Primitive short, so 0 when never set; TeacherStatNum carries a field of the same name and
	 * type.
	 */
	private short dataIntegrity;
	/**
	 * Boxed Short; null means unset, and unboxing a null into a short throws NullPointerException.
	 */
	private Short gender;
	private Short degree;
	/**
	 * Boxed like attr3, so either can be null independently of the other.
	 */
	private Short attr1;
	private Short attr3;
	/**
	 * Boxed Integer, so null when unset rather than 0.
	 */
	private Integer teachYear;
	/**
	 * Nullable Integer here, whereas TeacherAccount keeps accountBalance as a primitive int that
	 * cannot be null.
	 */
	private Integer accountBalance;
	/**
	 * Counters such as browseNum and ticketNum are plain ints with no increment method; callers
	 * replace the whole value through the setter.
	 */
	private int browseNum;
	/**
	 * No average is stored; int division totalScore / gradeTimes truncates (45 / 10 gives 4) and
	 * throws ArithmeticException when gradeTimes is 0.
	 */
	private int gradeTimes;
	private int totalScore;
	private int totalStudentNum;
	private int totalTeachMinutes;
	private int courseNum;
	private int ticketNum;
	/**
	 * Four independent int auth states; each defaults to 0 and no relation between them is
	 * enforced.
	 */
	private int identifyAuthState;
	private int teacherAuthState;
	private int degreeAuthState;
	private int professionalAuthState;
	/**
	 * Nested Serializable objects stored by reference and null until set, so callers must check
	 * before reading their fields.
	 */
	private TeacherExperience teacherExperience;
	private TeacherOutcome teacherOutcome;

	public int getTeacherId() {
		return teacherId;
	}

	public void setTeacherId(int teacherId) {
		this.teacherId = teacherId;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getImUserName() {
		return imUserName;
	}

	public void setImUserName(String imUserName) {
		this.imUserName = imUserName;
	}

	public String getImPassword() {
		return imPassword;
	}

	public void setImPassword(String imPassword) {
		this.imPassword = imPassword;
	}

	public String getSelfIntro() {
		return selfIntro;
	}

	public void setSelfIntro(String selfIntro) {
		this.selfIntro = selfIntro;
	}

	public String getCategoryNames() {
		return categoryNames;
	}

	public void setCategoryNames(String categoryNames) {
		this.categoryNames = categoryNames;
	}

	public String getCourseCategoryIds() {
		return courseCategoryIds;
	}

	public void setCourseCategoryIds(String courseCategoryIds) {
		this.courseCategoryIds = courseCategoryIds;
	}

	public String getAddressInfo() {
		return addressInfo;
	}

	public void setAddressInfo(String addressInfo) {
		this.addressInfo = addressInfo;
	}

	public String getCollege() {
		return college;
	}

	public void setCollege(String college) {
		this.college = college;
	}

	public String getTeachTrait() {
		return teachTrait;
	}

	public void setTeachTrait(String teachTrait) {
		this.teachTrait = teachTrait;
	}

	public short getDataIntegrity() {
		return dataIntegrity;
	}

	public void setDataIntegrity(short dataIntegrity) {
		this.dataIntegrity = dataIntegrity;
	}

	public Short getGender() {
		return gender;
	}

	public void setGender(Short gender) {
		this.gender = gender;
	}

	public Short getDegree() {
		return degree;
	}

	public void setDegree(Short degree) {
		this.degree = degree;
	}

	public Short getAttr1() {
		return attr1;
	}

	public void setAttr1(Short attr1) {
		this.attr1 = attr1;
	}

	public Short getAttr3() {
		return attr3;
	}

	public void setAttr3(Short attr3) {
		this.attr3 = attr3;
	}

	public Integer getTeachYear() {
		return teachYear;
	}

	public void setTeachYear(Integer teachYear) {
		this.teachYear = teachYear;
	}

	public Integer getAccountBalance() {
		return accountBalance;
	}

	public void setAccountBalance(Integer accountBalance) {
		this.accountBalance = accountBalance;
	}

	public int getBrowseNum() {
		return browseNum;
	}

	public void setBrowseNum(int browseNum) {
		this.browseNum = browseNum;
	}

	public int getGradeTimes() {
		return gradeTimes;
	}

	public void setGradeTimes(int gradeTimes) {
		this.gradeTimes = gradeTimes;
	}

	public int getTotalScore() {
		return totalScore;
	}

	public void setTotalScore(int totalScore) {
		this.totalScore = totalScore;
	}

	public int getTotalStudentNum() {
		return totalStudentNum;
	}

	public void setTotalStudentNum(int totalStudentNum) {
		this.totalStudentNum = totalStudentNum;
	}

	public int getTotalTeachMinutes() {
		return totalTeachMinutes;
	}

	public void setTotalTeachMinutes(int totalTeachMinutes) {
		this.totalTeachMinutes = totalTeachMinutes;
	}

	public int getCourseNum() {
		return courseNum;
	}

	public void setCourseNum(int courseNum) {
		this.courseNum = courseNum;
	}

	public int getTicketNum() {
		return ticketNum;
	}

	public void setTicketNum(int ticketNum) {
		this.ticketNum = ticketNum;
	}

	public int getIdentifyAuthState() {
		return identifyAuthState;
	}

	public void setIdentifyAuthState(int identifyAuthState) {
		this.identifyAuthState = identifyAuthState;
	}

	public int getTeacherAuthState() {
		return teacherAuthState;
	}

	public void setTeacherAuthState(int teacherAuthState) {
		this.teacherAuthState = teacherAuthState;
	}

	public int getDegreeAuthState() {
		return degreeAuthState;
	}

	public void setDegreeAuthState(int degreeAuthState) {
		this.degreeAuthState = degreeAuthState;
	}

	public int getProfessionalAuthState() {
		return professionalAuthState;
	}

	public void setProfessionalAuthState(int professionalAuthState) {
		this.professionalAuthState = professionalAuthState;
	}

	public TeacherExperience getTeacherExperience() {
		return teacherExperience;
	}

	public void setTeacherExperience(TeacherExperience teacherExperience) {
		this.teacherExperience = teacherExperience;
	}

	public TeacherOutcome getTeacherOutcome() {
		return teacherOutcome;
	}

	public void setTeacherOutcome(TeacherOutcome teacherOutcome) {
		this.teacherOutcome = teacherOutcome;
	}
}
