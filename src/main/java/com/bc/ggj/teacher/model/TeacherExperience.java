/*
 * Serializable holder for three free-form strings, professionalTitle, awards and performance,
 * which Teacher holds as a field; each is null until set.
 */
package com.bc.ggj.teacher.model;

import java.io.Serializable;

public class TeacherExperience implements Serializable {

	/**
	 * Must stay stable for a serialized Teacher to deserialize, since Teacher's serialized form
	 * includes this object.
	 */
	private static final long serialVersionUID = 1L;

	private String professionalTitle;
	private String awards;
	private String performance;

	public String getProfessionalTitle() {
		return professionalTitle;
	}

	public void setProfessionalTitle(String professionalTitle) {
		this.professionalTitle = professionalTitle;
	}

	public String getAwards() {
		return awards;
	}

	public void setAwards(String awards) {
		this.awards = awards;
	}

	public String getPerformance() {
		return performance;
	}

	public void setPerformance(String performance) {
		this.performance = performance;
	}
}
