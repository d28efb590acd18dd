/*
 * Caches the child views of an adapter row in a SparseArray kept as the row's tag, so findViewById
 * runs once per id for each row view.
 */
package com.bc.ggj.teacher.util;

import android.util.SparseArray;
import android.view.View;

/**
 * 描述：列表行控件缓存，行内找过的子控件按 id 存进行根 View 的 tag（一个 SparseArray），下次直接取出
 */
public class ViewHolder {

	/** 取行 convertView 里 id 对应的子控件，首次查找后缓存 */
	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View convertView, int id) {
		SparseArray<View> views;
		Object tag = convertView.getTag();
		// Any other tag, null included, is replaced by a new SparseArray, so the row view's tag
		// cannot carry other data.
		if (tag instanceof SparseArray) {
			views = (SparseArray<View>) tag;
		} else {
			views = new SparseArray<View>();
			convertView.setTag(views);
		}
		View child = views.get(id);
		// An id that is not found caches null, so the lookup runs again on the next call.
		if (child == null) {
			child = convertView.findViewById(id);
			views.put(id, child);
		}
		// The cast is unchecked; asking for the wrong view type fails with ClassCastException
		// where the caller assigns the result.
		return (T) child;
	}
}
