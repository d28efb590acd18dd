/*
 * Runs the Alipay withdrawal flow: it shows the balance passed in the "money" extra, checks the
 * entered amount, account and name, and then asks for the login password in a popup. Confirming
 * the password opens a second popup that repeats the amount and account. Confirming that popup
 * calls getTxTask, which posts the request. A server success code opens a third popup, whose
 * button opens AccountRecord. One onClick handles the screen button and the buttons inside all
 * three popups, so each popup is kept in a field until its pN dismiss helper closes it and nulls
 * it.
 */
package com.bc.ggj.teacher.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.base.URLConfig;
import com.bc.ggj.teacher.model.Error;
import com.bc.ggj.teacher.model.Teacher;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.bc.ggj.teacher.util.CustomSharedPref;
import com.bc.ggj.teacher.util.StringUtil;
import com.bc.ggj.teacher.volley.VolleyInterface;
import com.bc.ggj.teacher.volley.VolleyRequest;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;

/**
 *
 * 支付宝提现
 */
public class AccountTixianActivity extends BaseActivity implements View.OnClickListener{
	
	//实例化控件
	private Button btn_sure;
	private TextView tv_money;
	private EditText et_alipay,et_money,et_name;
	/**
	 * Each popup is non-null only while it is showing; the dismiss helpers null it so that a
	 * repeated dismiss does nothing.
	 */
	private PopupWindow pw_pwd,pw_sure,pw_tijiao;
	
	/**
	 * money is the balance string from the intent, used for display and for the balance check; pwd
	 * is filled when the password popup is confirmed and later sent by getTxTask.
	 */
	private String money,pwd;
	private LayoutInflater inflater;
	private EditText pwdEt;//密码框
	View actionBar;
	int teacherId;
	
