/*
 * Registers a teacher account by mobile number: the user asks for an SMS or voice verification
 * code, types it with a 6–16 character password, and the screen registers and then logs in with
 * the same credentials. Network callbacks and a one-second Timer post messages to mHandler, which
 * applies results to fields and views on the main thread. REGIST_SUCCESS from registration
 * triggers loadLoginTask, and SUCCESS01 from login opens PerfectInfoActivity, sets IsLogin, posts
 * a login log and starts setDeviceTask, whose completion finishes this activity. The fields code
 * and codeMobile tie a code request to the later submit check.
 */
package com.bc.ggj.teacher.ui.personal;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.base.URLConfig;
import com.bc.ggj.teacher.model.AccountData;
import com.bc.ggj.teacher.model.Teacher;
import com.bc.ggj.teacher.network.base.GGLAPI;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.bc.ggj.teacher.util.CustomSharedPref;
import com.bc.ggj.teacher.util.LatXYUtil;
import com.bc.ggj.teacher.util.Md5Encrypt;
import com.bc.ggj.teacher.util.StringUtil;
import com.bc.ggj.teacher.volley.VolleyInterface;
import com.bc.ggj.teacher.volley.VolleyRequest;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("DefaultLocale")
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Both constants are passed to GGLAPI.setDevice in setDeviceTask, as its third and first
	 * arguments respectively.
	 */
	private static final String reviceType = "1";
	private static final String devicetype = "1";
	/**
	 * Message "what" values handled by mHandler; the value 1 is used by MyTimerTask for countdown
	 * ticks, so none of these constants may be 1.
	 */
	private static final int SUCCESS01 =100;
	/**
	 * True while the resend countdown runs; onClick ignores btnGetCode taps while it is set.
	 */
	private boolean isRunning = false;
	private static final int REGIST_SUCCESS =99;
	private static final int ERROR01 =20;
	private static final int ERROR99 =6;
	private static final int ERROR04 =4;
	private static final int ERROR11 =5;
	private static final int ERROR =3;
	private static final int SUCCESS = 0;
	private static final int NETWORK_ERROR =40;
	private EditText etMobile;
	private EditText etCode;
	private EditText etPassword;
	private EditText etRecommend;
	private View loadingView;
	private Button btnGetCode;
	private Button btnSubmit;
	/**
	 * Holds the verifyCode value delivered through a SUCCESS message; at submit it is compared
	 * with Md5Encrypt.md5 of the typed code.
	 */
	private String code ="";
	/**
	 * Number the last code was requested for, assigned before the request is sent, so it changes
	 * even when that request fails.
	 */
	private String codeMobile ="";
	private SharedPreferences mShare;
	private LayoutInflater inflater;

	private MyTimerTask task;
	private Timer timer;
	 private TextView tvVoice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_activity_v2);
		// Same preferences object that saveInfo, addLoginLog and setDeviceTask read and write.
		mShare =BaseApplication.getSharedPreferences();
		initView();
	}

	@SuppressLint("InflateParams")
	private void initView() {

		// 设置定制的自定义ActionBar
		this.inflater = BaseApplication.getLayoutInflater();
		// Inflated with no parent because setCustomActionBar installs the view itself.
		View actionBar = inflater.inflate(R.layout.actionbar_base, null);
		this.setCustomActionBar(actionBar);
		// 初始化TopBar
		initTopBar();

		//设置ActionBar属性键
		leftTV.setOnClickListener(this);
		rightTV.setVisibility(View.GONE);
		centerTV.setText("注册");
		
		etMobile = (EditText) findViewById(R.id.etMobile);
		etCode = (EditText) findViewById(R.id.etCode);
		etPassword = (EditText) findViewById(R.id.etPassword);
		etRecommend=(EditText)findViewById(R.id.etRecommend);
		etMobile.setOnClickListener(this);
		etCode.setOnClickListener(this);
		etPassword.setOnClickListener(this);
		etRecommend.setOnClickListener(this);
		// All four inputs share onkey, so Enter in any of them hides the soft keyboard.
		etCode.setOnKeyListener(onkey);
		etRecommend.setOnKeyListener(onkey);
		etPassword.setOnKeyListener(onkey);
		etMobile.setOnKeyListener(onkey);

		btnGetCode = (Button) findViewById(R.id.btnGetCode);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);


		btnGetCode.setOnClickListener(this);
		btnGetCode.setFocusable(true); 
		
		btnSubmit.setOnClickListener(this);
		
		loadingView = findViewById(R.id.loading_view);


		tvVoice = (TextView) findViewById(R.id.tvVoice);
		tvVoice.setOnClickListener(this);
	}
	/**
	 * Returning false leaves the key event to the EditText's normal handling after the keyboard is
	 * hidden.
	 */
	View.OnKeyListener onkey = new View.OnKeyListener() {
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_ENTER) {
				hideInput();
			}
            return false;
		}
	};
	@SuppressWarnings("deprecation")
	@SuppressLint("DefaultLocale")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.btnSubmit:
		    // Submit checks run in order: mobile present, code present, password present, password
		    // length 6–16, then code match; the first failure shows its prompt and stops. For
		    // example, a 5-character password gets "请输入6-16位密码", while a 16-character one passes.
		    String strMobile = etMobile.getText().toString().trim();
			String strCode = etCode.getText().toString().trim();
			String strPwd = etPassword.getText().toString().trim();
		
			if (StringUtil.isEmpty(strMobile)) {
				BaseApplication.showPormpt("请输入手机号");
				break;
			}
			
			if (StringUtil.isEmpty(strCode)) {
				BaseApplication.showPormpt("请输入验证码");
				break;
			}
			
			if (StringUtil.isEmpty(strPwd)) {
				BaseApplication.showPormpt("请输入密码");
				break;
			} else if(strPwd.length()>=6&&strPwd.length()<=16){
				// Both conditions are needed: a correct code typed after the mobile field was
				// edited to a different number is still rejected.
				if (!code.equals(Md5Encrypt.md5(strCode)) || !strMobile.equals(codeMobile)) {
					BaseApplication.showPormpt("验证码不正确");
					break;
				}
				
				// The mobile is passed twice because loadRegisterTask uses element 2 as the
				// nickname; element 3 is the optional recommender.
				String[] params = { etMobile.getText().toString().trim(), etPassword.getText().toString().trim(),etMobile.getText().toString().trim(),etRecommend.getText().toString().trim() };
				loadRegisterTask(params);
				loadingView.setVisibility(View.VISIBLE);
			} else {
				BaseApplication.showPormpt("请输入6-16位密码");
			}
				
			break;
			
		case R.id.tvVoice:
			// The voice path validates the number but starts no countdown, so isRunning does not
			// gate it.
			if (StringUtil.isEmpty(etMobile.getText().toString().trim())) {
				BaseApplication.showPormpt("请输入手机号");
				break;
			}
			if (!StringUtil.isMobile(etMobile.getText().toString().trim())) {
				BaseApplication.showPormpt("请输入正确的手机号");
				break;
			}
			sendVoice();
			break;
		case R.id.btnGetCode:
			if (!StringUtil.isMobile(etMobile.getText().toString().trim())) {
				BaseApplication.showPormpt("请输入正确的手机号");
				break;
			}
			// While a countdown runs the tap is dropped; otherwise the SMS request is sent, the
			// button shows 60 and the timer starts, and its first tick fires at once with 60.
			if(isRunning){
				return;
			}else{
				loadSendCodeTask();
				isRunning=true;
				btnGetCode.setClickable(false);
				negativeBt(60);
				startTimerTask();
				break;
			}
		default:
			break;
		}
	}
	
	
	/**
	 * Voice-code counterpart of loadSendCodeTask: it records codeMobile and, on success, posts the
	 * same SUCCESS message with verifyCode, so either channel satisfies the submit check. Error
	 * codes -8 and -12 get specific prompts; a request failure shows nothing.
	 */
	private void sendVoice() {
		String url = URLConfig.BASEADDRESS+"/teacher/sendRegisterVoiceCode";
		Map<String, String> map = new HashMap<String, String>();
		codeMobile = etMobile.getText().toString().trim();
		map.put("mobilePhone", codeMobile);
		VolleyRequest.RequestPost(mContext, url, "sendRegisterVoiceCode", map,
		        new VolleyInterface(mContext,
				        VolleyInterface.mListener,
				        VolleyInterface.mErrorListener) {

			@Override
			public void onMySuccess(String result) {
				AccountData data = new AccountData();
				data = new Gson().fromJson(result, AccountData.class);
				// The raw response text is tested for "errorId" before the parsed errorId is read.
				if (result.contains("errorId")) {
					String errCode = data.getErrorId();
					if (errCode.equals("-8")) {
						BaseApplication.showPormpt("语音验证码请求失败");
					} else if (errCode.equals("-12")) {
						BaseApplication.showPormpt("此手机号已经被注册");
					} else {
						BaseApplication.showPormpt("服务器未知异常");
					}
				} else {
					Message msg = mHandler.obtainMessage();
					msg.what = SUCCESS;
					Bundle bundle = new Bundle();
					bundle.putCharSequence("code", data.getVerifyCode());
					msg.setData(bundle);
					mHandler.sendMessage(msg);
				}
			}
			public void onMyError(VolleyError error) {
			}
		});
	}
	
	@SuppressLint("HandlerLeak") 
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCESS:
				Bundle bundle = msg.getData();
				// Each successful send overwrites code, so only the most recent code passes the
				// submit check.
				code = bundle.getString("code");
				BaseApplication.showPormpt("已发送");
				break;
			case ERROR:
				BaseApplication.showPormpt("手机号码不正确");
				break;
			// 用户名或密码输入错误
			case ERROR04:
				BaseApplication.showPormpt("用户名或密码错误");
				break;
			// 登录账号已经限制使用
			case ERROR11:
				BaseApplication.showPormpt("此账号已限制使用");
				break;
			// 服务器异常
			case ERROR99:
				BaseApplication.showPormpt("服务器未知异常");
				break;
			// 请求服务器失败
			case NETWORK_ERROR:
				BaseApplication.showPormpt("网络不给力");
				break;
			// 注册成功，接着登录
			case REGIST_SUCCESS:
				// Login reads the mobile and password from the EditTexts again rather than from
				// the register parameters.
				loadLoginTask();
				break;
			case ERROR01:
				BaseApplication.showPormpt("手机号码不正确");
				break;
			case SUCCESS01:
				// Steps after a successful login run in this order; the activity is finished later
				// in setDeviceTask.onPostExecute, not here.
				Intent intent = new Intent(RegisterActivity.this,PerfectInfoActivity.class);
				startActivity(intent);
				BaseApplication.showPormpt("注册成功");
				mShare.edit().putBoolean("IsLogin", true).commit();
				addLoginLog();
				setDeviceTask sTask = new setDeviceTask();
				sTask.execute();
				break;
			// Countdown tick: arg1 runs 60, 59, … 0 and updates the label; the 62nd tick carries
			// -1, about 61 s after the start, and it stops the timer and re-enables the button.
			case 1:
				int tempNumber = msg.arg1;
				if (tempNumber >= 0) {
					negativeBt(tempNumber);
				} else {
					cancelTimer();
					positiveBt();
				}
				break;
			default:
				break;
			}

		}
   };
   
   /**
    * Stores the target number in codeMobile and shows the loading view before posting. A non-empty
    * errorId is passed to BaseApplication.handleError, an unparsable body posts ERROR, and the
    * loading view is hidden on every outcome. The countdown started in onClick keeps running even
    * if this request fails.
    */
   public void loadSendCodeTask() {
		String number = etMobile.getText().toString().trim();
		codeMobile = number;
		String url = URLConfig.BASEADDRESS + "/teacher/" + "sendRegisterSmsCode";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mobilePhone", number);
		loadingView.setVisibility(View.VISIBLE);

		VolleyRequest.RequestPost(mContext, url, "sendRegisterSmsCode", params,
		        new VolleyInterface(mContext,
				        VolleyInterface.mListener,
				        VolleyInterface.mErrorListener) {

			@Override
			public void onMySuccess(String result) {
				AccountData data = new Gson().fromJson(result, AccountData.class);
				if (data != null) {
					String errCode = data.getErrorId();
					if ((errCode != null) && (errCode.length() != 0)) {
						BaseApplication.getInstance().handleError(errCode);
					} else {
						Message msg = mHandler.obtainMessage();
						msg.what = SUCCESS;
						Bundle bundle = new Bundle();
						bundle.putCharSequence("code", data.getVerifyCode());
						msg.setData(bundle);
						mHandler.sendMessage(msg);
					}

				} else {
					mHandler.sendEmptyMessage(ERROR);
				}
				loadingView.setVisibility(View.GONE);
			}

			@Override
			public void onMyError(VolleyError error) {
				loadingView.setVisibility(View.GONE);
			}
		});
	}
   
   /**
    * Ends the countdown state: clears isRunning and makes the button tappable again.
    */
   private void positiveBt() {
		btnGetCode.setText("重新发送");
		isRunning = false;
		btnGetCode.setClickable(true);
	}

	/**
	 * Sets isRunning and disables the button on every tick, keeping the flag in step with the
	 * label.
	 */
	private void negativeBt(int number) {
		btnGetCode.setText("重新发送(" + String.valueOf(number) + ")");
		isRunning = true;
		btnGetCode.setClickable(false);
	}
	@SuppressLint("HandlerLeak") 
   private class MyTimerTask extends TimerTask {
		/**
		 * Decremented after each send, so the first message carries 60.
		 */
		private int number = 60;

		@Override
		public void run() {
			// A fresh Message is built on every tick because a sent Message belongs to the queue
			// until it is handled.
			Message message = new Message();
			message.what = 1;
			message.arg1 = number;
			mHandler.sendMessage(message);
			number--;
		}
	}

	private void startTimerTask() {
		timer = new Timer();
		task = new MyTimerTask();
		// No initial delay, then one run every 1000 ms on the Timer's own thread.
		timer.schedule(task, 0, 1000);
	}

	/**
	 * Does nothing before the first startTimerTask; otherwise it stops the Timer thread and the
	 * task.
	 */
	private void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			if (task != null) {
				task.cancel();
			}
		}
	}
	
	@Override
	protected void onResume() {
		// 倒计时未在运行时停止计时器
          super.onResume();  
        if (!isRunning) {  
            cancelTimer();  
        }  
	}
	/**
	 * Stores the logged-in teacher's phone, nickname, id and portrait; TEACHERID here overwrites
	 * the value written after registration.
	 */
	private void saveInfo(String mobileNumber, String nick, String id, String portrait) {
		SharedPreferences.Editor edit = mShare.edit();
		edit.putString(BaseApplication.TELEPHONE, mobileNumber);
		edit.putString(BaseApplication.NICKNAME, nick);
		edit.putString(BaseApplication.TEACHERID, id);
		edit.putString(BaseApplication.PORTRAIT, isNull(portrait));
		edit.commit();
	}
	/**
	 * Maps null, the literal text "null" and "" to "未设置"; for example, a portrait of "null" is
	 * stored as "未设置".
	 */
	private String isNull(String string) {
		String unset = "未设置";
		if ((string == null) || ("null".equals(string)) || (string.length() == 0)) {
			return unset;
		}

		return string;
	}
	/**
	 * Asynchronous IM login whose result is only logged; registration continues whatever the
	 * outcome.
	 */
	public void EMchatLoginAction(String username,String password) {
		 EMChatManager.getInstance().login(username, password, new EMCallBack() {

			@Override
			public void onSuccess() {
				Log.i("EMChat", "EMchatLogin Success");
			}

			@Override
			public void onProgress(int progress, String status) {
			}

			@Override
			public void onError(int code, String message) {
				Log.i("EMChat", "EMchatLogin Error:code="+code+",message="+message);
			}
		});
	}

	/**
	 * Mobile and URL-encoded password are placed in the path, so a password "a/b" becomes "a%2Fb"
	 * and cannot split the path. Error ids -4, -11 and -99 map to handler messages; any other id
	 * posts nothing. On success the teacher data is saved before SUCCESS01 is posted.
	 */
	public void loadLoginTask() {
		String url = URLConfig.baseUrl + "login/%s/%s";
		String strMobile = etMobile.getText().toString().trim();
		String strPassword = etPassword.getText().toString().trim();
		loadingView.setVisibility(View.VISIBLE);

		VolleyRequest.RequestGet(mContext, String.format(url, strMobile, Uri.encode(strPassword)), "login",
		        new VolleyInterface(mContext,
				        VolleyInterface.mListener,
				        VolleyInterface.mErrorListener) {

			@Override
			public void onMySuccess(String result) {
				if (result != null) {
					if (result.contains("errorId")) {
						com.bc.ggj.teacher.model.Error error = new Gson().fromJson(result, com.bc.ggj.teacher.model.Error.class);
						int errorCode = Integer.parseInt(error.getErrorId());
						switch (errorCode) {
							case -4:
								mHandler.sendEmptyMessage(ERROR04);
								break;
							case -11:
								mHandler.sendEmptyMessage(ERROR11);
								break;
							case -99:
								mHandler.sendEmptyMessage(ERROR99);
								break;
						}
					} else {
						// A non-null Teacher is saved both as separate preference keys and as a
						// whole object under "teacherBean".
						Teacher teacher = new Gson().fromJson(result, Teacher.class);
						if (teacher != null) {
							saveInfo(    teacher.getMobilePhone(),
									    teacher.getNickName(),
									    String.valueOf(   teacher.getTeacherId()),  teacher.getPortrait());
							CustomSharedPref.saveObj(mContext, "teacherBean", teacher);
							EMchatLoginAction(teacher.getImUserName(),teacher.getImPassword());
							mHandler.sendEmptyMessage(SUCCESS01);
						} else {
							mHandler.sendEmptyMessage(ERROR01);
						}
					}
				} else {
					mHandler.sendEmptyMessage(NETWORK_ERROR);
				}
				loadingView.setVisibility(View.GONE);
			}

			@Override
			public void onMyError(VolleyError error) {
				loadingView.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * Expects params as {mobile, password, nickname, recommender}; siteId and siteName are fixed,
	 * and recommender is sent only when non-empty. On success the returned parentId is stored as
	 * TEACHERID before REGIST_SUCCESS starts the login; a transport error posts NETWORK_ERROR.
	 */
	public void loadRegisterTask(String[] params) {
		String url = URLConfig.baseUrl + "registerByMobilephone";

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("mobilePhone", params[0]);
		map.put("password", params[1]);
		map.put("nickname", params[2]);
		map.put("siteId", "1");
		map.put("siteName", "无锡");
		if (!TextUtils.isEmpty(params[3])) {
			map.put("recommender", params[3]);
		}

		VolleyRequest.RequestPost(mContext, url, "registerByMobilephone", map,
		        new VolleyInterface(mContext,
				        VolleyInterface.mListener,
				        VolleyInterface.mErrorListener) {

			public void onMySuccess(String result) {

				AccountData user = new Gson().fromJson(result, AccountData.class);
				loadingView.setVisibility(View.GONE);
				// A null parse result is reported with the same "手机号码不正确" prompt as ERROR.
				if (user != null) {
					String errCode = user.getErrorId();
					if ((errCode != null) && (errCode.length() != 0)) {
						BaseApplication.getInstance().handleError(errCode);
					} else {
						String id = user.getParentId();
						mShare.edit().putString(BaseApplication.TEACHERID, id).commit();
						mHandler.sendEmptyMessage(REGIST_SUCCESS);
					}
				} else {
					mHandler.sendEmptyMessage(ERROR01);
				}
			}

			@Override
			public void onMyError(VolleyError arg0) {
				loadingView.setVisibility(View.GONE);
				mHandler.sendEmptyMessage(NETWORK_ERROR);
			}

		});

	}

	// 上传登录日志，未保存教师ID时跳转到登录界面
	protected void addLoginLog() {
		// When TEACHERID is missing, the request below is still posted, but with an empty map.
		String url = URLConfig.BASEADDRESS + "/log/addLoginLog";
		Map<String, String> map = new HashMap<String, String>();
		String teacherId = mShare.getString(BaseApplication.TEACHERID, null);
		if (StringUtil.isEmpty(teacherId)) {
			mShare.edit().putBoolean("IsLogin", false).commit();
			Intent intent = new Intent(this,LoginActivity.class);
			startActivity(intent);
		} else {
			map.put("objectType", "1");
			map.put("objectId",teacherId );
			map.put("appType", "1");
			// Coordinates and address come from LatXYUtil's static fields, turned into text with
			// String.valueOf.
			map.put("addressLatitude", String.valueOf(LatXYUtil.Lat));
			map.put("addressLongitude", String.valueOf(LatXYUtil.Long));
			map.put("addressInfo", String.valueOf(LatXYUtil.address));
		}
		VolleyRequest.RequestPost(mContext, url, "addLoginLog", map,
		        new VolleyInterface(mContext,
				        VolleyInterface.mListener,
				        VolleyInterface.mErrorListener) {

			@Override
			public void onMySuccess(final String result) {
			}

			@Override
			public void onMyError(VolleyError error) {
			}
		});
	}
	
	//设备信息上传
	public class setDeviceTask extends AsyncTask<String, Void, Void> {
		String result;
		String teacherId;
		String deviceId;
				
		/**
		 * Runs off the main thread: it reads the device id and the stored phone and teacher id,
		 * and calls setDevice only when a teacher id exists.
		 */
		@Override
		protected Void doInBackground(String... params) {
			TelephonyManager tm = (TelephonyManager) RegisterActivity.this.getSystemService(TELEPHONY_SERVICE);
			deviceId = tm.getDeviceId();
			String tel = mShare.getString(BaseApplication.TELEPHONE, "");
			teacherId = mShare.getString(BaseApplication.TEACHERID, null);
			if (teacherId != null) {
				result = GGLAPI.getInstance().setDevice(devicetype, teacherId, reviceType,tel);
			}
			return null;
		}
	
		/**
		 * Finishes RegisterActivity whether or not setDevice was called, ending the registration
		 * flow.
		 */
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			RegisterActivity.this.finish();
		}

	}

}
