/*
 * Holds one withdrawal application: an int applyAmount, an int createdTime and a short state, all
 * primitives that read 0 until set.
 */
package com.bc.ggj.teacher.model;

public class TeacherWithdrawCashApply {

	private int applyAmount;
	private int createdTime;
	private short state;

	public int getApplyAmount() {
		return applyAmount;
	}

	public void setApplyAmount(int applyAmount) {
		this.applyAmount = applyAmount;
	}

	public int getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(int createdTime) {
		this.createdTime = createdTime;
	}

	public short getState() {
		return state;
	}

	public void setState(short state) {
		this.state = state;
	}
}
