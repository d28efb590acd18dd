/*
 * Shared constants and process-wide mutable state: activity request codes, Message.what values, an
 * address-type flag, and two static lists of site and schedule entries that live as long as the
 * process.
 */
package com.bc.ggj.teacher.base;

import com.bc.ggj.teacher.model.CourseSchedules;
import com.bc.ggj.teacher.model.CustomSiteInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：常量主类
 */

public class Constant {


	/**
	 * Activity之间参数传递及返回码定义
	 */
	public static final int REQUEST_10000 = 10000;
	/**
	 * The request codes differ from each other, so onActivityResult can tell which request
	 * returned.
	 */
	public static final int REQUEST_PHOTO = 20000;
	public static final int REQUEST_PICTURE = 30000;
	public static final int REQUEST_RESULT = 40000;
	/**
	 * 日程表类型
	 */
	public static int addressType = 2;
	public static Boolean isSelectAddress = false;
	// 地点对应详细对应
	public static final List<CustomSiteInfo> customSiteInfos = new ArrayList<CustomSiteInfo>();

	/**
	 * 定义Message.what的消息定义
	 * 
	 */
	public final static class MessageType {
		public final static int ERROR = 4; // 数据返回的错误码
		public final static int G_ICON_BITMAP = 6; // 圈子-获取头像
		public final static int NETWORK_ANOMALY = 10; // 网络异常提示
	}
	// 定义信息对应的关系列表
	public static final List<CourseSchedules> courseSchedulesList = new ArrayList<CourseSchedules>();
	
}
