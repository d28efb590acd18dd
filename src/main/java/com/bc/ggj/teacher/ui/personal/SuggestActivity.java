/*
 * Feedback screen whose right top-bar button submits the trimmed text of the suggestion field.
 * Empty or whitespace-only text shows a prompt instead. Otherwise SuggestTask loads the cached
 * Teacher stored under "teacherBean" in CustomSharedPref. It sends type "1", the teacher id, the
 * nickname and the text to the API. On the UI thread it then either shows a success prompt and
 * closes, or shows a failure prompt.
 */
package com.bc.ggj.teacher.ui.personal;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.model.AccountData;
import com.bc.ggj.teacher.model.Teacher;
import com.bc.ggj.teacher.network.base.GGLAPI;
import com.bc.ggj.teacher.network.base.ParseData;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.bc.ggj.teacher.util.CustomSharedPref;

/**
 * @Description: 意见反馈Activity
 */

public class SuggestActivity extends BaseActivity implements View.OnClickListener{

	private EditText et_suggestion;
	private LayoutInflater inflater;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_suggestion);
		initView();
	}
	@SuppressLint("InflateParams")
	private void initView() {
		inflater = BaseApplication.getLayoutInflater();
		View actionBar = inflater.inflate(R.layout.actionbar_base, null);
		setCustomActionBar(actionBar);
		
		initTopBar();
		centerTV.setText("意见反馈");
		rightTV.setText("提交");
		leftTV.setOnClickListener(this);
		rightTV.setOnClickListener(this);
		
		et_suggestion = (EditText) findViewById(R.id.et_suggest);
		
		
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.back:
				finish();
				break;
			// The text is trimmed first, so input made only of spaces counts as empty and no task
			// starts.
			case R.id.illustrate: {
				if (et_suggestion.getText().toString().trim().length() == 0) {
					BaseApplication.showPormpt("意见建议不能为空");
					return;
				} else {
					SuggestTask suggestTask = new SuggestTask();
					suggestTask.execute();
				}
				break;
			}
			default:
				break;
		}
	}
	public class SuggestTask extends AsyncTask<String , Void , Void>{
		String result;

		@Override
		protected Void doInBackground(String... params) {
			// The cached Teacher supplies both the id and the name sent with the feedback.
			Teacher teacher = (Teacher) CustomSharedPref.getObj(SuggestActivity.this, "teacherBean");
			String reviceType = "1";
			String parentId = String.valueOf(teacher.getTeacherId());
			String name = teacher.getNickName();
			String opinion = et_suggestion.getText().toString().trim();
			result = GGLAPI.getInstance().PushSuggest(reviceType, parentId, name, opinion);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Parsing happens here on the UI thread. A null result or any error id other than "0"
			// counts as failure and keeps the screen open with the text still in place.
			AccountData data = ParseData.parseAccount(SuggestTask.this.result);
			if (data == null || !"0".equals(data.getErrorId())) {
				BaseApplication.showPormpt("意见反馈失败");
				return;
			}
			BaseApplication.showPormpt("意见反馈成功");
			finish();
		}
		
	}
}
