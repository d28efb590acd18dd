/*
 * Two static helpers: opening an activity with a bare intent from any Context, and converting dp
 * to pixels.
 */
package com.bc.ggj.teacher.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

/**
 * 描述：常用方法：不带参数地打开页面、dp 换算
 */
public class CommonMethod {

	/** 打开 cls 页面，不带任何参数 */
	public static void startCommonActivity(Context context, Class<?> cls) {
		Intent intent = new Intent(context, cls);
		if (!(context instanceof Activity)) {
			// 非 Activity 的 Context 需要新任务标志才能打开页面
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** dp 转 px，按系统屏幕密度换算 */
	public static int dip2px(float dpValue) {
		float density = Resources.getSystem().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds positive values to the nearest pixel, e.g. 3 dp at
		// density 1.5 gives 4.5 + 0.5 = 5.
		return (int) (dpValue * density + 0.5f);
	}
}
