/*
 * A display-only GridView that measures to the full height of its rows and takes no touch events.
 */
package com.bc.ggj.teacher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 描述：只用来展示的 GridView：按全部内容的高度测量（放在 ScrollView 里），且不接收触摸事件，
 * 点击落到外层的父布局上（个人资料页的相册由外层 rl_album 打开）
 */
public class UnclickGridView extends GridView {

	public UnclickGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	/** 不消费任何触摸事件，交给父布局处理 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Returning false refuses even the first touch, so the parent gets the gesture and the
		// items never see clicks.
		return false;
	}
}
