/*
 * Small helpers: an emptiness check, two-digit zero padding, a mainland mobile number format check
 * and a permission check.
 */
package com.bc.ggj.teacher.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 描述：字符串工具类
 */
public class StringUtil {

	/** null 或 "" 时返回 true */
	public static boolean isEmpty(String str) {
		// Whitespace is not treated as empty: " " returns false.
		return str == null || str.length() == 0;
	}

	/** 个位数前补零，例如 3 返回 "03"，12 返回 "12" */
	public static String addZero(int num) {
		// Only 0..9 are padded: 0 gives "00", and -3 stays "-3".
		return num >= 0 && num < 10 ? "0" + num : String.valueOf(num);
	}

	/** 是否为大陆手机号：11 位，以 13-19 开头 */
	public static boolean isMobile(String mobile) {
		// The pattern must match the whole string: exactly 11 digits, starting with 1, then 3 to
		// 9.
		return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
	}

	/** 是否已获得某项权限 */
	public static boolean checkPermision(Context context, String permission) {
		// checkCallingOrSelfPermission also reports granted while serving a call from another
		// process that holds the permission.
		return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}
}
