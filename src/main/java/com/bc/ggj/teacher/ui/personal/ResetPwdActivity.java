/*
 * Lets a user set a new password for the mobile number passed in the launching Intent's "number"
 * extra. A click on the submit button checks both password fields, builds an MD5 signature over
 * the number and the new password, and gives number, password and signature to a ResetTask that
 * calls the reset API off the main thread. The task's outcome goes through mHandler or the
 * application's error handler. On success the login screen opens, the number is saved to shared
 * preferences and this screen closes. When no response is parsed an error prompt shows, and a
 * non-"0" error id goes to BaseApplication.handleError.
 */
package com.bc.ggj.teacher.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.model.AccountData;
import com.bc.ggj.teacher.network.base.GGLAPI;
import com.bc.ggj.teacher.network.base.ParseData;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.bc.ggj.teacher.util.MD5;
import com.bc.ggj.teacher.util.StringUtil;

public class ResetPwdActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * SUCCESS and ERROR are the message codes that ResetTask posts to mHandler.
	 */
	private final static int SUCCESS = 0;
	private final static int ERROR = 1;
	private View actionbar;
	private LayoutInflater infalter;
	private Resources res;
	private TextView title, register;
	
	/**
	 * Created in onCreate so that startResetTask's null check passes, then replaced on each
	 * accepted submission because an AsyncTask instance can execute only once.
	 */
	private ResetTask task;
	private EditText firstsecondPwdEt,secondPwdEt;
	private SharedPreferences mShare;
	private String mobileNumber;
	private Button perfectBt;
	private View loadingView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reset_pwd_layout);
		 //设置自定义actionbar
        infalter = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		actionbar = infalter.inflate(R.layout.actionbar_base, null);
        setCustomActionBar(actionbar);

		res = getResources();
		mShare = BaseApplication.getSharedPreferences();
		
		title = (TextView) findViewById(R.id.title);
		title.setText(res.getString(R.string.reset_pwd));
		
		register = (TextView) findViewById(R.id.illustrate);
		register.setVisibility(View.GONE);
		
		perfectBt = (Button) findViewById(R.id.perfect_bt);
		perfectBt.setOnClickListener(this);

		firstsecondPwdEt = (EditText) findViewById(R.id.nick_edit);
		secondPwdEt = (EditText) findViewById(R.id.pwd_edit);
		
		loadingView = findViewById(R.id.loading_view);
		
		// Read once here; it is null when the Intent carries no "number" extra, and onClick then
		// refuses to submit.
		mobileNumber = getNumber();
		
		task = new ResetTask();
		
	}
	/**
	 * Returns the launching Intent's "number" string extra, or null when there is no Intent or no
	 * such extra.
	 */
	private String getNumber() {
		Intent temp = getIntent();
		String number = null;
		if (temp != null) {
			number = temp.getStringExtra("number");
		}
		return number;
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.perfect_bt:
				String first = firstsecondPwdEt.getText().toString();
				String second = secondPwdEt.getText().toString();
				// The checks run in order and each shows one prompt and stops: empty first field,
				// empty second field, either field shorter than 6 characters, then differing
				// fields or a missing number. For example "abc12" typed twice stops at the length
				// check.
				if (StringUtil.isEmpty(first)) {
					BaseApplication.showPormpt("请输入新密码");
					return;
				}
				if (StringUtil.isEmpty(second)) {
					BaseApplication.showPormpt("请输入重复密码");
					return;
				}
				if (first.length() < 6 || second.length() < 6) {
					BaseApplication.showPormpt("密码长度不能小于6位");
					return;
				}
				if (!first.equals(second) || (mobileNumber == null)) {
					BaseApplication.showPormpt("两次输入的密码不相同");
					return;
				}
				// Key names and values are joined in this exact order with a fixed suffix; any
				// change to the order or text changes the digest sent as the third parameter.
				String action = "mobilePhone" + mobileNumber + "newPassword" + first + "partner1005";
				String md5 = MD5.stringMD5(action);
				// ResetTask reads params[0] as the number, params[1] as the password and params[2]
				// as the signature.
				String[] params = {mobileNumber, first, md5};
				startResetTask(params);
				break;
		default:
		break;
		}
		
	}
	/**
	 * Built while the activity is constructed on the UI thread, so messages posted from
	 * onPostExecute are handled on that thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		switch (msg.what) {
			case SUCCESS: {
				Intent intent = new Intent(ResetPwdActivity.this, LoginActivity.class);
				startActivity(intent);
				saveInfo();
				BaseApplication.showPormpt("密码重置成功");
				finish();
				break;
			}
			case ERROR:{
				BaseApplication.showPormpt("手机号码不正确");
				break;
			}
		}
	}
	};
	/**
	 * A request is skipped while the previous task is still RUNNING, so repeated taps do not send
	 * parallel resets. Otherwise a fresh task is made, because a finished AsyncTask cannot run
	 * again.
	 */
	private void startResetTask(String[] params) {
		if (task != null) {
			if (task.getStatus() != AsyncTask.Status.RUNNING) {
				task = new ResetTask();
				task.execute(params);
			}
		}
	}
	
    public class ResetTask extends AsyncTask<String, Void , Void> {
    	/**
    	 * Set in doInBackground and read in onPostExecute; it stays null when the API returns
    	 * null.
    	 */
    	private AccountData data;
		@Override
    	protected void onPreExecute() {
			super.onPreExecute();
        	// Shown before the request and hidden in onPostExecute whatever the outcome.
        	loadingView.setVisibility(View.VISIBLE);
    	}
    
    	@Override
    	protected Void doInBackground(String... params) {
    		//重置密码：手机号、新密码、签名
    		String result = GGLAPI.getInstance().resetPassword(params[0], params[1], params[2]);
    		if (result != null) {
    			data = ParseData.parseAccount(result);
    		}
    		return null;
    	}
    	@Override
    	protected void onPostExecute(Void result) {
			loadingView.setVisibility(View.GONE);
			// An error id of "0" means success and any other id goes to handleError. A null data,
			// from a null API result or a parse that produced nothing, posts ERROR.
			if (data != null) {
				String error = data.getErrorId();
				if (error.equals("0")) {
					mHandler.sendEmptyMessage(SUCCESS);
				} else {
					BaseApplication.getInstance().handleError(error);
				}
			} else {
				mHandler.sendEmptyMessage(ERROR);
			}
    	}
	}
	
	/**
	 * Called from the SUCCESS branch before finish(); commit() writes synchronously, so the values
	 * are stored before the activity closes.
	 */
	private void saveInfo() {
		SharedPreferences.Editor edit = mShare.edit();
		edit.putString(BaseApplication.TELEPHONE, mobileNumber);
		edit.putString(BaseApplication.NICKNAME, firstsecondPwdEt.getText().toString());
		edit.commit();
		
	}
    
   
}
