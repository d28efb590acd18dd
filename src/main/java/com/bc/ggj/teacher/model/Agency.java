/*
 * Plain data holder for an agency: name, code, numeric id and a state, set and read through
 * accessors with no validation.
 */
package com.bc.ggj.teacher.model;

public class Agency {

	private String agencyName;
	private String agencyCode;
	/**
	 * The state is a primitive short, so an unset value reads as 0.
	 */
	private short state;
	private int agencyId;

	public String getAgencyName() {
		return agencyName;
	}

	public void setAgencyName(String agencyName) {
		this.agencyName = agencyName;
	}

	public String getAgencyCode() {
		return agencyCode;
	}

	public void setAgencyCode(String agencyCode) {
		this.agencyCode = agencyCode;
	}

	public short getState() {
		return state;
	}

	public void setState(short state) {
		this.state = state;
	}

	public int getAgencyId() {
		return agencyId;
	}

	public void setAgencyId(int agencyId) {
		this.agencyId = agencyId;
	}
}
