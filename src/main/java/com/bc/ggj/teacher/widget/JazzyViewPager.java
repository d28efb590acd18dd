/*
 * A ViewPager that keeps a map from page position to the page object the adapter made, so a page's
 * child view can be found again by position. findViewFromObject asks the adapter's
 * isViewFromObject about each current child in turn. The effect field is only stored.
 */
package com.bc.ggj.teacher.widget;

import java.util.HashMap;
import java.util.Map;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 描述：带翻页效果的ViewPager，记录每个位置对应的页面对象，以便按位置找回页面View
 */
public class JazzyViewPager extends ViewPager {

	/** 翻页效果；Standard为普通滑动，不做额外变换 */
	public enum TransitionEffect {
		Standard
	}

	private TransitionEffect mEffect = TransitionEffect.Standard;
	/**
	 * An entry is replaced only by a later put for the same position; nothing removes entries.
	 */
	private final Map<Integer, Object> mObjs = new HashMap<Integer, Object>();

	public JazzyViewPager(Context context) {
		this(context, null);
	}

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTransitionEffect(TransitionEffect effect) {
		mEffect = effect;
	}

	/** 记录position位置的页面对象（adapter的instantiateItem返回值） */
	public void setObjectForPosition(Object obj, int position) {
		mObjs.put(position, obj);
	}

	/** 返回position位置页面对象对应的子View（可能是包着页面的OutlineContainer），找不到时返回null */
	public View findViewFromObject(int position) {
		Object obj = mObjs.get(position);
		PagerAdapter adapter = getAdapter();
		if (obj == null || adapter == null) {
			return null;
		}
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (adapter.isViewFromObject(child, obj)) {
				return child;
			}
		}
		return null;
	}
}
