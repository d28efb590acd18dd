package com.bc.ggj.teacher.chat.chatui;

/**
 * 描述：环信常量集合
 */
public class HXConstant {
	// 扩展消息
	public static final String GROUP_USERNAME = "item_groups";

	// 扩展消息
	public static final String NEW_FRIENDS_USERNAME = "item_new_friends";

	// 账号在别处登录
	public static final String ACCOUNT_REMOVED = "account_removed";
	
	// 是否视频通话
	public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";

	// 是否语音通话
	public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";

}
