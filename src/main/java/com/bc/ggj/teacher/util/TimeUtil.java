/*
 * Formats a Date with a caller-given SimpleDateFormat pattern in the device's default locale.
 */
package com.bc.ggj.teacher.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 描述：时间格式化工具类
 */
public class TimeUtil {

	/** 按 pattern（如 "yyyyMMdd_hhmm"）把时间格式化为字符串 */
	public static String getStringFromTime(Date date, String pattern) {
		// In a pattern, hh is the 12-hour field, so "yyyyMMdd_hhmm" writes 02 for both 2 a.m. and
		// 2 p.m.
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
		return format.format(date);
	}
}
