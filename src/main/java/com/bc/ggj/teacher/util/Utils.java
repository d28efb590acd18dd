/*
 * Converts dp to pixels, adding 0.5 before the cast to round to the nearest pixel.
 */
package com.bc.ggj.teacher.util;

import android.content.Context;

/**
 * 描述：尺寸换算
 */
public class Utils {

	public static int dip2px(Context context, float dpValue) {
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
