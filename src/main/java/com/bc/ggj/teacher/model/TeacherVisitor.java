/*
 * Describes one teacher visitor: IM user name, nick and real names, portrait and an int last visit
 * time.
 */
package com.bc.ggj.teacher.model;

public class TeacherVisitor {

	private String imUserName;
	private String nickName;
	private String portrait;
	private String realName;
	/**
	 * Primitive int, so an unset value reads as 0; bean accessors expose it as the lastVistTime
	 * property.
	 */
	private int lastVistTime;

	public String getImUserName() {
		return imUserName;
	}

	public void setImUserName(String imUserName) {
		this.imUserName = imUserName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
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

	public int getLastVistTime() {
		return lastVistTime;
	}

	public void setLastVistTime(int lastVistTime) {
		this.lastVistTime = lastVistTime;
	}
}
