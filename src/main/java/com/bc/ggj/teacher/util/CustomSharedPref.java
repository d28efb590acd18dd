/*
 * Stores Serializable objects in the private preferences file CustomSharedPref. saveObj writes an
 * object with Java serialization, Base64-encodes the bytes and commits the string under the key,
 * and getObj reverses those steps. Errors in either direction are printed and swallowed, so getObj
 * then returns null and saveObj leaves the previous value in place.
 */
package com.bc.ggj.teacher.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 描述：自定义序列化存储，对象经 Java 序列化并 Base64 编码后保存在 SharedPreferences 中
 */
public class CustomSharedPref {

	private static final String PREF_NAME = "CustomSharedPref";

	/** 读取对象，不存在或读取失败时返回 null */
	public static Object getObj(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		// A missing key returns null without any decoding.
		String str = sp.getString(key, null);
		if (str == null) {
			return null;
		}
		try {
			// Text that cannot be decoded, or bytes that no longer deserialize to a known class,
			// end in the catch and yield null.
			byte[] bytes = Base64.decode(str, Base64.DEFAULT);
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bytes));
			Object obj = ois.readObject();
			ois.close();
			return obj;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 保存对象，对象须实现 Serializable */
	public static void saveObj(Context context, String key, Object obj) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(obj);
			// Closing flushes the object stream into baos before its bytes are read.
			oos.close();
			String str = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
			// commit writes synchronously, so the caller waits until the value is stored.
			context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
					.putString(key, str).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
