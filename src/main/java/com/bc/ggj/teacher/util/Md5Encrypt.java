/*
 * Returns MD5.stringMD5 for the same input, null on failure included.
 */
package com.bc.ggj.teacher.util;

/**
 * 描述：MD5摘要（小写十六进制），与MD5.stringMD5相同
 */
public class Md5Encrypt {

	public static String md5(String input) {
		return MD5.stringMD5(input);
	}
}
