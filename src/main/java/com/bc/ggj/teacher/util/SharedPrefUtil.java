/*
 * Keeps the place search history as one comma-separated string in a private preferences file.
 * Callers read the whole string, change it and write it back; nothing here splits, orders or
 * limits it.
 */
package com.bc.ggj.teacher.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 描述：SharedPreferences 里保存的零散设置：场地搜索历史
 */
public class SharedPrefUtil {

	private static final String PREF_NAME = "SharedPrefUtil";
	private static final String KEY_PLACE_SEARCH_HISTORY = "placeSearchHistory";

	/** 场地搜索历史，逗号分隔，最新的在前；没有时为 ""，不会为 null */
	public static String getPlaceSearchHistory(Context context) {
		return prefs(context).getString(KEY_PLACE_SEARCH_HISTORY, "");
	}

	/** 保存场地搜索历史（逗号分隔），null 按 "" 保存 */
	public static void setPlaceSearchHistory(Context context, String history) {
		// commit writes synchronously on the calling thread before returning.
		prefs(context).edit().putString(KEY_PLACE_SEARCH_HISTORY, history == null ? "" : history).commit();
	}

	private static SharedPreferences prefs(Context context) {
		// The file name is fixed, so every call reads and writes the same preferences.
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}
}
