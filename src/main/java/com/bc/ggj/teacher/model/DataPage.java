/*
 * Generic page holder for a list of T, a total count and a page size, each set independently with
 * no check that they agree; no page count is derived here.
 */
package com.bc.ggj.teacher.model;

import java.util.List;

public class DataPage<T> {

	private List<T> data;
	private int totalCount;
	private int pageSize;

	public List<T> getData() {
		return data;
	}

	public void setData(List<T> data) {
		this.data = data;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
