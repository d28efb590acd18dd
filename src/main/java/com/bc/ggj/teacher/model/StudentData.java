/*
 * Pairs a list of Student with a totalCount set on its own; this class never reconciles the two.
 */
package com.bc.ggj.teacher.model;

import java.util.List;

public class StudentData {

	private List<Student> data;
	private int totalCount;

	public List<Student> getData() {
		return data;
	}

	public void setData(List<Student> data) {
		this.data = data;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
}
