/*
 * Wraps a Context so callers can show a short toast by passing only the text.
 */
package com.bc.ggj.teacher.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 描述：持有上下文的 Toast 提示，setText 即显示
 */
public class ShowToast {

	private Context mContext;

	public ShowToast(Context context) {
		this.mContext = context;
	}

	/** 以短时长显示提示文字 */
	public void setText(String text) {
		// Each call creates a new Toast, so quick repeated calls queue one after another.
		Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
	}
}
