/*
 * Pairs a list of CourseData with an int totalCount that is set on its own and need not match the
 * list size.
 */
package com.bc.ggj.teacher.model;

import java.util.List;

public class CourseList {

	private List<CourseData> data;
	private int totalCount;

	public List<CourseData> getData() {
		return data;
	}

	public void setData(List<CourseData> data) {
		this.data = data;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
}
