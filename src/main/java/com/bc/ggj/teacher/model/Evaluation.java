/*
 * Serializable bean for one evaluation: parent nickname, comment text, an int creation time and an
 * int grade score.
 */
package com.bc.ggj.teacher.model;

import java.io.Serializable;

public class Evaluation implements Serializable {

	private static final long serialVersionUID = 1L;

	private String parentNickName;
	private String commentContent;
	/**
	 * Primitive int, so a missing time reads as 0.
	 */
	private int createdTime;
	/**
	 * No range is enforced; the setter accepts any int, negatives included.
	 */
	private int gradeScore;

	public String getParentNickName() {
		return parentNickName;
	}

	public void setParentNickName(String parentNickName) {
		this.parentNickName = parentNickName;
	}

	public String getCommentContent() {
		return commentContent;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

	public int getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(int createdTime) {
		this.createdTime = createdTime;
	}

	public int getGradeScore() {
		return gradeScore;
	}

	public void setGradeScore(int gradeScore) {
		this.gradeScore = gradeScore;
	}
}
