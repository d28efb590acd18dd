/*
 * Holds a parent's IM user name, portrait, real and nick names, a list of Student and an optional
 * gender.
 */
package com.bc.ggj.teacher.model;

import java.util.List;

public class Parent {

	private String imUserName;
	private String portrait;
	private String realName;
	private String nickName;
	/**
	 * Stored by reference; the getter hands back that same list, so callers can modify it in
	 * place.
	 */
	private List<Student> students;
	/**
	 * Boxed Short, so null means no gender was set, unlike Student's primitive short gender.
	 */
	private Short gender;

	public String getImUserName() {
		return imUserName;
	}

	public void setImUserName(String imUserName) {
		this.imUserName = imUserName;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public List<Student> getStudents() {
		return students;
	}

	public void setStudents(List<Student> students) {
		this.students = students;
	}

	public Short getGender() {
		return gender;
	}

	public void setGender(Short gender) {
		this.gender = gender;
	}
}
