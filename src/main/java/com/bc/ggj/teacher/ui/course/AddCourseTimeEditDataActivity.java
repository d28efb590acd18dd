/*
 * Edits one value for AddCourseActivity and returns it under "content", with the caller's style
 * code as the result code. Its inputs come from Intent extras read in onResume, and only when
 * "from" is present. Saving a lesson count also deducts it from the remaining total in shared
 * preferences after adding back the count the screen opened with, and rejects counts larger than
 * that sum.
 */
package com.bc.ggj.teacher.ui.course;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.ui.BaseActivity;

public class AddCourseTimeEditDataActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText edit;
	private TextView title;
	Resources res;
	private TextView right;
	private LayoutInflater infalter;
	private View actionbar;

	/**
	 * Also used as the result code; -1 when the extra is missing.
	 */
	private int style;

	/**
	 * 0 unless the screen opened with an existing count.
	 */
	private int mGivenBack;

	private SharedPreferences mShare;

	@Override
	@SuppressLint("InflateParams")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_data_activity);
		res = getResources();
		infalter = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		actionbar = infalter.inflate(R.layout.actionbar_base, null);
		mShare = BaseApplication.getSharedPreferences();
		super.setCustomActionBar(actionbar);
		initView();
	}

	private void initView() {
		edit = (EditText) findViewById(R.id.edit);
		title = (TextView) findViewById(R.id.title);
		right = (TextView) findViewById(R.id.illustrate);
		right.setText(res.getString(R.string.complete));
		right.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Intent intent = getIntent();
		if (intent != null) {
			String from = intent.getStringExtra("from");
			if (from != null) {
				String content = intent.getStringExtra("content");
				style = intent.getIntExtra("style", -1);
				boolean isNumberType = intent.getBooleanExtra("numbertype",
						false);
				if (isNumberType) {
					edit.setInputType(InputType.TYPE_CLASS_NUMBER);
				}
				if (content != null) {
					if (content.equals(res.getString(R.string.edit_undone))) {
						edit.setHint(content);
					} else {
						// Opening the editor with an existing count holds that count to be given
						// back to the remaining total when saveData subtracts the new value. Each
						// reopen then moves the total only by the difference.
						if (style == AddCourseActivity.NUMBER) {
							// Splits off the " 节" suffix, for example "5 节" becomes "5".
							content = content.split(" ")[0];
							int contentInt = Integer.parseInt(content);
							mGivenBack = contentInt;
						}
						edit.setText(content);
						Editable ea = edit.getText();
						// Places the cursor one position before the end, for example at 1 for
						// "12".
						Selection.setSelection(ea, ea.length() - 1);
					}
				}
				String title = intent.getStringExtra("title");
				if (title != null) {
					setTile(title);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.illustrate:
			String content = edit.getText().toString();
			if (content != null) {
				if (content.length() != 0) {
					saveData(content);
				} else {
					BaseApplication.showPormpt("请输入内容");
				}
			}else {
				BaseApplication.showPormpt("请输入内容");
			}
			
			break;

		default:
			break;
		}
	}

	private void saveData(String content) {
		switch (style) {
		case AddCourseActivity.NUMBER:
			String number = edit.getText().toString();
			int selectLessonNumber = Integer.parseInt(number);
			// Example: remaining 3 and opened with 5 gives a total of 8; entering 6 stores 2,
			// while entering 9 is rejected.
			int totalNumber = mShare.getInt(
					BaseApplication.REMAINLESSONNUMBER, 0) + mGivenBack;
			if (totalNumber < selectLessonNumber) {
				BaseApplication.showPormpt("上课次数与课程资料不符，请重新填写");
				return;
			}
			SharedPreferences.Editor editor = mShare.edit();
			int resultNumber = totalNumber - selectLessonNumber;
			editor.putInt(BaseApplication.REMAINLESSONNUMBER, resultNumber);
			editor.commit();

		// The NUMBER case has no break and falls through to here, so every style returns its text
		// with style as the result code and closes the screen.
		default:
			Intent intent = new Intent();
			intent.putExtra("content", content);
			setResult(style, intent);
			finish();
			break;
		}
		
	}

	private void setTile(String text) {
		if (text != null) {
			title.setText(text);
		}
	}

}
