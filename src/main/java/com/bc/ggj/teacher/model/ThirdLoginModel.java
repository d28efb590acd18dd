/*
 * Carries an errorId string and a teacherId kept as a String, unlike Teacher's int teacherId.
 */
package com.bc.ggj.teacher.model;

public class ThirdLoginModel {

	private String errorId;
	private String teacherId;

	public String getErrorId() {
		return errorId;
	}

	public void setErrorId(String errorId) {
		this.errorId = errorId;
	}

	public String getTeacherId() {
		return teacherId;
	}

	public void setTeacherId(String teacherId) {
		this.teacherId = teacherId;
	}
}
