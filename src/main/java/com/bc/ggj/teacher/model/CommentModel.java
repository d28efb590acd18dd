/*
 * One comment on a course: the parent's nickname, course name, text, creation time and a grade
 * score, with plain accessors.
 */
package com.bc.ggj.teacher.model;

public class CommentModel {

	private String parentNickName;
	private String courseName;
	private String commentContent;
	/**
	 * The time is kept as a string exactly as received; nothing here parses it.
	 */
	private String createdTime;
	/**
	 * A primitive int, so a missing score reads as 0; no range is enforced.
	 */
	private int gradeScore;

	public String getParentNickName() {
		return parentNickName;
	}

	public void setParentNickName(String parentNickName) {
		this.parentNickName = parentNickName;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getCommentContent() {
		return commentContent;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

	public String getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}

	public int getGradeScore() {
		return gradeScore;
	}

	public void setGradeScore(int gradeScore) {
		this.gradeScore = gradeScore;
	}
}
