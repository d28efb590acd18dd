/*
 * Carries three order counts and a red-dot flag for the in-progress group, read and written only
 * through plain getters and setters. inProgressRed is a primitive short, so it reads 0, equal to
 * INPROGRESSRED_NO, until set.
 */
package com.bc.ggj.teacher.model;

public class OrderNumStat {

	private int inProgressNum;

	private short inProgressRed;

	private int ungradeNum;

	private int endedNum;

	/**
	 * 进行中是否为红点
	 */
	public static final short INPROGRESSRED_YES = 1;
	public static final short INPROGRESSRED_NO = 0;

	public int getInProgressNum() {
		return inProgressNum;
	}

	public void setInProgressNum(int inProgressNum) {
		this.inProgressNum = inProgressNum;
	}

	public short getInProgressRed() {
		return inProgressRed;
	}

	public void setInProgressRed(short inProgressRed) {
		this.inProgressRed = inProgressRed;
	}

	public int getUngradeNum() {
		return ungradeNum;
	}

	public void setUngradeNum(int ungradeNum) {
		this.ungradeNum = ungradeNum;
	}

	public int getEndedNum() {
		return endedNum;
	}

	public void setEndedNum(int endedNum) {
		this.endedNum = endedNum;
	}

}
