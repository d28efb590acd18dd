/*
 * Shows the static about screen under the shared custom action bar, with the right title item
 * hidden. The back item finishes the activity.
 */
package com.bc.ggj.teacher.ui.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.ui.BaseActivity;

public class AboutUs extends BaseActivity implements View.OnClickListener {

	LayoutInflater inflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);
		inflater = BaseApplication.getLayoutInflater();

		initView();
	}

	private void initView() {
		View action = inflater.inflate(R.layout.actionbar_base, null);
		setCustomActionBar(action);
		initTopBar();
		centerTV.setText("关于我们");
		leftTV.setOnClickListener(this);
		rightTV.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}

	}
}
