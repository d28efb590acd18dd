/*
 * Bundles an AgencyPlace with two strings, lastweek and week, held as given with no parsing; the
 * AgencyPlace reference is stored, not copied.
 */
package com.bc.ggj.teacher.model;

public class CustomSiteInfo {

	private AgencyPlace agencyPlace;
	private String lastweek;
	private String week;

	public AgencyPlace getAgencyPlace() {
		return agencyPlace;
	}

	public void setAgencyPlace(AgencyPlace agencyPlace) {
		this.agencyPlace = agencyPlace;
	}

	public String getLastweek() {
		return lastweek;
	}

	public void setLastweek(String lastweek) {
		this.lastweek = lastweek;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}
}
