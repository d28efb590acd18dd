/*
 * Declares the teacher-side server calls that PersonalImp implements. Every method returns the
 * server's raw response string. Ids and paging values arrive either as strings or as ints,
 * depending on the method.
 */
package com.bc.ggj.teacher.network.base;

import java.util.HashMap;

public interface PersonalInterFace {
	public String getTeacher(int teacherId);

	public String modifyTeacher(HashMap<String, String> map);

	/**
	 * In PersonalImp only the first non-null field argument, in parameter order, is sent.
	 */
	public String modifyTeacher(String teacherId, String nickName,
			String gender, String realName, String birthday, String degree,
			String college, String teachYear, String position, String selfIntro);

	public String modifyCharacter(String teacherId, String teachTrait);

	public String modifyTeachExperience(String teacherId,
			String studentGrade, String studentAwards, String studentPerform);

	public String modifyPersonExperience(String teacherId,
			String professionalTitle, String awards, String performance);

	public String getCharacter();

	/**
	 * PersonalImp adds the paging segments here only when the id is non-null and pageNo and
	 * pageSize are positive.
	 */
	public String getComment(String teacherId, int pageNo, int pageSize);

	public String getOrder(String parentId, int pageNo, int pageSize);

	public String getOrderLessoning(String parentId, int pageNo, int pageSize);

	public String getOrderFinish(String parentId, int pageNo, int pageSize);

	public String getOrderState(String parentId);

	public String getOrderInfo(String OrderId);

	public String canPush(String type, String parentId, String canPush);

	public String setDevice(String receiverType, String receiverId,
			String deviceType, String deviceId);

	public String removeDevice(String receiverType, String receiverId,
			String deviceType, String deviceId);

	/**
	 * PersonalImp appends the paging values without checking that they are positive.
	 */
	public String listMessage(String parentId, int pageNo, int pageSize);

	public String GetAccountFlow(String teacherId, int pageNo, int pageSize);

	public String GetTeacherAccount(String teacherId);

	public String getTx(int teacherId, int money, String alipay, String name, String pwd);

	public String getRecord(int teacherId, int pageNo, int pageSize);

	public String getCourseComment(String courseId, int pageNo, int pageSize);

	/**
	 * recommender must be non-null; an empty value omits it from the request.
	 */
	public String ThirdRegister(String mode, String id, String nick, String siteId, String siteName,String recommender,String mobilePhone);

	public String PushSuggest(String type, String id, String nick, String question);

	public String DelPic(String teacherPicIds, String modifierId,String modifierName);

	public String modifyCategory(String teacherId, String category);

	public String modifyXY(String teacherId, String tempAddress, double finalLat, double fianlLon);

	public String uploadPic(String teacherId, String pic);

	/**
	 * PersonalImp sends every non-null field together in one request.
	 */
	public String modifyBasicET(String teacherId, String nickName, String realName
			, String teachYear, String price);

	public String getTeacherStateNum(String teacherId);

	
	
	
}
