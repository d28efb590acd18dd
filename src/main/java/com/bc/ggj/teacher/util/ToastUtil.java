/*
 * Shows a short or long toast from any given context.
 */
package com.bc.ggj.teacher.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 描述：Toast 提示工具类
 */
public class ToastUtil {

	/** 短时间提示 */
	public static void showShort(Context context, String text) {
		// Toast.makeText needs a thread with a Looper, normally the main thread.
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/** 长时间提示 */
	public static void showLong(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}
}
