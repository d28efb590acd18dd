/*
 * Calls the teacher-side endpoints of the server and returns each raw response string unchanged,
 * leaving parsing to the caller. Each method builds a URL from URLConfig.BASEADDRESS or
 * URLConfig.baseUrl. Reads append path segments and call the inherited sendGet. Writes pack form
 * fields into a fresh HashMap and call the inherited sendRequest. On the sendRequest paths a
 * SocketTimeoutException is printed and swallowed, so those methods return null on a timeout. Many
 * edits share the modifyBaseInfo endpoint and differ only in which keys they put in the map. No
 * fields are declared here, so calls share no state in this class.
 */
package com.bc.ggj.teacher.network.base;

import android.content.Context;
import android.util.Log;

import com.bc.ggj.teacher.base.URLConfig;
import com.bc.ggj.teacher.network.BaseImp;

import java.net.SocketTimeoutException;
import java.util.HashMap;

/**
 * Implements every method of PersonalInterFace; reads use path segments and writes use a key/value
 * map.
 */
public class PersonalImp extends BaseImp implements PersonalInterFace {

	/**
	 * The Context is only handed to BaseImp; nothing else here uses it.
	 */
	public PersonalImp(Context context) {
		super(context);
	}

	/**
	 * 获取老师信息
	 */
	public String getTeacher(int teacherId) {
		// The id is appended as the final path segment, e.g. teacherId 42 gives baseUrl +
		// "getTeacher/42".
		String url = URLConfig.baseUrl + "getTeacher" + "/";
		url += teacherId;
		Log.e("url", url);
		String result = sendGet(url, null);
		return result;
	}

