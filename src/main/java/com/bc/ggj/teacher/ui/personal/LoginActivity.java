/*
 * Runs the teacher login screen, with a phone-and-password path and a third-party path. The button
 * handler validates input and calls loginAction, whose Volley callback either turns an errorId
 * reply into a code for mHandler or parses a Teacher. For a Teacher it saves the profile to
 * SharedPreferences, sets the push alias, starts the chat SDK login and posts SUCCESS. That
 * SUCCESS message opens MainActivity, marks the user logged in, sends a login log and starts
 * setDeviceTask, which finishes this activity. Platform callbacks are relayed through UIHandler to
 * handleMessage, which calls ThirdLogin with the id captured in onComplete.
 */
package com.bc.ggj.teacher.ui.personal;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.wechat.friends.Wechat;

import com.android.volley.VolleyError;
import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.base.URLConfig;
import com.bc.ggj.teacher.model.Error;
import com.bc.ggj.teacher.model.Teacher;
import com.bc.ggj.teacher.network.base.GGLAPI;
import com.bc.ggj.teacher.network.base.ParseData;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.bc.ggj.teacher.ui.MainActivity;
import com.bc.ggj.teacher.util.CustomSharedPref;
import com.bc.ggj.teacher.util.LatXYUtil;
import com.bc.ggj.teacher.util.ShowToast;
import com.bc.ggj.teacher.util.StringUtil;
import com.bc.ggj.teacher.util.ToastUtil;
import com.bc.ggj.teacher.volley.VolleyInterface;
import com.bc.ggj.teacher.volley.VolleyRequest;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class LoginActivity extends BaseActivity implements View.OnClickListener,
		Handler.Callback,PlatformActionListener,TagAliasCallback {
	private Button btnLogin;// 登录
	private EditText etMobile;
	private EditText etPassword;
	private TextView tvRegister;// 注册
	private TextView tvForgetPwd;// 找回密码
	private SharedPreferences mShare;
	Context mContext;
	private ImageView iv_wxLogin;
	/** 错误的 */
	private static final int ERROR = 20;
	/** 用户名或密码错误 */
	private static final int ERROR04 = 21;
	/** 被禁用的 */
	private static final int ERROR11 = 22;
	/** 成功 */
	private static final int SUCCESS = 0;
	/** 服务 未知异常 **/
	private static final int ERROR99 = 23;
	private Resources res;
	private ShowToast toast;
	TextView tv_center;
	/**
	 * Fixed values sent by setDeviceTask as the device-type and receive-type arguments of
	 * setDevice.
	 */
	private static final String devicetype = "1";
	private static final String reviceType = "1";
	/**
	 * Value of msg.what for every platform callback; handleMessage branches on arg1 instead (1
	 * complete, 2 error, 3 cancel).
	 */
	private static final int MSG_ACTION_CCALLBACK = 2;
	private View loadingView;
	String[] array = new String[] {"拍照", "本地图片" };
	String[] gender = new String[] {"未设置", "男", "女" };
	String[] degree = new String[] {"未设置", "高中", "中专", "大专", "本科", "硕士", "博士", "博士后" };
	String[] identity = new String[] {"未设置", "老师", "在校生", "其他", "其他", "其他", "其他", "其他", "其他", "其他" };
	/** 网络错误 */
	private static final int NETWORK_ERROR = 40;
	/** 相册选择 */
	public static final int PHOTOZOOM = 2;
	/** 相机选择 */
	public static final int PHOTOHRAPH = 5;
	/** 保存头像 */
	public static final int PHOTORESOULT = 3;
	public static final int NONE = 0;
	public static final int PHOTOZOOM_KITAT = 4; 
	/**
	 * Filled in onComplete on the platform callback and read later by ThirdLogin and its register
	 * branch, so they hold the last authorised account.
	 */
	private String tir_id;  //第三方登陆id
	private String tir_nick;  //第三方登陆nickname

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Intent intent;
			switch (msg.what) {
			case SUCCESS:
				intent = new Intent(LoginActivity.this, MainActivity.class);
				startActivity(intent);
				// The prompt and the new activity come first; this activity is not finished here
				// but in setDeviceTask.onPostExecute once the device call returns.
				BaseApplication.showPormpt("登录成功");

				// commit writes synchronously, so the flag is on disk before MainActivity can read
				// it.
				mShare.edit().putBoolean("IsLogin", true)
						.commit();
				// Both calls read TEACHERID from preferences, so they depend on saveInfo having
				// run before SUCCESS was posted.
				addLoginLog();
				setDeviceTask task = new setDeviceTask();
				task.execute();
				
				break;
			case ERROR:
				BaseApplication.showPormpt("网络不给力，请稍后再试。");
				break;
			case NETWORK_ERROR:
				BaseApplication.showPormpt("网络不给力，请稍后再试。");
				break;
			case ERROR04:
				BaseApplication.showPormpt("用户名或密码错误");
				break;
			case ERROR11:
				AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
				builder.setMessage(
						"抱歉，您的账号已被禁用。如有疑问，请联系客服0000-00000000")
						.setPositiveButton("联系客服",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										Intent callnow = new Intent(
												"android.intent.action.DIAL",Uri.parse("tel:0000-00000000"));
										startActivity(callnow);
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										// User cancelled the dialog
										dialog.cancel();
									}
								});
				// 创建AlertDialog对象
				AlertDialog alert = builder.create();
				// 显示对话框
				alert.show();
				break;
			case ERROR99:
				BaseApplication.showPormpt("服务器未知异常");
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede setContentView, because window features cannot be requested after content
		// is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Paired with ShareSDK.stopSDK in onDestroy.
		ShareSDK.initSDK(this);
		setContentView(R.layout.login_activity);
		mContext = this;
		res = getResources();
		toast = new ShowToast(this);
		
		tv_center = (TextView) findViewById(R.id.title);
		tv_center.setText("登录");
		
		btnLogin = (Button) findViewById(R.id.btnLogin);
		btnLogin.setOnClickListener(this);
		etMobile = (EditText) findViewById(R.id.etMobile);
		etPassword = (EditText) findViewById(R.id.etPassword);
		tvRegister = (TextView) findViewById(R.id.tvRegister);
		tvRegister.setOnClickListener(this);
		tvForgetPwd = (TextView) findViewById(R.id.tvForgetPwd);
		tvForgetPwd.setOnClickListener(this);
		mShare = BaseApplication.getSharedPreferences();
		
		loadingView = findViewById(R.id.loading_view);
		
		iv_wxLogin = (ImageView) findViewById(R.id.weixin);
		// The third-party button is hidden and given no listener here, so the weixin branch of
		// onClick needs the view to be re-enabled elsewhere.
		iv_wxLogin.setVisibility(View.GONE);
		iv_wxLogin.setOnClickListener(null);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLogin:// 登录
			// Validation stops at the first failure: a mobile number rejected by
			// StringUtil.isMobile shows number_wrong, and only a valid number with an empty
			// password shows the password prompt.
			hideInput();
			String mobile = etMobile.getText().toString();// 手机号码
			String pwd = etPassword.getText().toString();// 密码
			if (!StringUtil.isMobile(mobile)) {
				ToastUtil.showShort(this, res.getString(R.string.number_wrong));
				return;
			} else if (pwd.length() == 0) {
				ToastUtil.showShort(this, "请输入密码");
				return;
			}
			loginAction(mobile, pwd);
			break;
		case R.id.tvForgetPwd:// 忘记密码
			Intent forgetIntent = new Intent(LoginActivity.this,
					FindPwdActivity.class);
			startActivity(forgetIntent);
			break;
		case R.id.tvRegister:// 注册:
			Intent intent = new Intent(this, RegisterActivity.class);
			startActivity(intent);
			break;
		case R.id.weixin:
			Platform weixinfd = ShareSDK.getPlatform(Wechat.NAME);
			weixinfd.setPlatformActionListener(this);
			// showUser(null) starts authorisation; the result arrives in onComplete, onError or
			// onCancel.
			weixinfd.showUser(null);
			
			break;
		}
	}

	private void showPrompt(String content) {
		if (toast != null)
			toast.setText(content);
	}

	/**
	 * 保存登录的手机号码，nickName，teacherId，
	 * 
	 * @param mobileNumber
	 *            手机号码
	 * @param nick
	 *            昵称
	 * @param teacherID
	 *            账号id
	 */
	private void saveInfo(String mobileNumber, String nick, String teacherID,
			String portrait) {
		// Only portrait goes through isNull, so a null nickname is stored as null while a missing
		// portrait is stored as the unset text.
		SharedPreferences.Editor edit = mShare.edit();
		edit.putString(BaseApplication.TELEPHONE, mobileNumber);
		edit.putString(BaseApplication.NICKNAME, nick);
		edit.putString(BaseApplication.TEACHERID, teacherID);
		edit.putString(BaseApplication.PORTRAIT, isNull(portrait));
		edit.commit();
	}

	/**
	 * Maps null, the literal text "null" and "" to the unset label, for example null gives "未设置"
	 * and "a.png" stays "a.png".
	 */
	private String isNull(String string) {
		String unset = "未设置";
		return string == null || "null".equals(string) || string.length() == 0 ? unset
				: string;
	}

	/**
	 * @param userName
	 *            //手机号
	 * @param password
	 *            //密码
	 */
	public void loginAction(String userName, String password) {
		loadingView.setVisibility(View.VISIBLE);
		// Credentials travel as path segments. The mobile number is inserted as is, while the
		// password is Uri-encoded so reserved characters survive, for example "a/b" becomes
		// "a%2Fb".
		String url = URLConfig.baseUrl + "login/%s/%s";
		VolleyRequest.RequestGet(mContext,
				String.format(url, userName, Uri.encode(password)), "login",
				new VolleyInterface(mContext, VolleyInterface.mListener,
						VolleyInterface.mErrorListener) {
					@Override
					public void onMySuccess(String result) {
						// Any reply containing "errorId" is read as an Error object. Its id is
						// parsed as an integer, and codes other than -4, -11 and -99 produce no
						// message.
						if (result.contains("errorId")) {
							Error errInfo = new Gson().fromJson(result,
									Error.class);
							int e = Integer.parseInt(errInfo.getErrorId());
							switch (e) {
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
							Teacher teacher = ParseData.parseLogin(result);
							if (teacher != null) {
								//设置别名
								JPushInterface.setAlias(LoginActivity.this, teacher.getMobilePhone(), LoginActivity.this);
								saveInfo(teacher.getMobilePhone(),
										teacher.getNickName(),
										String.valueOf(teacher.getTeacherId()),
										teacher.getPortrait());
								// Stores the whole Teacher under "teacherBean" alongside the
								// separate preference keys written by saveInfo.
								CustomSharedPref.saveObj(mContext, "teacherBean", teacher);
								//环信登录
								EMchatLoginAction(teacher.getImUserName(), teacher.getImPassword());
								// Same as sendEmptyMessage(SUCCESS).
								mHandler.sendEmptyMessage(0);
							} else
								mHandler.sendEmptyMessage(ERROR);
						}
						// The spinner is hidden on every success path, including unhandled error
						// codes.
						loadingView.setVisibility(View.GONE);
					}

					@Override
					public void onMyError(VolleyError error) {
						ToastUtil.showLong(LoginActivity.this, "数据加载失败");
						loadingView.setVisibility(View.GONE);
					}
				});

	}

	@Override
	protected void onStart() {
		super.onStart();
		// A new receiver is registered on each start and unregistered on each stop, keeping the
		// two calls balanced across visibility changes.
		myReceiver = new TestReceiver();
		IntentFilter intent = new IntentFilter();
		intent.addAction("cn.test.test");
		registerReceiver(myReceiver, intent);

	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(myReceiver);
	}

	TestReceiver myReceiver;

	private class TestReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Shows a prompt and writes the broadcast's "test" extra into the forgot-password link
			// text.
			BaseApplication.showPormpt("on receive");
			String result = intent.getStringExtra("test");
			tvForgetPwd.setText(result);
		}

	}

	/**
	 * 环信登录
	 */
	public void EMchatLoginAction(String username,String password) {
		EMChatManager.getInstance().login(username, password, new EMCallBack() {

			@Override
			public void onSuccess() {
			}

			@Override
			public void onError(int code, String message) {
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ShareSDK.stopSDK(this);
	}

	
	
	
	@Override
	public void onCancel(Platform platform, int action) {
		// 发送cancel消息，通知UI线程取消授权完成
		Message msg = new Message();
		// arg1 3 marks a cancel, which handleMessage has no case for, so cancelling shows nothing.
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		// Read from the platform database before posting, because ThirdLogin and its register
		// branch use these fields later.
		tir_nick = platform.getDb().getUserName();
		tir_id = platform.getDb().getUserId();
		// 处理成功的结果
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
		
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		t.printStackTrace();

		// 发送error消息，通知UI线程错误信息
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = 2;
		msg.arg2 = action;
		// The Throwable is passed as obj so handleMessage can check its class name.
		msg.obj = t;
		UIHandler.sendMessage(msg, this);
		
		// The first argument is a literal 4.
		ShareSDK.logDemoEvent(4, platform);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Branches on arg1 (the outcome set by the platform callbacks) rather than msg.what, which
		// is always MSG_ACTION_CCALLBACK here.
		switch(msg.arg1) {
		case 1: {
			// 登录成功
			BaseApplication.showPormpt("登录成功");
			ThirdLogin(tir_id);
			
		} break;
		case 2: {
			// 登录失败
			Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();
			// Matches on the exception's simple class name, so any of these three types adds an
			// install-the-client prompt after the generic failure toast.
			String expName = msg.obj.getClass().getSimpleName();
			if ("WechatClientNotExistException".equals(expName)
					|| "WechatTimelineNotSupportedException".equals(expName)
					|| "WechatFavoriteNotSupportedException".equals(expName)) {
				Toast.makeText(this, "请安装微信客户端", Toast.LENGTH_SHORT).show();
			}
		} break;
		}
		return false;
	}
	
	
	private void ThirdLogin(final String id) {
		// Builds the path from URLConfig.BASEADDRESS with a literal "3" as the first segment and
		// the platform user id as the second.
		String url = URLConfig.BASEADDRESS +  "/teacher/loginByThird/%s/%s";
		loadingView.setVisibility(View.VISIBLE);
		VolleyRequest.RequestGet(mContext,
				String.format(url, "3", id), "loginByThird",
				new VolleyInterface(mContext, VolleyInterface.mListener,
						VolleyInterface.mErrorListener) {

					@Override
					public void onMySuccess(String result) {
						if (result.contains("errorId")) {
							Error errInfo = new Gson().fromJson(result,
									Error.class);
							// Here error ids are compared as strings. -4 means no linked account,
							// so the captured nickname and openid go to RegisterThirdActivity. Any
							// id not listed shows nothing.
							if ("-4".equals(errInfo.getErrorId())) {
								Intent intent1 = new Intent(LoginActivity.this,
										RegisterThirdActivity.class);
								intent1.putExtra("nick", tir_nick);
								intent1.putExtra("openid", tir_id);
								startActivity(intent1);
							} else if ("-11".equals(errInfo.getErrorId())) {
								BaseApplication.showPormpt("该账号已被限制使用");
							} else if ("-12".equals(errInfo.getErrorId())) {
								BaseApplication.showPormpt("已在家长端注册，无法再次注册");
							} else if ("-99".equals(errInfo.getErrorId())) {
								BaseApplication.showPormpt("服务器异常");
							}
							
						}else {
							// This reply is decoded straight into a Teacher with Gson rather than
							// through ParseData.parseLogin, then saved just as in loginAction.
							Teacher result1 = new Gson().fromJson(result,
									Teacher.class);
							if (result1 != null) {
								//设置别名
								JPushInterface.setAlias(LoginActivity.this, result1.getMobilePhone(), LoginActivity.this);
								saveInfo(result1.getMobilePhone(),
										result1.getNickName(),
										String.valueOf(result1.getTeacherId()),
										result1.getPortrait());
								CustomSharedPref.saveObj(mContext, "teacherBean", result1);
								EMchatLoginAction(result1.getImUserName(), result1.getImPassword());
								// If Gson returns null no message is posted, so the user only sees
								// the spinner disappear.
								mHandler.sendEmptyMessage(0);
							}
						}
						loadingView.setVisibility(View.GONE);
					}

					@Override
					public void onMyError(VolleyError error) {
						// A network error here only hides the spinner, with no prompt.
						loadingView.setVisibility(View.GONE);
					}
				});
	}
	
	/*
	 * 登录日志统计
	 */
	protected void addLoginLog() {
		String url = URLConfig.BASEADDRESS + "/log/addLoginLog";
		Map<String, String> map = new HashMap<>();
		// The id saved by saveInfo, or null if nothing has been saved yet.
		String teacherId = mShare.getString(BaseApplication.TEACHERID, null);
		map.put("objectType", "1");
		map.put("objectId", teacherId);  
		map.put("appType", "1");
		// Location comes from static LatXYUtil fields at call time. String.valueOf turns a null
		// address into the text "null".
		map.put("addressLatitude", String.valueOf(LatXYUtil.Lat));  //纬度
		map.put("addressLongitude", String.valueOf(LatXYUtil.Long));  //经度
		map.put("addressInfo", String.valueOf(LatXYUtil.address));  //位置详细信息
		

		VolleyRequest.RequestPost(mContext, url, "addLoginLog", map,
				new VolleyInterface(mContext, VolleyInterface.mListener,
						VolleyInterface.mErrorListener) {

					// The log call's reply and errors are ignored, so it never affects the login
					// flow.
					@Override
					public void onMySuccess(String result1) {
						
					}

					@Override
					public void onMyError(VolleyError error) {

					}
				});
	}

	/**
	 * Registers the device after login on a background thread, then finishes the login screen so
	 * the back button does not return to it.
	 */
	public class setDeviceTask extends AsyncTask<String, Void, Void> {
		String result;
		String imei;
		String teacherId;
		@Override
		protected Void doInBackground(String... params) {
			TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			// The device id is read and kept in a field, but only tel and teacherId are passed to
			// setDevice.
			imei = tm.getDeviceId();
			// Both values default to "" if saveInfo has not written them.
			String tel = mShare.getString(BaseApplication.TELEPHONE, "");
			teacherId = mShare.getString(BaseApplication.TEACHERID, "");
			// setDevice is called synchronously, which is why it runs in doInBackground. Its
			// return value is kept in the result field.
			result = GGLAPI.getInstance().setDevice(devicetype, teacherId, reviceType,
					tel);
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			// Runs on the UI thread after the device call returns, whatever it returned.
			LoginActivity.this.finish();
		}
	}

	@Override
	public void gotResult(int responseCode, String alias, Set<String> tags) {
		Log.i("zcx", "arg0="+responseCode);
		Log.i("zcx", "arg1="+alias);
		Log.i("zcx", "arg2="+tags);
	}

}
