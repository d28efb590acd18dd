/*
 * One course category with an id, a name and a level, plus an optional parent id.
 */
package com.bc.ggj.teacher.model;

public class CourseCategory {

	private int courseCategoryId;
	private String categoryName;
	private short categoryLevel;
	/**
	 * The only boxed field, so it alone can be null; its accessors keep the leading underscore in
	 * their names.
	 */
	private Integer _parentId;

	public int getCourseCategoryId() {
		return courseCategoryId;
	}

	public void setCourseCategoryId(int courseCategoryId) {
		this.courseCategoryId = courseCategoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public short getCategoryLevel() {
		return categoryLevel;
	}

	public void setCategoryLevel(short categoryLevel) {
		this.categoryLevel = categoryLevel;
	}

	public Integer get_parentId() {
		return _parentId;
	}

	public void set_parentId(Integer _parentId) {
		this._parentId = _parentId;
	}
}
