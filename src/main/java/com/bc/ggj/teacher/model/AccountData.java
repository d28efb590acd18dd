/*
 * Holds account values: an error id, an SMS registration code, a parent id, a verify code and a
 * course id, each read and written through a plain getter and setter.
 */
package com.bc.ggj.teacher.model;

public class AccountData {
	private String errorId;
	private String registerSmsCode;
	private String parentId;
	private String verifyCode;//学生注册--验证码
	/**
	 * Primitive int, so it reads 0 until setCourseId is called.
	 */
	private int courseId;
	
	@Override
    public String toString() {
        // Prints errorId, registerSmsCode, parentId and verifyCode only; courseId does not appear,
        // and a null field prints as the word null.
        return "AccountData=[ errorId=" + errorId + ", registerSmsCode=" + registerSmsCode + ", parentId=" + parentId + ", verifyCode=" + verifyCode +" ]";
    }
	
	public String getErrorId() {
		return errorId;
	}
	public void setErrorId(String errorId) {
		this.errorId = errorId;
	}
	public String getRegisterSmsCode() {
		return registerSmsCode;
	}
	public void setRegisterSmsCode(String registerSmsCode) {
		this.registerSmsCode = registerSmsCode;
	}
	public String getParentId() {
		return parentId;
	}
	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
	public String getVerifyCode() {
		return verifyCode;
	}
	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}
    public int getCourseId() {
        return courseId;
    }
    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }
	
}
