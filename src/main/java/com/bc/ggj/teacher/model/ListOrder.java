/*
 * Pairs a list of Order with an independently set totalCount; neither setter checks the other.
 */
package com.bc.ggj.teacher.model;

import java.util.List;

public class ListOrder {

	private List<Order> data;
	private int totalCount;

	public List<Order> getData() {
		return data;
	}

	public void setData(List<Order> data) {
		this.data = data;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
}
