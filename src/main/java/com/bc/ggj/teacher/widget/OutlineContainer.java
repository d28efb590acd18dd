/*
 * A FrameLayout with only the two standard constructors; all its behavior comes from FrameLayout.
 */
package com.bc.ggj.teacher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 描述：JazzyViewPager的页面外框，页面本身是它的第一个子View
 */
public class OutlineContainer extends FrameLayout {

	public OutlineContainer(Context context) {
		this(context, null);
	}

	public OutlineContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