	/**
	 * Sends the caller's map as-is to modifyBaseInfo, so the caller decides which keys and values
	 * go out.
	 */
	public String modifyTeacher(HashMap<String, String> map) {
		String url = URLConfig.BASEADDRESS + "/teacher/modifyBaseInfo";

		String result = null;
		try {
			result = sendRequest(url, map);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 编辑老师的基本信息
	 */
	public String modifyTeacher(String teacherId, String nickName,
			String gender, String realName, String birthday, String degree,
			String college, String teachYear, String position, String selfIntro) {
		String urlPath = URLConfig.BASEADDRESS + "/teacher/modifyBaseInfo";
		String result = null;
		// Only the first non-null argument, in parameter order, is sent; the rest are ignored,
		// e.g. nickName null, gender "1", realName "Li" sends just gender. If all nine fields are
		// null, no request is made and null is returned.
		if (nickName != null) {
			result = modifyNickName(urlPath, teacherId, nickName);
		} else if (gender != null) {
			result = modifyGender(urlPath, teacherId, gender);
		} else if (realName != null) {
			result = modifyRealName(urlPath, teacherId, realName);
		} else if (birthday != null) {
			result = modifyBirthday(urlPath, teacherId, birthday);
		} else if (degree != null) {
			result = modifyDegree(urlPath, teacherId, degree);
		} else if (college != null) {
			result = modifyCollege(urlPath, teacherId, college);
		} else if (teachYear != null) {
			result = modifyTeachYear(urlPath, teacherId, teachYear);
		} else if (position != null) {
			result = modifyPosition(urlPath, teacherId, position);
		} else if (selfIntro != null) {
			result = modifySelfIntro(urlPath, teacherId, selfIntro);
		}
		return result;
	}

	/**
	 * Each private modify helper below posts teacherId plus exactly one named field to the URL
	 * passed in, returning null on a timeout.
	 */
	private String modifySelfIntro(String urlStr, String teacherId,
			String selfIntro) {
		HashMap<String, String> params = new HashMap<String, String>();
		teacherId.trim();
		params.put("teacherId", teacherId);
		params.put("selfIntro", selfIntro);
		String result = null;
		try {
			result = sendRequest(urlStr, params);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		}
		return result;
	}

	private String modifyPosition(String urlStr, String teacherId,
			String position) {
		HashMap<String, String> params = new HashMap<String, String>();
		teacherId.trim();
		params.put("teacherId", teacherId);
		params.put("position", position);
		String result = null;
		try {
			result = sendRequest(urlStr, params);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		}
		return result;
	}

	private String modifyTeachYear(String urlStr, String teacherId,
			String teachYear) {
		HashMap<String, String> params = new HashMap<String, String>();
		teacherId.trim();
		params.put("teacherId", teacherId);
		params.put("teachYear", teachYear);
		String result = null;
		try {
			result = sendRequest(urlStr, params);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		}
		return result;
	}

	private String modifyCollege(String urlStr, String teacherId,
			String college) {
		HashMap<String, String> params = new HashMap<String, String>();
		teacherId.trim();
		params.put("teacherId", teacherId);
		params.put("college", college);
		String result = null;
		try {
			result = sendRequest(urlStr, params);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		}
		return result;
	}

	private String modifyDegree(String urlStr, String teacherId, String degree) {
		HashMap<String, String> params = new HashMap<String, String>();
		teacherId.trim();
		params.put("teacherId", teacherId);
		params.put("degree", degree);
		String result = null;
		try {
			result = sendRequest(urlStr, params);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		}
		return result;
	}

	private String modifyBirthday(String urlStr, String teacherId,
			String birthday) {
		HashMap<String, String> params = new HashMap<String, String>();
		teacherId.trim();
		params.put("teacherId", teacherId);
		params.put("birthday", birthday);
		String result = null;
		try {
			result = sendRequest(urlStr, params);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		}
		return result;
	}

	private String modifyRealName(String urlStr, String teacherId,
			String realName) {
		HashMap<String, String> params = new HashMap<String, String>();
		teacherId.trim();
		params.put("teacherId", teacherId);
		params.put("realName", realName);
		String result = null;
		try {
			result = sendRequest(urlStr, params);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		}
		return result;
	}

	private String modifyGender(String urlStr, String teacherId, String gender) {
		HashMap<String, String> params = new HashMap<String, String>();
		teacherId.trim();
		params.put("teacherId", teacherId);
		params.put("gender", gender);
		String result = null;
		try {
			result = sendRequest(urlStr, params);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		}
		return result;
	}

	private String modifyNickName(String urlStr, String teacherId,
			String nickName) {
		HashMap<String, String> params = new HashMap<String, String>();
		teacherId.trim();
		params.put("teacherId", teacherId);
		params.put("nickName", nickName);
		String result = null;
		try {
			Log.e("test", "" + params);
			result = sendRequest(urlStr, params);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 编辑老师的教学特点
	 */
	public String modifyCharacter(String teacherId, String teachTrait) {
		// Uses its own modifyTeachTrait endpoint rather than modifyBaseInfo; the teachTrait value
		// is sent in whatever format the caller built.
		String urlStr = URLConfig.BASEADDRESS + "/teacher/modifyTeachTrait";
		HashMap<String, String> params = new HashMap<String, String>();
		teacherId.trim();
		params.put("teacherId", teacherId);
		params.put("teachTrait", teachTrait);
		String result = null;
		try {
			result = sendRequest(urlStr, params);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 编辑老师的教学成果
	 */
	public String modifyTeachExperience(String teacherId, String studentGrade,
			String studentAwards, String studentPerform) {
		// All three outcome keys are put even when a value is null; what sendRequest does with a
		// null value is decided there.
		String urlStr = URLConfig.BASEADDRESS + "/teacher/modifyTeacherOutcome";
		HashMap<String, String> params = new HashMap<String, String>();
		teacherId.trim();
		params.put("teacherId", teacherId);
		params.put("studentGrade", studentGrade);
		params.put("studentAwards", studentAwards);
		params.put("studentPerform", studentPerform);
		String result = null;
		try {
			result = sendRequest(urlStr, params);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 编辑老师个人经历
	 */
	public String modifyPersonExperience(String teacherId,
			String professionalTitle, String awards, String performance) {
		// Same pattern as modifyTeachExperience but on the modifyTeacherExperience endpoint with
		// title, awards and performance keys.
		String urlStr = URLConfig.BASEADDRESS + "/teacher/modifyTeacherExperience";
		HashMap<String, String> params = new HashMap<String, String>();
		teacherId.trim();
		params.put("teacherId", teacherId);
		params.put("professionalTitle", professionalTitle);
		params.put("awards", awards);
		params.put("performance", performance);
		String result = null;
		try {
			result = sendRequest(urlStr, params);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取教学特点
	 */
	public String getCharacter() {
		// Takes no arguments; the endpoint lists all teach traits.
		String strUrl = URLConfig.baseUrl + "listAllTeachTraits";
		String result = sendGet(strUrl, null);
		return result;
	}

	/**
	 * 获取老师的评价信息
	 */
	public String getComment(String teacherId, int pageNo, int pageSize) {
		String strUrl = URLConfig.BASEADDRESS + "/evaluation/listEvaluationsOfTeacher/";
		// Id and paging are appended only when the id is non-null and both numbers are positive,
		// e.g. ("12 ", 2, 10) gives ".../listEvaluationsOfTeacher/12/2/10". Otherwise the bare
		// base URL, ending in "/", is requested.
		if (teacherId != null && pageNo > 0 && pageSize > 0) {
			strUrl += teacherId.trim() + "/" + pageNo + "/" + pageSize;
		}
		String result = sendGet(strUrl, null);
		return result;
	}

	/**
	 * 获取老师的所有订单
	 */
	public String getOrder(String parentId, int pageNo, int pageSize) {
		String strUrl = URLConfig.BASEADDRESS + "/order/listAllOrdersOfTeacher/";
		// Same guard as getComment: the trimmed first argument, page and size form the last three
		// segments only when all are valid.
		if (parentId != null && pageNo > 0 && pageSize > 0) {
			strUrl += parentId.trim() + "/" + pageNo + "/" + pageSize;
		}
		String result = sendGet(strUrl, null);
		return result;
	}

	/**
	 * 获取老师的正在上课的订单
	 */
	public String getOrderLessoning(String parentId, int pageNo, int pageSize) {
		String strUrl = URLConfig.BASEADDRESS + "/order/listOrdersInProgressOfTeacher/";
		// Same guard and segment order as getOrder, on the in-progress order endpoint.
		if (parentId != null && pageNo > 0 && pageSize > 0) {
			strUrl += parentId.trim() + "/" + pageNo + "/" + pageSize;
		}
		String result = sendGet(strUrl, null);
		return result;
	}

	/**
	 * 获取老师的已经完成的订单
	 */
	public String getOrderFinish(String parentId, int pageNo, int pageSize) {
		String strUrl = URLConfig.BASEADDRESS + "/order/listOrdersEndedOfTeacher/";
		// Same guard and segment order as getOrder, on the ended order endpoint.
		if (parentId != null && pageNo > 0 && pageSize > 0) {
			strUrl += parentId.trim() + "/" + pageNo + "/" + pageSize;
		}
		String result = sendGet(strUrl, null);
		return result;
	}

	public String getOrderState(String parentId) {
		String strUrl = URLConfig.BASEADDRESS + "/order/getOrderNumStatOfTeacherV2";
		HashMap<String, String> params = new HashMap<String, String>();
		// String concatenation turns a null argument into the text "null", so a teacherId key is
		// always present.
		params.put("teacherId", parentId + "");
		// classType is fixed to "2" for every call.
		params.put("classType", "2");
		String result = null;
		try {
			result = sendRequest(strUrl, params);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		}
		return result;
	}

	public String getOrderInfo(String OrderId) {
		String strUrl = URLConfig.BASEADDRESS + "/order/getOrderByTeacher/";
		if (OrderId != null) {
			// A trailing slash follows the trimmed id; a null id requests the bare base URL.
			strUrl += OrderId.trim() + "/";
		}
		Log.e("wk", strUrl);
		String result = sendGet(strUrl, null);
		return result;
	}

	/**
	 * 是否允许推送
	 */
	public String canPush(String type, String parentId, String canPush) {
		String urlStr = URLConfig.BASEADDRESS + "/message/setCanPush";
		HashMap<String, String> params = new HashMap<String, String>();
		// All three values are sent as given, with no checks.
		params.put("receiverType", type);
		params.put("receiverId", parentId);
		params.put("canPush", canPush);
		String result = null;
		try {
			result = sendRequest(urlStr, params);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 删除设备
	 */
	public String removeDevice(String receiverType, String receiverId,
			String deviceType, String deviceId) {
		String urlStr = URLConfig.BASEADDRESS + "/message/removeMessageDeviceInfo";
		HashMap<String, String> params = new HashMap<String, String>();
		// removeDevice and setDevice send the same four keys; only the endpoint differs.
		params.put("receiverType", receiverType);
		params.put("receiverId", receiverId);
		params.put("deviceType", deviceType);
		params.put("deviceId", deviceId);
		String result = null;
		try {
			result = sendRequest(urlStr, params);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 设置设备
	 */
	public String setDevice(String receiverType, String receiverId,
			String deviceType, String deviceId) {
		String urlStr = URLConfig.BASEADDRESS + "/message/setMessageDeviceInfo";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("receiverType", receiverType);
		params.put("receiverId", receiverId);
		params.put("deviceType", deviceType);
		params.put("deviceId", deviceId);
		String result = null;
		try {
			result = sendRequest(urlStr, params);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取消息列表
	 */
	public String listMessage(String parentId, int pageNo, int pageSize) {
		String strUrl = URLConfig.BASEADDRESS + "/message/listMessagesOfTeacher/";
		// Only the id is checked here: pageNo and pageSize are appended whatever their value, e.g.
		// (id, 0, 10) ends in "/0/10".
		if (parentId != null) {
			parentId.trim();
			strUrl += parentId + "/" + pageNo + "/" + pageSize;
		}
		String result = sendGet(strUrl, null);
		return result;
	}

	/**
	 * 获取账户流水
	 */
	public String GetAccountFlow(String teacherId, int pageNo, int pageSize) {
		String strUrl = URLConfig.BASEADDRESS + "/account/listTeacherAccountFlows/";
		// Like listMessage, the paging numbers are appended without checking that they are
		// positive.
		if (teacherId != null) {
			teacherId.trim();
			strUrl += teacherId + "/" + pageNo + "/" + pageSize;
		}
		String result = sendGet(strUrl, null);
		return result;
	}

	/**
	 * 获取账户金额
	 */
	public String GetTeacherAccount(String teacherId) {
		String strUrl = URLConfig.BASEADDRESS + "/account/getTeacherAccount/";
		// A null id requests the bare base URL ending in "/".
		if (teacherId != null) {
			teacherId.trim();
			strUrl += teacherId;
		}
		String result = sendGet(strUrl, null);
		return result;
	}

	/**
	 * 账户提现
	 */
	public String getTx(int teacherId, int money, String alipay, String name,
			String pwd) {
		String strUrl = URLConfig.BASEADDRESS + "/account/addTeacherWithdrawCashApply";
		HashMap<String, String> params = new HashMap<String, String>();
		// The ints become decimal strings, e.g. teacherId 7 and money 150 give "7" and "150".
		params.put("teacherId", teacherId + "");
		params.put("applyAmount", money + "");
		params.put("alipayAccount", alipay);
		params.put("ownerName", name);
		params.put("accountPwd", pwd);
		String result = null;
		try {
			result = sendRequest(strUrl, params);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取提现记录
	 */
	public String getRecord(int teacherId, int pageNo, int pageSize) {
		String strUrl = URLConfig.BASEADDRESS + "/account/listWithdrawCashAppliesOfTeacher/";

		// There is no guard, so all three segments are always appended, e.g. (7, 1, 20) ends in
		// "/7/1/20".
		strUrl += teacherId + "/" + pageNo + "/" + pageSize;
		String result = sendGet(strUrl, null);
		return result;
	}
	
	/**
	 * 获取课程评论
	 */
	public String getCourseComment(String courseId, int pageNo, int pageSize) {
		String strUrl = URLConfig.BASEADDRESS + "/evaluation/listEvaluationsOfCourse/";
		// Same guard as getComment, keyed by course id.
		if (courseId != null && pageNo > 0 && pageSize > 0) {
			strUrl += courseId.trim() + "/" + pageNo + "/" + pageSize;
		}
		String result = sendGet(strUrl, null);
		return result;
	}
	
	/**
	 * 获取老师状态数量
	 */
	public String getTeacherStateNum(String teacherId) {
		String strUrl = URLConfig.baseUrl + "getTeacherStatNum/";
		// Appended without a check; a null id becomes the segment "null" through string
		// concatenation.
		strUrl += teacherId;
		String result = sendGet(strUrl, null);
		return result;
	}
	
	/**
	 * 第三方注册
	 */
	public String ThirdRegister(String mode, String id, String nick, String SiteId, String SiteName,String recommender,String mobilePhone) {
		
		String strUrl = URLConfig.BASEADDRESS + "/teacher/registerByThird";
		HashMap<String, String> params = new HashMap<String, String>();
		
		params.put("registerMode", mode);
		params.put("thirdId", id);
		params.put("nickname", nick);
		
		params.put("siteId", SiteId);		
		params.put("siteName", SiteName);
		// recommender must be non-null, since length() is called on it; an empty string leaves the
		// key out.
		if (recommender.length()>0) {
			params.put("recommender", recommender);
		}
		
		params.put("mobilePhone", mobilePhone);
		
		String result = null;
		try {
			result = sendRequest(strUrl, params);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 意见反馈
	 */
	public String PushSuggest(String type, String id, String nick, String question) {
		

		String strUrl = URLConfig.BASEADDRESS + "/feedback/addFeedback/";
		HashMap<String, String> params = new HashMap<String, String>();
		
		// Four keys are sent with values exactly as passed.
		params.put("feedbackerType", type);
		params.put("feedbackerId", id);
		params.put("feebbackerName", nick);
		
		params.put("feedbackQuestion", question);
		String result = null;
		try {
			result = sendRequest(strUrl, params);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 删除老师图片
	 */
	public String DelPic(String TeacherPicIds,String modifierId,String modifierName) {
		String strUrl = URLConfig.BASEADDRESS + "/teacher/removeTeacherPics/";
		HashMap<String, String> params = new HashMap<String, String>();
		// Several picture ids travel as one string value, in whatever format the caller joined
		// them.
		params.put("teacherPicIds", TeacherPicIds);
		params.put("modifierId", modifierId);
		params.put("modifierName", modifierName);

		String result = null;
		try {
			result = sendRequest(strUrl, params);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 修改课程类别
	 */
	public String modifyCategory(String teacherId, String category) {
		HashMap<String, String> params = new HashMap<String, String>();
		teacherId.trim();
		String urlPath = URLConfig.BASEADDRESS + "/teacher/modifyBaseInfo";
		params.put("teacherId", teacherId);
		// The category string is sent under courseCategoryIds through the shared modifyBaseInfo
		// endpoint.
		params.put("courseCategoryIds", category);
		String result = null;
		try {
			Log.e("test", "" + params);
			result = sendRequest(urlPath, params);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		}
		return result;
	}

	public String modifyXY(String teacherId, String tempAddress,double finalLat,double fianlLon) {
		HashMap<String,String> params=new HashMap<String, String>();
		String urlPath=URLConfig.BASEADDRESS + "/teacher/modifyBaseInfo";
		params.put("teacherId",teacherId);
		// Coordinates are converted with string concatenation, e.g. 31.25 becomes "31.25".
		params.put("addressLatitude", finalLat+"");
		params.put("addressLongitude", fianlLon+"");
		params.put("addressInfo", tempAddress);
		String result = null;
		try {
			result = sendRequest(urlPath, params);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public String uploadPic(String teacherId,String pic) {
		HashMap<String,String> params=new HashMap<String, String>();
		String urlPath=URLConfig.BASEADDRESS + "/teacher/addTeacherPic";
		params.put("teacherId",teacherId);
		// The picture path string is posted with the teacher id to addTeacherPic.
		params.put("picPath",pic);
		String result = null;
		try {
			result = sendRequest(urlPath, params);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		}
		return result;
	}

	public String modifyBasicET(String teacherId, String nickName, String realName, String teachYear ,String price) {
		String urlPath = URLConfig.BASEADDRESS + "/teacher/modifyBaseInfo";
		HashMap<String, String>params=new HashMap<String, String>();
		teacherId.trim();
		params.put("teacherId", teacherId);
		// Each non-null field gets its own key, so one request can change several fields, unlike
		// the ten-argument modifyTeacher.
		if (nickName!=null) {
			params.put("nickName", nickName);
		}
		if (realName!=null) {
			params.put("realName", realName);
		}
		if (teachYear!=null) {
			params.put("teachYear", teachYear);
		}
		if (price!=null) {
			params.put("price", price);
		}
		String result = null;
		try {
			result = sendRequest(urlPath, params);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		}
		return result;
	}
	

}
