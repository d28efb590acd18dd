/*
 * Records one account flow entry: a short flowType, three strings attr1, attr2 and attr5, an int
 * flowAmount, an int creation time and the account balance as int.
 */
package com.bc.ggj.teacher.model;

public class TeacherAccountFlow {

	private short flowType;
	private String attr1;
	private String attr2;
	private String attr5;
	/**
	 * Plain int with no sign rule; the setter accepts negatives and zero alike.
	 */
	private int flowAmount;
	private int createdTime;
	/**
	 * Set separately from flowAmount; nothing here recomputes it from the flow.
	 */
	private int accountBalance;

	public short getFlowType() {
		return flowType;
	}

	public void setFlowType(short flowType) {
		this.flowType = flowType;
	}

	public String getAttr1() {
		return attr1;
	}

	public void setAttr1(String attr1) {
		this.attr1 = attr1;
	}

	public String getAttr2() {
		return attr2;
	}

	public void setAttr2(String attr2) {
		this.attr2 = attr2;
	}

	public String getAttr5() {
		return attr5;
	}

	public void setAttr5(String attr5) {
		this.attr5 = attr5;
	}

	public int getFlowAmount() {
		return flowAmount;
	}

	public void setFlowAmount(int flowAmount) {
		this.flowAmount = flowAmount;
	}

	public int getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(int createdTime) {
		this.createdTime = createdTime;
	}

	public int getAccountBalance() {
		return accountBalance;
	}

	public void setAccountBalance(int accountBalance) {
		this.accountBalance = accountBalance;
	}
}
