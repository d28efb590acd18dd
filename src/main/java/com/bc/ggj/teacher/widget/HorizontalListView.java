/*
 * Lays out every adapter item side by side in one horizontal LinearLayout inside a scroll view;
 * the only view reuse is by index. setAdapter registers an observer, so any change or invalidation
 * of the data rebuilds the row through fill.
 */
package com.bc.ggj.teacher.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：横向排列适配器各项的列表（可左右滑动）；适配器数据变化时重新排列
 */
public class HorizontalListView extends HorizontalScrollView {

	private final LinearLayout container;
	private ListAdapter adapter;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}

		@Override
		public void onInvalidated() {
			fill();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.HORIZONTAL);
		addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** 设置适配器并立即排列它的各项 */
	public void setAdapter(ListAdapter adapter) {
		// The observer is removed from the old adapter first, so that adapter's changes no longer
		// rebuild this view.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		fill();
	}

	/** 按适配器重新生成各项，已有的项作为 convertView 复用 */
	private void fill() {
		List<View> old = new ArrayList<View>();
		for (int i = 0; i < container.getChildCount(); i++) {
			old.add(container.getChildAt(i));
		}
		// Old children are detached before they are offered back as convertViews, so reused views
		// can be added again.
		container.removeAllViews();
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			View convertView = i < old.size() ? old.get(i) : null;
			View item = adapter.getView(i, convertView, container);
			// addView throws if the view already has a parent, so a view still attached elsewhere
			// is detached first.
			if (item.getParent() instanceof ViewGroup) {
				((ViewGroup) item.getParent()).removeView(item);
			}
			container.addView(item);
		}
	}
}
