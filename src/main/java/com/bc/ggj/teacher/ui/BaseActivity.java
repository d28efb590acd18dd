/*
 * Base for the app's screens: it keeps the activity as mContext, installs a caller-inflated view
 * as a full-size custom ActionBar, looks up the shared top-bar views, hides the soft keyboard and
 * finishes on back. The subclasses shown call setContentView, then setCustomActionBar, then
 * initTopBar. The top-bar fields stay null until initTopBar runs.
 */
package com.bc.ggj.teacher.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.bc.ggj.teacher.R;

/**
 * 描述：Activity基类，提供自定义ActionBar和顶部栏
 */
public class BaseActivity extends Activity {

	protected Context mContext;
	// 返回
	protected View leftTV;
	// 标题
	protected TextView centerTV;
	// 右侧说明
	protected TextView rightTV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lets subclasses and their inner classes use a Context without writing an outer this.
		mContext = this;
	}

	/**
	 * 设置自定义ActionBar（嵌在其他页面中的Activity没有ActionBar）
	 */
	public void setCustomActionBar(View view) {
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setCustomView(view, new ActionBar.LayoutParams(
					ActionBar.LayoutParams.FILL_PARENT, ActionBar.LayoutParams.FILL_PARENT));
			// Setting only DISPLAY_SHOW_CUSTOM clears the other display flags, so the default
			// title and home icon are hidden and only the custom view shows.
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		}
	}

	/**
	 * 初始化顶部栏
	 */
	public void initTopBar() {
		leftTV = findViewById(R.id.back);
		centerTV = (TextView) findViewById(R.id.title);
		rightTV = (TextView) findViewById(R.id.illustrate);
	}

	/**
	 * 隐藏软键盘
	 */
	public void hideInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// With no focused view there is no window token to pass, so nothing is hidden.
		if (getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
	}

	/**
	 * Public with a single View parameter, the signature a layout's onClick attribute needs.
	 */
	public void back(View v) {
		finish();
	}
}
