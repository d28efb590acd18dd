package com.bc.ggj.teacher.network.base;

/**
 * 账户操作
 */
public interface AccountInterFace {
	/**
	 * 登录
	 */
	public String login(String mobliePhone,String passWord);
	/**
	 * 发送注册验证码
	 */
	public String sendCode(String phoneNum);
	/**
	 * 发送重置密码验证码
	 */
	public String sendResetPwdSmsCode(String phoneNum);
	/**
	 * 忘记密码后重置密码
	 */
	public String resetPassword(String phoneNum,String newPwd,String code);
	/**
	 * 注册
	 */
	public String register(String phoneNum,String passWord,String nickName,String siteId,String siteName,String parentPhoneNum);
	/**
	 * 修改密码
	 */
	public String resetPwd(String parentId,String oldPwd,String newPwd,String code);
}
