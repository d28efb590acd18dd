/*
 * Password recovery in two steps. Requesting a code validates the mobile number, then SendCodeTask
 * calls the API in the background. On success it stores the returned verifyCode in code and the
 * number in number. On Next the typed code is MD5-hashed and compared with code. Only on a match
 * does ResetPwdActivity open with that number, and this screen finishes.
 */
package com.bc.ggj.teacher.ui.personal;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.model.AccountData;
import com.bc.ggj.teacher.network.base.GGLAPI;
import com.bc.ggj.teacher.network.base.ParseData;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.bc.ggj.teacher.util.Md5Encrypt;
import com.bc.ggj.teacher.util.StringUtil;

/**
 * 找回密码：手机号 → 短信验证码 → 校验后进入重置密码（ResetPwdActivity）
 */
public class FindPwdActivity extends BaseActivity implements View.OnClickListener {

	private EditText etMobile, etCode;
	private Button btnGetCode, btnNext;
	private View loadingView;
	/** 服务器返回的验证码MD5 */
	private String code;
	/** 获取验证码时的手机号 */
	private String number;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_pwd_activity);
		setCustomActionBar(getLayoutInflater().inflate(R.layout.actionbar_base, null));
		initTopBar();
		centerTV.setText(R.string.reset_pwd);
		leftTV.setOnClickListener(this);
		etMobile = (EditText) findViewById(R.id.etMobile);
		etCode = (EditText) findViewById(R.id.etCode);
		btnGetCode = (Button) findViewById(R.id.btnGetCode);
		btnNext = (Button) findViewById(R.id.btnNext);
		loadingView = findViewById(R.id.loading_view);
		btnGetCode.setOnClickListener(this);
		btnNext.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The top-bar back view registered in onCreate.
		case R.id.back:
			finish();
			break;
		case R.id.btnGetCode:
			String mobile = etMobile.getText().toString().trim();
			// An invalid number stops here with a prompt; no request is sent.
			if (!StringUtil.isMobile(mobile)) {
				BaseApplication.showPormpt("请输入正确的手机号");
				break;
			}
			new SendCodeTask().execute(mobile);
			break;
		case R.id.btnNext:
			String input = etCode.getText().toString().trim();
			if (StringUtil.isEmpty(input)) {
				BaseApplication.showPormpt("请输入验证码");
			} else if (code == null || !code.equals(Md5Encrypt.md5(input))) {
				BaseApplication.showPormpt("验证码不正确");
			} else {
				Intent intent = new Intent(this, ResetPwdActivity.class);
				// Passes the number the code was sent to, not the field's current text, so editing
				// the field after sending does not change which account is reset.
				intent.putExtra("number", number);
				startActivity(intent);
				finish();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 发送重置密码的短信验证码
	 */
	private class SendCodeTask extends AsyncTask<String, Void, AccountData> {
		/**
		 * Saved in the background step so onPostExecute can store the number the code was actually
		 * sent to.
		 */
		private String mobile;

		@Override
		protected void onPreExecute() {
			loadingView.setVisibility(View.VISIBLE);
		}

		@Override
		protected AccountData doInBackground(String... params) {
			mobile = params[0];
			String result = GGLAPI.getInstance().sendResetPwdSmsCode(mobile);
			// No response text becomes null data, which onPostExecute reports as a network
			// problem.
			return result == null ? null : ParseData.parseAccount(result);
		}

		@Override
		protected void onPostExecute(AccountData data) {
			loadingView.setVisibility(View.GONE);
			if (data == null) {
				BaseApplication.showPormpt("网络不给力");
			} else if (!StringUtil.isEmpty(data.getErrorId())) {
				BaseApplication.getInstance().handleError(data.getErrorId());
			} else {
				// Each successful send overwrites both fields together, so only the latest code is
				// accepted.
				code = data.getVerifyCode();
				number = mobile;
				BaseApplication.showPormpt("已发送");
			}
		}
	}
}
