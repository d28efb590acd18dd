/*
 * Holds one teacher auth application: strings original1, trueName, cardNumber and reason, plus a
 * nullable Short checkResult.
 */
package com.bc.ggj.teacher.model;

public class TeacherAuthApply {

	private String original1;
	private String trueName;
	private String cardNumber;
	private String reason;
	/**
	 * Boxed Short, so null is possible and distinct from any numeric result; unboxing null throws
	 * NullPointerException.
	 */
	private Short checkResult;

	public String getOriginal1() {
		return original1;
	}

	public void setOriginal1(String original1) {
		this.original1 = original1;
	}

	public String getTrueName() {
		return trueName;
	}

	public void setTrueName(String trueName) {
		this.trueName = trueName;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public Short getCheckResult() {
		return checkResult;
	}

	public void setCheckResult(Short checkResult) {
		this.checkResult = checkResult;
	}
}
