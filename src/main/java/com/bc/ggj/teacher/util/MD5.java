/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the 32-character lowercase hex digest.
 */
package com.bc.ggj.teacher.util;

import java.security.MessageDigest;

/**
 * 描述：MD5摘要（小写十六进制）
 */
public class MD5 {

	public static String stringMD5(String input) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(input.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff turns the signed byte into 0..255, so -1 prints as "ff"; %02x keeps the
				// leading zero for values below 16.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			// Any failure, a null input included, yields null.
			return null;
		}
	}
}
