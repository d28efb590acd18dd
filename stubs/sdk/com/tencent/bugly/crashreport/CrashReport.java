package com.tencent.bugly.crashreport;

import android.content.Context;

/**
 * Stand-in for the Bugly crash report SDK: crash reports are a cloud service and are not sent.
 */
public class CrashReport {

	private static String appId;
	private static String userId;

	public static void initCrashReport(Context context, String id, boolean debug) {
		appId = id;
	}

	public static void setUserId(String id) {
		userId = id;
	}
}