	private String alipay,rueName;//支付宝账号,真实姓名
	private int moneyNum;//提现金额(分)
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_tixian);

		// Both the balance check and the display depend on this extra, and Double.parseDouble
		// later expects it to hold a plain number.
		money = getIntent().getStringExtra("money");
		//通过缓存获取老师id
		Teacher teacher = (Teacher)CustomSharedPref.getObj(AccountTixianActivity.this,"teacherBean");
		// Requires a Teacher object cached under "teacherBean"; without one this line fails before
		// the view is built.
		teacherId = teacher.getTeacherId();
		
		initView();
	}
	
	private void initView() {
		inflater = BaseApplication.getLayoutInflater();
		
		//添加actionbar的view(自定义的显示布局)
		actionBar = inflater.inflate(R.layout.actionbar_base, null);
		setCustomActionBar(actionBar);
		initTopBar();
		centerTV.setText("提现");
		rightTV.setText("提现记录");
		leftTV.setOnClickListener(this);
		
		// The right-hand text is set and then hidden, so the record link does not appear in this
		// bar.
		rightTV.setVisibility(View.GONE);
		
		et_alipay = (EditText) findViewById(R.id.tx_et_alipay);
		et_money = (EditText) findViewById(R.id.tx_et_tx);
		et_name = (EditText) findViewById(R.id.tx_et_truename);
		btn_sure = (Button) findViewById(R.id.tx_btn_sure);
		
		tv_money = (TextView) findViewById(R.id.tx_tv_allmoney);
		tv_money.setText(money);
		
		btn_sure.setOnClickListener(this);
		
		//限制金额格式,最多可输入两位小数
		et_money.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.toString().contains(".")) {
					// Counts the digits after the dot and cuts off any past two, e.g. "12.345": 6
					// - 1 - 2 = 3 > 2, so it is cut to subSequence(0, 5) = "12.34". setText runs
					// this watcher again with the shortened text, which then passes unchanged.
					if (s.length() - 1 - s.toString().indexOf(".") > 2) {
						s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
						et_money.setText(s);
						et_money.setSelection(s.length());
					}
				}
				// A lone "." becomes "0." and the caret moves to index 2, after the dot.
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					et_money.setText(s);
					et_money.setSelection(2);
				}
				
				// A leading zero must be followed by a dot; "05" is reset to "0", so whole amounts
				// cannot start with 0.
				if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						et_money.setText(s.subSequence(0, 1));
						et_money.setSelection(1);
						return;
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
		
	}

	//点击事件
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.tx_ll_cancel://取消登录密码
			p1dismiss();
			break;
		case R.id.tx_ll_sure://确定登录密码
			// The password is read before p1dismiss runs, and it stays in the field for the server
			// request.
			pwd = pwdEt.getText().toString().trim();
			if (StringUtil.isEmpty(pwd)) {
				BaseApplication.showPormpt("请输入登录密码");
			} else {
				showSure(actionBar);
				p1dismiss();
			}
			break;
		case R.id.tx_ll_sure3://提交申请完成
			p3dismiss();
			intent = new Intent(this,AccountRecord.class);
			startActivity(intent);
			break;
		case R.id.tx_ll_cancel2://取消申请
			p2dismiss();
			break;
		case R.id.tx_ll_sure2://确定申请
			// The confirmation popup closes before the request starts; success then opens a new
			// popup.
			p2dismiss();
			getTxTask();
			break;
		case R.id.tx_btn_sure:
			if (et_money.getText().toString().trim() == null || et_money.getText().toString().trim().length() == 0) {
				BaseApplication.showPormpt("请输入提现金额");
			} else {
				if (et_alipay.getText().toString().trim() == null || et_alipay.getText().toString().trim().length() == 0) {
					BaseApplication.showPormpt("请输入支付宝账号");
				} else {
					if (et_name.getText().toString().trim() == null || et_name.getText().toString().trim().length() == 0) {
						BaseApplication.showPormpt("请输入真实姓名");
					} else {
						DecimalFormat df = new DecimalFormat("######0.00");
						double moneyAll = Double.parseDouble(money);
						double moneyTx = Double.parseDouble(et_money.getText().toString().trim());
						df.format(moneyTx);
						df.format(moneyAll);
						
						// Compares the raw doubles, so withdrawing exactly the full balance is
						// allowed.
						if (moneyAll < moneyTx) {
							BaseApplication.showPormpt("余额不足，请重新输入提现金额");
						} else {
							//弹出输入登录密码的窗口
							showPwd(actionBar);
						}
					}
				}
			}
			break;
		case R.id.back:
			finish();
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * 输入登录密码
	 * @param temp
	 */
	public void showPwd(View temp) {
		View v = inflater.inflate(R.layout.account_surepwd, null);
		
		//确定登录密码
		View pwdSure = v.findViewById(R.id.tx_ll_sure);
		pwdSure.setOnClickListener(this);
		//取消登录密码
		LinearLayout pwdCancel = (LinearLayout) v.findViewById(R.id.tx_ll_cancel);
		pwdCancel.setOnClickListener(this);
		pwdEt = (EditText) v.findViewById(R.id.tx_et_pwd);
		
		// This popup is the only one created focusable, which lets its password EditText receive
		// keyboard input.
		pw_pwd = new PopupWindow(v,LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,true);
		pw_pwd.showAtLocation(temp, Gravity.TOP, 0, 100);
	}
	
	/**
	 * 申请提现提示
	 * @param temp
	 */
	public void showSure(View temp) {
		View v = inflater.inflate(R.layout.account_tishi,null);
		//确定申请
		LinearLayout pwdSure = (LinearLayout) v.findViewById(R.id.tx_ll_sure2);
		pwdSure.setOnClickListener(this);
		//取消申请
		LinearLayout pwdCancel = (LinearLayout) v.findViewById(R.id.tx_ll_cancel2);
		pwdCancel.setOnClickListener(this);
		
		TextView num = (TextView) v.findViewById(R.id.tx_tv_num);
		TextView alipay = (TextView) v.findViewById(R.id.tx_tv_alipay);
		
		num.setText(et_money.getText().toString().trim());
		alipay.setText(et_alipay.getText().toString().trim());
		
		pw_sure = new PopupWindow(v,LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		pw_sure.showAtLocation(temp, Gravity.CENTER, 0, 0);
	}
	
	/**
	 * 提交成功
	 * @param temp
	 */
	public void showTijiao(View temp) {
		View v = inflater.inflate(R.layout.account_tijiao,null);
		//提交成功
		View pwdSure = v.findViewById(R.id.tx_ll_sure3);
		pwdSure.setOnClickListener(this);
		
		pw_tijiao = new PopupWindow(v,LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		pw_tijiao.showAtLocation(temp, Gravity.CENTER, 0, 0);
	}
	
	private void p1dismiss() {
		if (pw_pwd != null) {
			pw_pwd.dismiss();
			pw_pwd = null;
		}
	}
	
	private void p2dismiss() {
		if (pw_sure != null) {
			pw_sure.dismiss();
			pw_sure = null;
		}
	}
	
	private void p3dismiss() {
		if (pw_tijiao != null) {
			pw_tijiao.dismiss();
			pw_tijiao = null;
		}
	}
	
	/**
	 * 提现
	 */
	public void getTxTask() {
		// "#0.00" limits the amount to two decimals; it is then rounded to fen (4.35 gives 435).
		double price = Double.parseDouble(et_money.getText().toString().trim());
		// US symbols force "." as the decimal separator, so Double.parseDouble can read the
		// formatted string on any device locale.
		DecimalFormat df = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US));
		// Math.round instead of a plain cast keeps binary fraction error from losing a fen, since
		// 4.35 * 100 evaluates slightly below 435.
		int money = (int)Math.round(Double.parseDouble(df.format(price)) * 100);
		
		moneyNum = money;
		alipay = et_alipay.getText().toString().trim();
		rueName = et_name.getText().toString().trim();
		
		String url = URLConfig.BASEADDRESS + "/account/addTeacherWithdrawCashApply";
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("teacherId", teacherId+"");
		map.put("applyAmount", moneyNum+"");
		map.put("alipayAccount", alipay);
		map.put("ownerName", rueName);
		map.put("accountPwd", pwd);
		
		// Only four error ids get handling: "0" opens the success popup, and -41, -42 and -99 show
		// prompts. Any other id, and any network error, leaves the screen as it is.
		VolleyRequest.RequestPost(mContext, url, "addTeacherWithdrawCashApply", map, new VolleyInterface(mContext, VolleyInterface.mListener,VolleyInterface.mErrorListener) {
			@Override
			public void onMySuccess(String result) {
				Error temp = new Gson().fromJson(result, Error.class);
				if (temp != null) {
					if ("0".equals(temp.getErrorId())) {
						showTijiao(actionBar);
					} else if ("-41".equals(temp.getErrorId())) {
						BaseApplication.showPormpt("登录密码错误");
					} else if ("-42".equals(temp.getErrorId())) {
						BaseApplication.showPormpt("账户余额不足");
					} else if("-99".equals(temp.getErrorId())) {
						BaseApplication.showPormpt("服务器未知异常");
					}
				}
			}

			@Override
			public void onMyError(VolleyError error) {
			}
		});
	      
	}

}
