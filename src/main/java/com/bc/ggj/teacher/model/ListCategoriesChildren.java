/*
 * Exposes categoryName and courseCategoryId as public fields with no accessors; check is private
 * and defaults to false.
 */
package com.bc.ggj.teacher.model;

public class ListCategoriesChildren {
	public String categoryName;
	public String courseCategoryId;
	private boolean check;

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
