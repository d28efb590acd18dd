/*
 * Serializable holder for three strings, studentGrade, studentAwards and studentPerform, that
 * Teacher holds by reference; none is parsed or checked.
 */
package com.bc.ggj.teacher.model;

import java.io.Serializable;

public class TeacherOutcome implements Serializable {

	/**
	 * Kept at 1; a different value here makes serialized Teacher objects that contain this one
	 * unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private String studentGrade;
	private String studentAwards;
	private String studentPerform;

	public String getStudentGrade() {
		return studentGrade;
	}

	public void setStudentGrade(String studentGrade) {
		this.studentGrade = studentGrade;
	}

	public String getStudentAwards() {
		return studentAwards;
	}

	public void setStudentAwards(String studentAwards) {
		this.studentAwards = studentAwards;
	}

	public String getStudentPerform() {
		return studentPerform;
	}

	public void setStudentPerform(String studentPerform) {
		this.studentPerform = studentPerform;
	}
}
