/*
 * Edits one or three free-text profile fields and hands the text back to the calling screen as an
 * activity result whose result code is the style number. initView fills the fields from intent
 * extras. Unless the "from" extra is "ADD", it also calls initTitle to pick the layout for the
 * style and marks the screen as saving. Pressing the complete button validates the text.
 * Single-field styles only return it, while styles 6 and 7 also start an AsyncTask that sends the
 * three parts through GGLAPI before the activity finishes.
 */
package com.bc.ggj.teacher.ui.personal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.model.AccountData;
import com.bc.ggj.teacher.model.Teacher;
import com.bc.ggj.teacher.network.base.GGLAPI;
import com.bc.ggj.teacher.network.base.ParseData;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.bc.ggj.teacher.util.CustomSharedPref;

/*
 * 个人详情编辑返回个人页面编辑结束
 */
public class EditDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Set only by initTitle; it stays 0 when the screen is opened with from "ADD", which makes
	 * onClick take the single-field branch.
	 */
	private int style;
	private View actionbar;
	private TextView title;
	private TextView right;
	private EditText edit;
	private EditText edit_mid;
	private EditText edit_bot;
	private TextView edit_tv_top;
	private TextView edit_tv_mid;
	private TextView edit_tv_bot;
	/**
	 * True only when initTitle ran; while false, onClick still validates but neither returns a
	 * result nor finishes.
	 */
	private boolean isFromCenter;
	private LayoutInflater inflater;
	private Resources res;

	@Override
	@SuppressLint("InflateParams")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_detail_activity);
		res = getResources();
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		actionbar = inflater.inflate(R.layout.actionbar_base, null);
		super.setCustomActionBar(actionbar);
		initView();
	}

	private void initView() {
		edit = (EditText) findViewById(R.id.edit);
		edit.requestFocusFromTouch();

		edit_mid = (EditText) findViewById(R.id.edit_mid);
		edit_mid.requestFocusFromTouch();

		edit_bot = (EditText) findViewById(R.id.edit_bot);
		edit_bot.requestFocusFromTouch();

		edit_tv_top = (TextView) findViewById(R.id.edit_tv_top);
		edit_tv_mid = (TextView) findViewById(R.id.edit_tv_mid);
		edit_tv_bot = (TextView) findViewById(R.id.edit_tv_bot);

		title = (TextView) findViewById(R.id.title);
		right = (TextView) findViewById(R.id.illustrate);
		right.setText(R.string.complete);
		right.setOnClickListener(this);
		Editable ea, e1, e2, e3;
		Intent intent = getIntent();
		if (intent != null) {
			String from = intent.getStringExtra("from");
			String content = intent.getStringExtra("content");
			String content_top = intent.getStringExtra("TOP");
			String content_mid = intent.getStringExtra("MID");
			String content_bot = intent.getStringExtra("BOT");
			// The TOP, MID and BOT extras are used only when content is also present, and then TOP
			// replaces content in the first field. Each setSelection puts the cursor at the end of
			// the preset text.
			if (null != content) {
				edit.setText(content);
				ea = edit.getText();
				Selection.setSelection(ea, ea.length());
				if (null != content_top && null != content_mid && null != content_bot) {
					edit.setText(content_top);
					edit_bot.setText(content_bot);
					edit_mid.setText(content_mid);
					e1 = edit.getText();
					Selection.setSelection(e1, e1.length());
					e2 = edit_bot.getText();
					Selection.setSelection(e2, e2.length());
					e3 = edit_mid.getText();
					Selection.setSelection(e3, e3.length());
				}
			}
			// A missing style extra gives 10, which matches no case in initTitle, so the title and
			// fields keep their layout defaults while isFromCenter still becomes true.
			if (from == null || !from.equals("ADD")) {
				initTitle(intent.getIntExtra("style", 10));
				isFromCenter = true;
			}
		}
	}

	private void initTitle(int style) {
		this.style = style;
		switch (style) {
		case 3:
			title.setText(res.getString(R.string.personal_info_sign));
			// The literal "未设置" value is cleared so the user starts from an empty field, and the
			// signature is then capped at 30 characters.
			if (edit.getText().toString().equals("未设置")) {
				edit.setText("");
			}
			edit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(30) });
			break;
		// Styles 6 and 7 differ only in title and labels; both show three labelled fields, each
		// capped at 500 characters.
		case 6:
			title.setText(res.getString(R.string.personal_info_person_experience));
			edit_tv_top.setText("职称");
			edit_tv_mid.setText("获奖经历");
			edit_tv_bot.setText("演出经历");
			edit_tv_top.setVisibility(View.VISIBLE);
			edit_tv_mid.setVisibility(View.VISIBLE);
			edit_tv_bot.setVisibility(View.VISIBLE);
			edit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(500) });
			edit_mid.setFilters(new InputFilter[] { new InputFilter.LengthFilter(500) });
			edit_bot.setFilters(new InputFilter[] { new InputFilter.LengthFilter(500) });
			edit_mid.setVisibility(View.VISIBLE);
			edit_bot.setVisibility(View.VISIBLE);
			if (edit.getText().toString().equals("未设置")) {
				edit.setText("");
			}
			break;
		case 7:
			title.setText(res.getString(R.string.personal_info_teach_experience));
			edit_tv_top.setText("学生评级");
			edit_tv_mid.setText("学生获奖经历");
			edit_tv_bot.setText("学生演出经历");
			edit_tv_top.setVisibility(View.VISIBLE);
			edit_tv_mid.setVisibility(View.VISIBLE);
			edit_tv_bot.setVisibility(View.VISIBLE);
			edit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(500) });
			edit_mid.setFilters(new InputFilter[] { new InputFilter.LengthFilter(500) });
			edit_bot.setFilters(new InputFilter[] { new InputFilter.LengthFilter(500) });
			edit_mid.setVisibility(View.VISIBLE);
			edit_bot.setVisibility(View.VISIBLE);
			if (edit.getText().toString().equals("未设置")) {
				edit.setText("");
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Sends the three personal-experience parts for the cached teacher. The teacher id is read on
	 * the UI thread in onPreExecute, the request runs on the background thread, and the reply is
	 * parsed back on the UI thread.
	 */
	public class ModifyPersonExperience extends AsyncTask<String, Void, Void> {
		String resultData;
		private AccountData data;
		private String teacherId;

		@Override
		protected void onPreExecute() {
			Teacher teacherSp = (Teacher) CustomSharedPref.getObj(mContext, "teacherBean");
			teacherId = String.valueOf(teacherSp.getTeacherId());
		}

		@Override
		protected Void doInBackground(String... params) {
			if (null == teacherId) {
				BaseApplication.showPormpt("未找到教师ID");
			}
			// Only params 0 to 2 are sent, so the fourth element that savaNoData adds for style 6
			// is not read.
			resultData = GGLAPI.getInstance().modifyPersonExperience(teacherId, params[0], params[1], params[2]);
			Log.e("result", resultData + "");
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (null != resultData) {
				data = ParseData.parseAccount(resultData);
				if (null != data) {
					data.getErrorId().equals("0");
				}
			}
		}
	}

	/**
	 * Same flow as ModifyPersonExperience but calls modifyTeachExperience; savaNoData starts it
	 * for style 7.
	 */
	public class ModifyTeacherExperience extends AsyncTask<String, Void, Void> {
		String resultData;
		private AccountData data;
		private String teacherId;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Teacher teacherSp = (Teacher) CustomSharedPref.getObj(mContext, "teacherBean");
			teacherId = String.valueOf(teacherSp.getTeacherId());
		}

		@Override
		protected Void doInBackground(String... params) {
			if (null == teacherId) {
				BaseApplication.showPormpt("未找到教师ID");
			}
			resultData = GGLAPI.getInstance().modifyTeachExperience(teacherId, params[0], params[1], params[2]);
			Log.e("result", resultData + "");
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (null != resultData) {
				data = ParseData.parseAccount(resultData);
				if (null != data) {
					data.getErrorId().equals("0");
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.illustrate:
			if (style == 6 || style == 7) {
				String content_top = edit.getText().toString();
				String content_mid = edit_mid.getText().toString();
				String content_bot = edit_bot.getText().toString();
				// at least one of the three fields must be filled in
				if ((null != content_top && content_top.length() != 0) || (null != content_mid && content_mid.length() != 0) || (null != content_bot && content_bot.length() != 0)) {
					// With top and bottom empty and mid "a", the check passes, and all three
					// strings, empty ones included, are returned and sent.
					if (isFromCenter) {
						savaNoData(content_top, content_mid, content_bot);
					}
				} else {
					BaseApplication.showPormpt("请输入内容");
				}
			} else {
				String content = edit.getText().toString();
				if (null != content && content.length() != 0) {
					if (isFromCenter) {
						savaData(content);
					}
				} else {
					BaseApplication.showPormpt("请输入内容");
				}

			}
			break;
		}
	}

	private void savaData(String content) {
		hideInput();
		Intent intent = new Intent();
		intent.putExtra("content", content);
		// The caller receives the text in onActivityResult with resultCode equal to style, for
		// example 3 for the signature.
		setResult(style, intent);
		finish();
	}

	private void savaNoData(String content_top, String content_mid, String content_bot) {
		hideInput();
		Intent intent = new Intent();
		intent.putExtra("content_top", content_top);
		intent.putExtra("content_mid", content_mid);
		intent.putExtra("content_bot", content_bot);
		// The result is set before the task starts and the activity finishes right after, so the
		// caller gets the text whatever the server later replies.
		setResult(style, intent);
		// Style 7 goes to the teaching-experience call, and any other style reaching here, 6 in
		// practice, goes to the personal one.
		if (style == 7) {
			ModifyTeacherExperience task7 = new ModifyTeacherExperience();
			String[] para7 = new String[] { content_top, content_mid, content_bot };
			task7.execute(para7);
		} else {
			ModifyPersonExperience task6 = new ModifyPersonExperience();
			String[] para6 = new String[] { content_top, content_mid, content_bot, "test" };
			task6.execute(para6);
		}
		finish();
	}

}
