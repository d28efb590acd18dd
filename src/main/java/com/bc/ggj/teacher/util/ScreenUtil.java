/*
 * Reads the screen width and converts dp to pixels from the context's display metrics.
 */
package com.bc.ggj.teacher.util;

import android.content.Context;

/**
 * 描述：屏幕尺寸工具类
 */
public class ScreenUtil {

	/** 屏幕宽度（像素） */
	public static int ScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** dp 转为像素（四舍五入） */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds positive values: 3 dp at density 1.5 gives 4.5 + 0.5 =
		// 5.
		return (int) (dpValue * scale + 0.5f);
	}
}
