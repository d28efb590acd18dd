package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

/** Stand-in for ShareSDK's WeChat friends platform (sign-in and sharing to a chat). */
public class Wechat extends Platform {

	public static final String NAME = "Wechat";
}
