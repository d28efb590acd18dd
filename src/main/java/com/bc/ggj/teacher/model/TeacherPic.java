/*
 * Serializable bean for one teacher picture: its id, a path string, the last modifier's name and
 * an int lastModified value.
 */
package com.bc.ggj.teacher.model;

import java.io.Serializable;

public class TeacherPic implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Stored as given; nothing here checks whether the path is absolute or relative.
	 */
	private String picPath;
	private String lastModifierName;
	/**
	 * Primitive int that reads 0 until set; no time unit is fixed here.
	 */
	private int lastModified;
	private int teacherPicId;

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public String getLastModifierName() {
		return lastModifierName;
	}

	public void setLastModifierName(String lastModifierName) {
		this.lastModifierName = lastModifierName;
	}

	public int getLastModified() {
		return lastModified;
	}

	public void setLastModified(int lastModified) {
		this.lastModified = lastModified;
	}

	public int getTeacherPicId() {
		return teacherPicId;
	}

	public void setTeacherPicId(int teacherPicId) {
		this.teacherPicId = teacherPicId;
	}
}
