package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush push SDK: push delivery is a cloud service and is not rebuilt.
 * It keeps the settings the app gives it and does nothing else.
 */
public class JPushInterface {

	private static boolean debugMode;
	private static boolean inited;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void init(Context context) {
		inited = true;
	}
}
