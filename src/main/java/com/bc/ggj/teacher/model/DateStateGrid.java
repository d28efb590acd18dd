/*
 * Holds start time, end time and a stateGrids string, all as plain strings; nothing here parses
 * them or checks that start comes before end.
 */
package com.bc.ggj.teacher.model;

public class DateStateGrid {

	private String startTime;
	private String endTime;
	private String stateGrids;

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getStateGrids() {
		return stateGrids;
	}

	public void setStateGrids(String stateGrids) {
		this.stateGrids = stateGrids;
	}
}
