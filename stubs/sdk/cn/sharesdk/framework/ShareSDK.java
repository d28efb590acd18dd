package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

/** Stand-in for the ShareSDK entry point: sharing and sign-in are not rebuilt (plain stand-in). */
public class ShareSDK {

	private static boolean inited;
	private static int connTimeout;
	private static int readTimeout;
	private static final HashMap<String, HashMap<String, Object>> devInfo = new HashMap<String, HashMap<String, Object>>();

	public static void initSDK(Context context) {
		inited = true;
	}

	public static void stopSDK(Context context) {
		inited = false;
	}

	public static void setConnTimeout(int millis) {
		connTimeout = millis;
	}

	public static void setReadTimeout(int millis) {
		readTimeout = millis;
	}

	public static void setPlatformDevInfo(String platform, HashMap<String, Object> info) {
		synchronized (devInfo) {
			devInfo.put(platform, info);
		}
	}

	/** Returns a new platform for the given name, or null when the name is not a known platform. */
	public static Platform getPlatform(String name) {
		if (Wechat.NAME.equals(name)) {
			return new Wechat();
		}
		if (WechatMoments.NAME.equals(name)) {
			return new WechatMoments();
		}
		return null;
	}

	/** Usage statistics are a cloud service: nothing is recorded. */
	public static void logDemoEvent(int event, Platform platform) {
	}
}
