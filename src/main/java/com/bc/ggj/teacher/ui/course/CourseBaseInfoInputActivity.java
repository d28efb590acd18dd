/*
 * A general-purpose editor for a single course field. The caller passes content, style, title and
 * the numbertype/doubletype flags. The activity sets the keyboard and input filters, fills the box
 * from stored values for some styles, and checks the input when the "complete" button is pressed.
 * It returns the text through setResult with style as the result code. onResume reads the intent
 * on every resume, but contentShown limits the prefill to the first one so that edits are not
 * overwritten. The checks on the total and remaining headcounts read the other count from shared
 * preferences.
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
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.bc.ggj.teacher.util.LogUtil;

/***
 * 课程基本信息的输入界面
 * 
 */
public class CourseBaseInfoInputActivity extends BaseActivity implements
		View.OnClickListener {
	private View actionbar;
	private EditText edit;
	private TextView title;
	private TextView right;
	private TextView edit_tip;
	/**
	 * Taken from the "style" extra. It picks the unit label, the stored value used for prefill and
	 * the validation rule, and it is also the result code passed back.
	 */
	private int style;
	Resources res;
	private LayoutInflater infalter;
	SharedPreferences mShare;
	int totalStudentNumber;
	/**
	 * Kept as fields, so a value parsed in one saveData call is still there for the next; a count
	 * that is not stored keeps the previous value, starting at 0.
	 */
	int surplusStudentNumber;
	/**
	 * Set after the first prefill so later resumes do not reset the text the user typed.
	 */
	private boolean contentShown;

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_data_activity);
		res = this.getResources();
		mShare = BaseApplication.getSharedPreferences();
		infalter = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		actionbar = infalter.inflate(R.layout.actionbar_base, null);
		setCustomActionBar(actionbar);
		initView();
	}

	private void initView() {
		edit = (EditText) findViewById(R.id.edit);
		title = (TextView) findViewById(R.id.title);
		right = (TextView) findViewById(R.id.illustrate);
		edit_tip = (TextView) findViewById(R.id.edit_tip);
		edit_tip.setVisibility(View.GONE);
		right.setText(res.getString(R.string.complete));// 完成
		right.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Intent intent = this.getIntent();
		if (intent != null) {
			String content = intent.getStringExtra("content");
			style = intent.getIntExtra("style", -1);
			boolean isNumberType = intent.getBooleanExtra("numbertype", false);
			boolean isDoubleType = intent.getBooleanExtra("doubletype", false);
			if (isDoubleType) {
				LogUtil.e("isDoubleType="+isDoubleType+",isNumberType="+isNumberType);
				// Decimal keyboard, limited to 7 characters by the length filter.
				int inputType = android.text.InputType.TYPE_CLASS_NUMBER|android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL;
				edit.setInputType(inputType);
				edit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(7) });

				edit.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
						if (s.toString().contains(".")) {
							// Cuts to two decimals: for "12.345" the index of "." is 2 and 6 - 1 -
							// 2 = 3 > 2, so the text becomes subSequence(0, 5) = "12.34" with the
							// cursor at the end.
							if (s.length() - 1 - s.toString().indexOf(".") > 2) {
								s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
								edit.setText(s);
								edit.setSelection(s.length());
							}
						}
						// A lone "." becomes "0." with the cursor placed after it.
						if (s.toString().trim().substring(0).equals(".")) {
							s = "0" + s;
							edit.setText(s);
							edit.setSelection(2);
						}

						// A leading zero may only be followed by a point: "05" is cut back to "0",
						// while "0.5" passes because its second character is ".".
						if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
							if (!s.toString().substring(1, 2).equals(".")) {
								edit.setText(s.subSequence(0, 1));
								edit.setSelection(1);
							}
						}
					}

					@Override
					public void beforeTextChanged(CharSequence arg0, int arg1,
							int arg2, int arg3) {
						
					}

					@Override
					public void afterTextChanged(Editable arg0) {
						
					}
				});
			} else if (isNumberType) {//numbertype为true，说明是数字类型
				edit.setInputType(InputType.TYPE_CLASS_NUMBER);

			}
			if (!contentShown) {
				setText(content, style);// 设置内容
				contentShown = true;
			}
			String title = intent.getStringExtra("title");
			setTile(title);
		}
	}

	/***
	 * 为输入框设置内容
	 * 
	 */
	private void setText(String content, int style) {
		if (content != null) {
			// 如果显示是“未填写” 则只需设置hint为“未填写”即可
			if (content.equals(res.getString(R.string.edit_undone))) {
				edit.setHint(content);
			} else {
				switch (this.style) {
				case CourseAddActivity.PRICE:
					edit_tip.setVisibility(View.VISIBLE);
					edit_tip.setText("元");
					double priceDouble;
					// The stored price string is parsed and shown in Double form, so a stored "12"
					// is displayed as "12.0"; without a stored price the caller's content is kept.
					String tempPrice = mShare.getString(
							BaseApplication.TOTALPRICE, null);
					if (tempPrice != null) {
						priceDouble = Double.parseDouble(tempPrice);
						content = String.valueOf(priceDouble);
					}
					break;

				case CourseAddActivity.JIESHU:
					edit_tip.setVisibility(View.VISIBLE);
					edit_tip.setText("节");
					int jieshu = mShare.getInt(
							BaseApplication.LESSONNUMBER, -1);
					// -1 is the default meaning nothing is stored, in which case the caller's
					// content is shown.
					if (jieshu != -1) {
						content = String.valueOf(jieshu);
					}
					break;

				case CourseAddActivity.LESEONTIME:
					edit_tip.setVisibility(View.VISIBLE);
					edit_tip.setText("分钟");
					// Unlike price and lesson count, this case and the two headcount cases always
					// replace content with the stored value; when none is stored the box is left
					// untouched.
					content = mShare.getString(
							BaseApplication.LESSONMINUTE, null);
					break;
				/*
				 * 处理总人数textView
				 */
				case CourseAddActivity.STUDENTNUMBER:
					edit_tip.setVisibility(View.VISIBLE);
					edit_tip.setText("人");
					content = mShare.getString(
							BaseApplication.TOTALRECRUITNUM, null);
					break;
				/*
				 * 处理剩余人数textView
				 */
				case CourseAddActivity.SURPLUS:
					edit_tip.setVisibility(View.VISIBLE);
					edit_tip.setText("人");
					content = mShare.getString(
							BaseApplication.REMAINSIGNUPNUM, null);
					break;
				default:
					break;
				}
				/*
				 * 处理后的content不为null，将content放入到editText中
				 */
				if (content != null) {
					edit.setText(content);
					Editable ea = (Editable) edit.getText();
					Selection.setSelection(ea, ea.length());
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.illustrate:// 完成
			String content = edit.getText().toString();
			if (content == null || content.length() == 0) {// 如果为空，直接return
				BaseApplication.showPormpt("请输入内容");
				return;
			} else {
				// A trailing point is dropped before validation, so "12." is saved as "12".
				if (content.endsWith(".")) {
					content = content.substring(0, content.length() - 1);
				}
				saveData(content);
			}
			break;
		}
	}

	/**
	 * 校验content，通过后回传并关闭界面
	 * 
	 * @param content
	 */
	private void saveData(String content) {
		boolean canSave = true;
		switch (style) {
		case CourseAddActivity.LESEONTIME:
			try {
				int tempLessonTime = Integer.parseInt(content);
				// Accepts whole numbers from 1 to 599; text such as "30.5" fails to parse and
				// reaches the catch with the same prompt.
				if (tempLessonTime<=0||tempLessonTime>=600) {
					BaseApplication.showPormpt("请填写小于600的数字");
					canSave = false;
				}
			} catch (Exception e) {
				BaseApplication.showPormpt("请填写小于600的数字");
				canSave = false;
			}
			break;
		case CourseAddActivity.STUDENTNUMBER:// 总人数
			try {
				totalStudentNumber = Integer.parseInt(content);
				String surplus = mShare.getString(
						BaseApplication.REMAINSIGNUPNUM, null);
				if (surplus != null) {
					surplusStudentNumber = Integer.parseInt(surplus);
				}
				// surplusStudentNumber comes from the stored remaining count; while it
				// is 0, the 0–500 range check applies instead.
				if (surplusStudentNumber != 0) {
					// Example: a stored remaining count of 8 with a total of 5 is rejected. While
					// the remaining count is nonzero, the break skips the 500 cap.
					if (totalStudentNumber < surplusStudentNumber) {
						BaseApplication.showPormpt("报名人数必须大于剩余人数");
						canSave = false;
					}
					break;
				} 
				// Reached only when the remaining count is 0, so the total must then lie within 0
				// to 500.
				if (totalStudentNumber > 500 || totalStudentNumber < 0) {
					BaseApplication.showPormpt("报名人数不能超过500");
					canSave = false;
					break;
				}
			} catch (Exception e) {
				BaseApplication.showPormpt("请填写正确的数目");
				canSave = false;
				break;
			}
			break;
		case CourseAddActivity.SURPLUS:// 剩余人数
			try {
				surplusStudentNumber = Integer.parseInt(content);
				String total = mShare.getString(
						BaseApplication.TOTALRECRUITNUM, null);
				if (total != null) {
					totalStudentNumber = Integer.parseInt(total);
				}else{
					// Without a stored total the screen stays open and the total is asked for first.
					BaseApplication.showPormpt("请先填写总人数");
					return;
				}
				
				// A stored total of 0 skips the check. Otherwise, for example, a total of 20 and a
				// remaining count of 25 are rejected.
				if (totalStudentNumber != 0) {
					if (surplusStudentNumber > totalStudentNumber) {
						BaseApplication.showPormpt("剩余人数必须小于总人数");
						canSave = false;
					}
				} 
			} catch (Exception e) {
				BaseApplication.showPormpt("请填写正确的数目");
				canSave = false;
				break;
			}
			break;
		}

		if (canSave) {
			edit_tip.setVisibility(View.GONE);
			Intent intent = new Intent();
			intent.putExtra("content", content);
			// The caller receives style as the result code and the checked text in the "content"
			// extra.
			setResult(style, intent);// 回传数据
			finish();
		}
	}

	private void setTile(String title) {
		if (title != null) {
			this.title.setText(title);
		}
	}
}
