/*
 * Writes error and info log lines under one shared tag.
 */
package com.bc.ggj.teacher.util;

import android.util.Log;

/**
 * 描述：日志工具类，统一使用一个 tag
 */
public class LogUtil {

	private static final String TAG = "ggj";

	/** 错误级别日志 */
	public static void e(String msg) {
		// String.valueOf makes a null message log as the text "null".
		Log.e(TAG, String.valueOf(msg));
	}

	/** 信息级别日志 */
	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}
}
