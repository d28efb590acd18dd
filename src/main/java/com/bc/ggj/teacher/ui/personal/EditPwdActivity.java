/*
 * Changes the logged-in teacher's password. onCreate loads the cached Teacher. The submit click
 * checks both fields, builds an MD5 sign over the teacher id and both passwords, and posts them
 * through getParams and loadModifyPassword. The screen closes on the back view or when the server
 * reports errorId 0.
 */
package com.bc.ggj.teacher.ui.personal;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.base.URLConfig;
import com.bc.ggj.teacher.model.Teacher;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.bc.ggj.teacher.util.CustomSharedPref;
import com.bc.ggj.teacher.util.MD5;
import com.bc.ggj.teacher.util.StringUtil;
import com.bc.ggj.teacher.util.ToastUtil;
import com.bc.ggj.teacher.volley.VolleyInterface;
import com.bc.ggj.teacher.volley.VolleyRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EditPwdActivity extends BaseActivity implements View.OnClickListener {

	Button btnSubmit;
	private LayoutInflater inflater;
	private EditText etOldPwd, etNewPwd;
	private static final int partner = 1005;
	Teacher teacher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_edit_pwd);
		teacher = (Teacher) CustomSharedPref.getObj(mContext, "teacherBean");
		initView();
	}

	@SuppressLint("InflateParams")
	private void initView() {
		// leftTV, centerTV and rightTV are inherited from BaseActivity and are used here only
		// after setCustomActionBar and initTopBar have run.
		inflater = BaseApplication.getLayoutInflater();
		View actionBar = inflater.inflate(R.layout.actionbar_base, null);
		setCustomActionBar(actionBar);
		initTopBar();
		leftTV.setOnClickListener(this);
		centerTV.setText("修改密码");
		rightTV.setVisibility(View.GONE);
		etOldPwd = (EditText) findViewById(R.id.etOldPwd);
		etNewPwd = (EditText) findViewById(R.id.etNewPwd);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnSubmit.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.btnSubmit:
			String strOldPwd = etOldPwd.getText().toString().trim();
			String strNewPwd = etNewPwd.getText().toString().trim();
			if (StringUtil.isEmpty(strOldPwd)) {
				BaseApplication.showPormpt("请输入原密码");
			} else if (StringUtil.isEmpty(strNewPwd)) {
				BaseApplication.showPormpt("请输入新密码");
			} else {
				// Only the new password's trimmed length is checked, inclusive at both ends: 5
				// characters is rejected, 6 and 16 pass, and 17 is rejected.
				if (strNewPwd.length() < 6 || strNewPwd.length() > 16) {
					BaseApplication.showPormpt("请输入6-16位的密码");
					return;
				}
				String oldPwd = etOldPwd.getText().toString().trim();
				String newPwd = etNewPwd.getText().toString().trim();
				// The sign is the MD5 of fixed key names joined with the values. For teacher 42
				// with old "abc123" and new "xyz789", the input is
				// "teacherId42oldPwdabc123newPwdxyz789partner1005", and a reply of errorId -3 is
				// shown as a sign error.
				String key = "teacherId" + teacher.getTeacherId() + "oldPwd" + oldPwd + "newPwd" + newPwd + "partner1005";

				
				String md5Key = MD5.stringMD5(key);
				String[] param = new String[] { oldPwd, newPwd, md5Key };
				Map<String, String> mapParams = getParams(param);
				loadModifyPassword(mapParams);
			}
			break;

		default:
			break;
		}
	}

	//网络请求修改密码
	public void loadModifyPassword(Map<String, String> map) {
		String url = URLConfig.baseUrl + "modifyPassword";
		VolleyRequest.RequestPost(mContext, url, "modifyPassword", map, new VolleyInterface(mContext, VolleyInterface.mListener, VolleyInterface.mErrorListener) {

					@Override
					public void onMySuccess(String result) {
						try {
							org.json.JSONObject jsonObject = new org.json.JSONObject(result);
							// errorId is read as an int. A value of 0 closes the screen, and -99,
							// -3 and -14 only show a toast. Any other value, or a reply that is
							// not valid JSON, shows nothing.
							int errorId = jsonObject.getInt("errorId");
							switch (errorId) {
							case 0:
								ToastUtil.showShort(mContext, "修改成功");
								finish();
								break;
							case -99:
								ToastUtil.showShort(mContext, "服务器未知异常");
								break;
							case -3:
								ToastUtil.showShort(mContext, "SIGN错误");
								break;
							case -14:
								ToastUtil.showShort(mContext, "旧密码错误");
								break;
							
							default:
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onMyError(VolleyError error) {
					}
				});

	}

	/**
	 * Array order matters: index 0 is the old password, 1 the new one and 2 the sign, matching the
	 * array built in onClick. teacherId comes from the cached teacher.
	 */
	public Map<String, String> getParams(String[] param) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("teacherId", teacher.getTeacherId()+"");
		map.put("oldPwd", param[0]);
		map.put("newPwd", param[1]);
		map.put("sign", param[2]);
		return map;
	}

}
