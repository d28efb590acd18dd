/*
 * Gives a ListView a fixed height equal to the sum of all its rows, so it shows every row inside a
 * scrolling parent. It measures each adapter view in turn, then adds dividers and padding.
 */
package com.bc.ggj.teacher.widget;

import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 描述：把 ScrollView 里的 ListView 的高度设为全部行（含分隔线和内边距）的高度之和
 */
public class ListViewItemHeight {

	/** 逐行测量适配器的每一项，把总高度设给 listView */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int innerWidth = listView.getWidth() - listView.getPaddingLeft() - listView.getPaddingRight();
		// Before the list is laid out its width is zero, so the rows are then measured with no
		// width limit.
		int widthSpec = innerWidth > 0
				? MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int count = adapter.getCount();
		int totalHeight = 0;
		for (int i = 0; i < count; i++) {
			View item = adapter.getView(i, null, listView);
			if (item.getLayoutParams() == null) {
				item.setLayoutParams(new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			item.measure(widthSpec, heightSpec);
			totalHeight += item.getMeasuredHeight();
		}
		// Three rows of 50 with a divider of 2 and padding of 8 and 8 give 150 + 4 + 16 = 170. An
		// empty adapter gives just the padding.
		totalHeight += listView.getDividerHeight() * Math.max(count - 1, 0);
		totalHeight += listView.getPaddingTop() + listView.getPaddingBottom();
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, totalHeight);
		} else {
			params.height = totalHeight;
		}
		listView.setLayoutParams(params);
	}
}
