/*
 * Holds one errorId string; inside this package, Error resolves to this class, not
 * java.lang.Error.
 */
package com.bc.ggj.teacher.model;

public class Error {

	private String errorId;

	public String getErrorId() {
		return errorId;
	}

	public void setErrorId(String errorId) {
		this.errorId = errorId;
	}
}
