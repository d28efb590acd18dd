package cn.sharesdk.wechat.utils;

/** Stand-in for ShareSDK's error saying the WeChat app is not installed. */
public class WechatClientNotExistException extends Exception {

	public WechatClientNotExistException() {
		super("WeChat client is not installed");
	}
}
