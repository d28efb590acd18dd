/*
 * Shows a multi-line text editor whose prefill, title, length limit and result code come from the
 * launching intent, and returns the text entered. initView reads the extras only when a "from"
 * extra is present. "content" becomes a hint when it equals the edit_undone string and prefilled
 * text otherwise; "title" sets the header, "forbid" sets a maximum length and "style" becomes the
 * result code. Pressing complete returns non-empty text under the "content" extra and finishes;
 * empty text only shows a prompt.
 */
package com.bc.ggj.teacher.ui.course;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.ui.BaseActivity;

public class MutipleLineEditActivity extends BaseActivity implements
		View.OnClickListener, TextWatcher {

	private LayoutInflater infalter;
	private View actionbar;
	Resources res;

	private TextView right;
	private TextView title;

	private EditText edit;
	/**
	 * Result code passed back to the caller: -1 when the intent has "from" but no "style", and 0
	 * when it has no "from".
	 */
	private int style;

	private boolean isFromCenter;

	/**
	 * Maximum character count, applied only when above zero, so the default -1 from a missing
	 * extra means no limit.
	 */
	private int forbidNumber = 0;

	private SharedPreferences mShare;

	@SuppressLint("InflateParams")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mutiple_line_activity);
		res = getResources();
		infalter = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		actionbar = infalter.inflate(R.layout.actionbar_base, null);

		mShare = BaseApplication.getSharedPreferences();

		setCustomActionBar(actionbar);
		initView();
	}

	private void initView() {
		edit = (EditText) findViewById(R.id.edit);
		edit.addTextChangedListener(this);

		title = (TextView) findViewById(R.id.title);

		right = (TextView) findViewById(R.id.illustrate);
		right.setText(res.getString(R.string.complete));
		right.setOnClickListener(this);

		Intent intent = getIntent();
		if (null != intent) {
			String from = intent.getStringExtra("from");
			if (null != from) {

				String content = intent.getStringExtra("content");

				style = intent.getIntExtra("style", -1);

				if (null != content) {
					// When the passed content matches the "not edited" string, it is shown only as
					// a hint. Otherwise the editor is prefilled from the passed content.
					if (content.equals(res.getString(R.string.edit_undone))) {
						edit.setHint(content);
						
					} else {
						String temp = content;
						if(null != temp){
							edit.setText(temp);
							Editable ea =  edit.getText();
							// Puts the cursor after the prefilled text, e.g. at position 12 for a
							// 12-character string.
							Selection.setSelection(ea, ea.length());
						}

					}
				} 

				String title = intent.getStringExtra("title");
				if (null != title) {
					setTile(title);
				}

				forbidNumber = intent.getIntExtra("forbid", -1);
				if (forbidNumber > 0) {

					// Replaces any filters already on the field with this single length filter.
					InputFilter[] filters = { new InputFilter.LengthFilter(
							forbidNumber) };
					edit.setFilters(filters);
				}
			}
		}
	}

	private void setTile(String text) {
		if (null != text) {
			title.setText(text);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.illustrate:

			String content = edit.getText().toString();

			// Both branches below build the same result: the text under "content", with style as
			// the result code.
			if (null != content && content.length() != 0) {

				if (isFromCenter) {
					saveData(content);
				} else {
					saveDataForAdd(content);
				}

				hideInput();

			} else {
				BaseApplication.showPormpt("请输入内容");
			}
			break;

		default:
			break;
		}
	}

	private void saveData(String content) {
		Intent intent = new Intent();
		intent.putExtra("content", content);
		setResult(style, intent);
		finish();
	}

	private void saveDataForAdd(String content) {
		Intent intent = new Intent();
		intent.putExtra("content", content);
		setResult(style, intent);
		finish();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	/**
	 * The text watcher is registered in initView, but its three callbacks do nothing.
	 */
	@Override
	public void afterTextChanged(Editable s) {

	}
}
