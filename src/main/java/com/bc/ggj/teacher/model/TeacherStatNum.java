/*
 * Aggregates teacher statistics: in-progress and total course counts, student count, total income,
 * identify auth state, dataIntegrity as a short and attr2 as a float. Each value is set directly;
 * none is computed from the others.
 */
package com.bc.ggj.teacher.model;

public class TeacherStatNum {

	/**
	 * Set independently of courseNum, so nothing keeps it at or below that total.
	 */
	private int inProgressCourseNum;
	private int studentNum;
	private int totalIncome;
	private int courseNum;
	private int identifyAuthState;
	private short dataIntegrity;
	/**
	 * Float, so values carry about seven significant digits and many decimals are not exact.
	 */
	private float attr2;

	public int getInProgressCourseNum() {
		return inProgressCourseNum;
	}

	public void setInProgressCourseNum(int inProgressCourseNum) {
		this.inProgressCourseNum = inProgressCourseNum;
	}

	public int getStudentNum() {
		return studentNum;
	}

	public void setStudentNum(int studentNum) {
		this.studentNum = studentNum;
	}

	public int getTotalIncome() {
		return totalIncome;
	}

	public void setTotalIncome(int totalIncome) {
		this.totalIncome = totalIncome;
	}

	public int getCourseNum() {
		return courseNum;
	}

	public void setCourseNum(int courseNum) {
		this.courseNum = courseNum;
	}

	public int getIdentifyAuthState() {
		return identifyAuthState;
	}

	public void setIdentifyAuthState(int identifyAuthState) {
		this.identifyAuthState = identifyAuthState;
	}

	public short getDataIntegrity() {
		return dataIntegrity;
	}

	public void setDataIntegrity(short dataIntegrity) {
		this.dataIntegrity = dataIntegrity;
	}

	public float getAttr2() {
		return attr2;
	}

	public void setAttr2(float attr2) {
		this.attr2 = attr2;
	}
}
