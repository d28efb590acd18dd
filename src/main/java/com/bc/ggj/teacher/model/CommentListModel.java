/*
 * Wraps a list of CommentModel entries; the list is stored and returned as the same object.
 */
package com.bc.ggj.teacher.model;

import java.util.List;

public class CommentListModel {

	private List<CommentModel> data;

	public List<CommentModel> getData() {
		return data;
	}

	public void setData(List<CommentModel> data) {
		this.data = data;
	}
}
