/*
 * Holds an int account balance, 0 when unset, and a nullable Integer dueInAmount that stays null
 * until set.
 */
package com.bc.ggj.teacher.model;

public class TeacherAccount {

	private int accountBalance;
	private Integer dueInAmount;

	public int getAccountBalance() {
		return accountBalance;
	}

	public void setAccountBalance(int accountBalance) {
		this.accountBalance = accountBalance;
	}

	public Integer getDueInAmount() {
		return dueInAmount;
	}

	public void setDueInAmount(Integer dueInAmount) {
		this.dueInAmount = dueInAmount;
	}
}
