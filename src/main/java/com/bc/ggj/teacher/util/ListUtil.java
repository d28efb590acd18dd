/*
 * Sizes a ListView to the full height of all its rows, for lists placed inside another scrolling
 * container. setListViewHeightBasedOnChildren passes the list's adapter to getListViewHeight. That
 * method creates and measures every row, adds the dividers and vertical padding, and returns
 * layout params that carry the total, which the caller then sets on the list.
 */
package com.bc.ggj.teacher.util;

import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * 描述：按全部行的高度撑开嵌在滚动布局里的 ListView
 */
public class ListUtil {

	/** 把 listView 的高度设为它当前适配器全部行（含分隔线和内边距）的高度之和 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		if (listView.getAdapter() == null) {
			return;
		}
		listView.setLayoutParams(getListViewHeight(listView.getAdapter(), listView));
	}

	/**
	 * 逐行测量 adapter 的每一项，返回 listView 自己的 LayoutParams（高度已改为总高度）；
	 * listView 还没有 LayoutParams 时给一个 LinearLayout.LayoutParams
	 */
	public static ViewGroup.LayoutParams getListViewHeight(Adapter adapter, ListView listView) {
		int totalHeight = 0;
		int count = adapter == null ? 0 : adapter.getCount();
		// The list's current inner width is used so that wrapping rows measure at their real
		// height; before the first layout the width is 0 and rows are measured without a width
		// limit.
		int innerWidth = listView.getWidth() - listView.getPaddingLeft() - listView.getPaddingRight();
		int widthSpec = innerWidth > 0
				? MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		for (int i = 0; i < count; i++) {
			// convertView is null, so a new row view is built for every position and the cost
			// grows with the row count.
			View item = adapter.getView(i, null, listView);
			if (item.getLayoutParams() == null) {
				// Rows without params get the same MATCH_PARENT/WRAP_CONTENT params a ListView
				// gives its own rows.
				item.setLayoutParams(new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			item.measure(widthSpec, heightSpec);
			totalHeight += item.getMeasuredHeight();
		}
		// Dividers sit only between rows: 5 rows with 2 px dividers add 8 px, and an empty list
		// adds none.
		totalHeight += listView.getDividerHeight() * Math.max(count - 1, 0);
		totalHeight += listView.getPaddingTop() + listView.getPaddingBottom();
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		if (params == null) {
			params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, totalHeight);
		} else {
			// The list's own params object is changed and returned, so its height is already
			// updated before setLayoutParams runs.
			params.height = totalHeight;
		}
		return params;
	}
}
