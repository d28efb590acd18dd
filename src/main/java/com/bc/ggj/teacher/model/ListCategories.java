/*
 * Carries one category record as public String fields with no accessors, plus a list of
 * ListCategoriesChildren entries that callers read and write directly.
 */
package com.bc.ggj.teacher.model;

import java.util.List;

public class ListCategories {
	public String courseCategoryId;
	public String categoryName;
	public String categoryLevel;
	public String categoryPic;
	public String orderNo;
	public String state;
	public String pidsLink;
	public String createdTimestamp;
	public String creatorId;
	public String creatorName;
	public String lastModified;
	public String lastModifierId;
	public String lastModifierName;
	public List<ListCategoriesChildren> children;
}
