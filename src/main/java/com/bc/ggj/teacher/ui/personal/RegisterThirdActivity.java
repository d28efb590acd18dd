/*
 * Completes sign-up after a third-party login: the openid and nickname come from the launching
 * Intent, and the user supplies a phone number, a verification code and one more field. Tapping
 * the code button checks the phone number, runs SendCodeTask and starts a 60-second countdown;
 * MyTimerTask ticks and the server's reply both reach the UI thread as messages to mHandler.
 * Confirming checks the typed code against the stored one, then TirRegisterTask registers the
 * account. ThirdLogin then fetches the teacher, saves it to preferences and starts the chat login.
 * A SUCCESS01 message opens MainActivity and registers the device for push messages, which
 * finishes this screen once the server answers.
 */
package com.bc.ggj.teacher.ui.personal;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.base.URLConfig;
import com.bc.ggj.teacher.model.AccountData;
import com.bc.ggj.teacher.model.Teacher;
import com.bc.ggj.teacher.model.ThirdLoginModel;
import com.bc.ggj.teacher.network.base.GGLAPI;
import com.bc.ggj.teacher.network.base.ParseData;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.bc.ggj.teacher.ui.MainActivity;
import com.bc.ggj.teacher.util.CustomSharedPref;
import com.bc.ggj.teacher.util.MD5;
import com.bc.ggj.teacher.util.StringUtil;
import com.bc.ggj.teacher.volley.VolleyInterface;
import com.bc.ggj.teacher.volley.VolleyRequest;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 *@see：第三方登录后填写昵称和手机号
 */
@SuppressLint("DefaultLocale")
public class RegisterThirdActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Message "what" codes dispatched by mHandler; the countdown tick uses the literal 1 rather
     * than a named constant.
     */
    private static final int ERROR = 3;
    private static final int SUCCESS = 0;
    private EditText et_check;
    private EditText et_tel;
    private EditText et_nick;
    private EditText et_rec;
    private LayoutInflater inflater;
    private Button btn_sure;
    private Button btn_check;
    // 验证码定时倒计时任务
    private MyTimerTask task;
    private Timer timer;
    /**
     * True while the resend countdown runs; it blocks a second send and stops onResume from
     * cancelling the timer.
     */
    private boolean isRunning = false;
    private View loadingView;
    /**
     * Verification value returned by the server, stored only by a SUCCESS message; while it is
     * null, confirming always ends in the wrong-code prompt.
     */
    private String code;
    /**
     * Phone number the current code was sent to; confirm requires the field to still equal it, so
     * editing the number after sending makes the code fail.
     */
    private String codeTel;
    /**
     * Third-party openid from the Intent, used both for registration and for the follow-up login.
     */
    private String tir_id;
    private String tir_nick;
    private String str_nick;
    private String str_tel;
    private String str_rec;
    private String str_check;
    private static final String devicetype = "1";
    private static final String reviceType = "1";
    /**
     * Set from the registration result, then overwritten from preferences when the device is
     * registered for push.
     */
    private String teacherId;

    private SharedPreferences mShare;

    /**
     * Created in onCreate so the null check in startTask passes on the first tap.
     */
    private SendCodeTask task2;// 获取验证码

    private static final int ERROR01 = 20;
    private static final int SUCCESS01 = 100;
    private static final int NETWORK_ERROR = 40;
    private static final int ERROR04 = 4;
    private static final int ERROR11 = 5;
    private static final int ERROR99 = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_third_activity);


        tir_id = getIntent().getStringExtra("openid");
        tir_nick = getIntent().getStringExtra("nick");
        // 共享参数存储的用户信息
        mShare = BaseApplication.getSharedPreferences();
        task2 = new SendCodeTask();
        initView();
    }

    /**
     * @see: 初始化控件
     */
    private void initView() {
        inflater = BaseApplication.getLayoutInflater();
        // 初始化标题栏，信息，以及返回
        View v = inflater.inflate(R.layout.actionbar_base, null);
        setCustomActionBar(v);
        initTopBar();
        leftTV.setOnClickListener(this);
        rightTV.setVisibility(View.GONE);
        centerTV.setText("完善信息");

        et_check = (EditText) findViewById(R.id.et_tir_check);
        et_nick = (EditText) findViewById(R.id.et_tir_nickname);
        et_rec = (EditText) findViewById(R.id.et_tir_rec);
        et_tel = (EditText) findViewById(R.id.et_tir_tel);
        btn_check = (Button) findViewById(R.id.btn_tir_check);
        btn_sure = (Button) findViewById(R.id.btn_tir_sure);


        btn_check.setOnClickListener(this);
        btn_check.setFocusable(true);
        btn_sure.setOnClickListener(this);
        // Confirm stays disabled until the code field holds exactly six characters.
        btn_sure.setClickable(false);

        loadingView = findViewById(R.id.loading_view);
        // 昵称
        et_nick.setText(tir_nick);


        et_check.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                    int arg3) {
                // Counts characters after trimming only the ends, so "12 345" (length 6) also
                // enables confirm.
                if (et_check.getText().toString().trim().length() == 6) {
                    btn_sure.setBackgroundResource(R.drawable.send_bt_ok);
                    btn_sure.setClickable(true);
                } else {
                    btn_sure.setBackgroundResource(R.drawable.unsend_btn);
                    btn_sure.setClickable(false);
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

    }

    @Override
    @SuppressLint("DefaultLocale")
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            finish();
            break;
        // 验证码
        case R.id.btn_tir_check:
            str_tel = et_tel.getText().toString().trim();
            if (StringUtil.isMobile(str_tel)) {
                // Ignores taps while a countdown is active, even though the button is also made
                // unclickable.
                if (!isRunning) {

                    startTask();// 手机号验证码
                    isRunning = true;
                    btn_check.setClickable(false);
                    // Shows 60 at once; the timer's first tick, at delay 0, sends 60 again.
                    negativeBt(60);
                    startTimerTask();
                }

            } else {
                BaseApplication.showPormpt("请输入正确的手机号");
                return;
            }
            break;
        // 确定按钮
        case R.id.btn_tir_sure:
            // 执行数据提交
            str_check = et_check.getText().toString().trim();
            str_nick = et_nick.getText().toString().trim();
            str_rec = et_rec.getText().toString().trim();
            str_tel = et_tel.getText().toString().trim();

            if (str_nick == null || str_nick.length() == 0) {
                BaseApplication.showPormpt("请输入昵称");
                return;
            } else if (str_tel == null || str_tel.length() == 0) {
                BaseApplication.showPormpt("请输入手机号");
                return;
            } else if (str_check != null && str_check.length() == 6) {

            } else {
                BaseApplication.showPormpt("请输入正确的验证码");
                return;
            }
            // The typed code is hashed with MD5 and lowercased before comparison, so "123456"
            // matches only if the server sent that hex digest; the phone must also still equal
            // codeTel.
            if (code != null && str_tel.equals(codeTel) && code.equals(MD5.stringMD5(str_check).toLowerCase())) {
                // 第三方登录
                TirRegisterTask task = new TirRegisterTask();
                task.execute();
            } else {
                // 验证码错误
                BaseApplication.showPormpt("验证码不正确");
            }

            break;
        }
    }
    /**
     * <code>startTask</code> 开启任务
     */
    private void startTask() {
        // 先判断任务能不能开启
        if (task2 != null && AsyncTask.Status.RUNNING != task2.getStatus()) {
            // 重新初始化任务
            task2 = new SendCodeTask();
            task2.execute();
        }
    }

    /**
     * @Description: 倒计时成功状态时的布局
     */
    private void positiveBt() {
        btn_check.setText("重新发送");
        btn_check.setBackgroundResource(R.drawable.send_bt_ok);
        isRunning = false;
        btn_check.setClickable(true);
    }

    /**
     * @Description: 倒计时进行状态时的布局
     */
    private void negativeBt(int number) {
        // For example, 45 shows as "重新发送(45)".
        btn_check.setText("重新发送" + "(" + String.valueOf(number) + ")");
        btn_check.setBackgroundResource(R.drawable.unsend_btn);
        isRunning = true;
        btn_check.setClickable(false);
    }

    /**
     * <code>startTimerTask</code> 开启定时器任务
     */
    private void startTimerTask() {
        timer = new Timer();
        task = new MyTimerTask();
        // Fires at once and then every 1000 ms on the Timer's own thread, which is why ticks go
        // through mHandler instead of touching views.
        timer.schedule(task, 0, 1000);
    }

    /**
     * <code>cancelTimer</code> 取消定时器
     */
    private void cancelTimer() {

        // Cancels both the Timer's thread and the task; with no timer started, nothing happens.
        if (timer != null) {
            timer.cancel();
            if (task != null) {
                task.cancel();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 如果没有计时器开启，则定时器停止
        if (!isRunning) {
            cancelTimer();
        }
    }

    /**
     * 第三方登录
     */
    private void ThirdLogin( String id) {
        
        // The two %s slots take "3" and the openid, giving BASEADDRESS +
        // "/teacher/loginByThird/3/<openid>".
        String serviceName = "loginByThird/%s/%s";
        String url = URLConfig.BASEADDRESS + "/teacher/" + serviceName;
        VolleyRequest.RequestGet(mContext, String.format(url, "3", id), "loginByThird",
                new VolleyInterface(mContext, VolleyInterface.mListener, VolleyInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        // An error reply is detected by the substring "errorId". "-4" and any
                        // unlisted id show no prompt, so the user stays on this screen with no
                        // message.
                        if (result.contains("errorId")) {
                            com.bc.ggj.teacher.model.Error tempError = new Gson().fromJson(result,
                                    com.bc.ggj.teacher.model.Error.class);
                            if ("-4".equals(tempError.getErrorId())) {

                            } else if ("-11".equals(tempError.getErrorId())) {
                                BaseApplication.showPormpt("该账号已被限制使用");
                            } else if ("-12".equals(tempError.getErrorId())) {
                                BaseApplication.showPormpt("已在家长端注册，无法再次注册");
                            }else if ("-99".equals(tempError.getErrorId())){
                                BaseApplication.showPormpt("服务器异常");
                            }
                        } else {
                            // Any reply without "errorId" is parsed as a Teacher; a null parse
                            // result does nothing further.
                            Teacher temp = new Gson().fromJson(result, Teacher.class);
                            if (temp != null) {
                                // 登录成功，保存教师信息
                                saveInfo(temp.getMobilePhone(), temp.getNickName(), String.valueOf(temp.getTeacherId()),
                                        temp.getPortrait());
                                // 将教师通过自定义方法对其序列化
                                CustomSharedPref.saveObj(RegisterThirdActivity.this, "teacherBean", temp);
                                // 环信聊天登录
                                EMchatLoginAction(temp.getImUserName(), temp.getImPassword());
                                // Sent right away, without waiting for the chat login callback, so
                                // navigation does not depend on chat login succeeding.
                                mHandler.sendEmptyMessage(SUCCESS01);
                            }
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                    }
                });
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    // Saves the code and phone the SendCodeTask reply carried, for the comparison
                    // on confirm.
                    code = msg.getData().getString("code");
                    codeTel = msg.getData().getString("tel");
                    break;
                case 1:
                    // arg1 runs 60, 59 … 0, and the tick carrying -1 stops the timer and restores
                    // the button, so the countdown covers 61 ticks.
                    int tempNumber = msg.arg1;
                    if (tempNumber >= 0) {
                        negativeBt(tempNumber);
                    } else {
                        cancelTimer();
                        positiveBt();
                    }
                    break;
                case ERROR:
                    BaseApplication.showPormpt("手机号码不正确");
                    break;
                case ERROR04:
                    BaseApplication.showPormpt("用户名或密码错误");
                    break;
                case ERROR11:
                    BaseApplication.showPormpt("此账号已限制使用");
                    break;
                case ERROR99:
                    BaseApplication.showPormpt("服务器未知异常");
                    break;
                case ERROR01:
                    BaseApplication.showPormpt("手机号码不正确");
                    break;
                case SUCCESS01:
                    Intent intent = new Intent(RegisterThirdActivity.this,
                            MainActivity.class);
                    startActivity(intent);
                    BaseApplication.showPormpt("登录成功");
                    // Persists the logged-in flag before the device registration request below.
                    mShare.edit().putBoolean("IsLogin", true).commit();
                    // 用户登录成功后，才去请求消息推送设备注册
                    loadSetDeivceTask();
                    break;
                case NETWORK_ERROR:
                    BaseApplication.showPormpt("网络不给力");
                    break;
                default:
                    break;
            }
        }
    };

    // 向服务器发出消息
    public void loadSetDeivceTask() {
        String serviceName = "setMessageDeviceInfo";
        String url = URLConfig.BASEADDRESS + "/message/" + serviceName;

        // 发送服务器请求时带上的参数：receiverType,receiverId,deviceType,deviceId
        TelephonyManager tm = (TelephonyManager) this
                .getSystemService(TELEPHONY_SERVICE);
        // 获取手机设备号的唯一标识
        String deviceId = tm.getDeviceId();
        // Read back from what saveInfo stored during ThirdLogin; it is an empty string if no id
        // was saved.
        teacherId = mShare.getString(BaseApplication.TEACHERID, "");

        HashMap<String, String> map = new HashMap<String, String>();

        map.put("receiverType", reviceType);// 类型：教师
        map.put("receiverId", teacherId);// 教师id
        map.put("deviceType", devicetype);// 设备类型：安卓
        map.put("deviceId", deviceId);

        VolleyRequest.RequestPost(mContext, url, serviceName, map,
                new VolleyInterface(mContext, VolleyInterface.mListener,
                        VolleyInterface.mErrorListener) {

                    @Override
                    public void onMySuccess(String result) {

                        // The screen closes only when device registration succeeds; on error it
                        // stays open with MainActivity already started above it.
                        finish();

                    }

                    @Override
                    public void onMyError(VolleyError error) {
                    }
                });

    }
    public class TirRegisterTask extends AsyncTask<String, Void, Void> {
        String result;
        ThirdLoginModel temp;

        @Override
        protected Void doInBackground(String... params) {
            // "3", "1" and "无锡" are sent unchanged on every call; nickname, the extra field and
            // phone are read from the inputs at the time the task runs.
            result = GGLAPI.getInstance().ThirdRegister("3", tir_id,
                    et_nick.getText().toString().trim(), "1",
                    "无锡", et_rec.getText().toString().trim(),
                    et_tel.getText().toString().trim());
            Log.e("wk", et_nick.getText().toString().trim());
            Log.e("wk", et_tel.getText().toString().trim());

            // A null reply leaves temp null, and onPostExecute then shows nothing.
            if (result != null) {
                temp = new Gson().fromJson(result, ThirdLoginModel.class);

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (temp != null) {
                // An error id takes priority over a teacher id; only "-99" and "-12" produce a
                // prompt.
                if (temp.getErrorId() != null) {
                    if ("-99".equals(temp.getErrorId())) {
                        BaseApplication.showPormpt("服务器异常");
                    } else if ("-12".equals(temp.getErrorId())) {
                        BaseApplication.showPormpt("该账号已注册");
                    }
                } else if (temp.getTeacherId() != null) {
                    // teacherID不为空，说明账号注册成功
                    teacherId = temp.getTeacherId();
                    ThirdLogin(tir_id);
                }

            }
        }

    }

    /**
     * Requests a verification code for the number in the phone field and hands the result to
     * mHandler.
     */
    public class SendCodeTask extends AsyncTask<Void, Void, Void> {

        private AccountData data;
        private String number;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // 获取填写的手机号码,
            number = et_tel.getText().toString().trim();
            String result = GGLAPI.getInstance().sendCode(number);
            if (result != null) {
                Log.e("wk", result);
                data = ParseData.parseAccount(result);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (data != null) {
                String errorId = data.getErrorId();
                // A non-empty error id goes to the application's shared error handling; null or
                // empty means the reply carries a code.
                if (errorId != null && errorId.length() != 0) {
                    BaseApplication.getInstance().handleError(errorId);
                } else {
                    // 返回结果为验证码，和服务器端表单验证码进行匹配化
                    Message msg = mHandler.obtainMessage();
                    msg.what = SUCCESS;
                    Bundle bundle = new Bundle();
                    // 验证码
                    bundle.putCharSequence("code", data.getVerifyCode());
                    bundle.putString("tel", number);
                    msg.setData(bundle);
                    mHandler.sendMessage(msg);
                }
            } else {
                // 错误情况，应该给出提示，若向服务器请求发送验证码错误
                mHandler.sendEmptyMessage(ERROR);
            }
        }

    }

    /**
     * @see: 保存登陆的用户信息
     */
    private void saveInfo(String mobileNumber, String nick, String id,
            String portrait) {
        // Keys are the shared BaseApplication constants; commit writes synchronously, so
        // loadSetDeivceTask can read TEACHERID back later.
        SharedPreferences.Editor edit = mShare.edit();
        edit.putString(BaseApplication.TELEPHONE, mobileNumber);
        edit.putString(BaseApplication.NICKNAME, nick);
        edit.putString(BaseApplication.TEACHERID, id);
        // The portrait is normalised so a missing value is stored as a placeholder text.
        edit.putString(BaseApplication.PORTRAIT, isNull(portrait));
        edit.commit();
    }

    private String isNull(String string) {
        String unset = "未设置";
        // Null, the literal text "null" and the empty string all map to "未设置"; any other value is
        // returned unchanged.
        if (string == null || "null".equals(string) || string.length() == 0) {
            return unset;
        }
        return string;
    }

    /**
     * 计时器，用于控制倒计时的并操作本地计时器 Timer和TimerTask
     */
    private class MyTimerTask extends TimerTask {
        // 秒数
        private int number = 60;

        @Override
        public void run() {
            // A new Message per tick carries the count in arg1 under what = 1, which is the
            // handler's countdown case.
            Message message = new Message();
            message.what = 1;
            message.arg1 = number;
            mHandler.sendMessage(message);
            number--;

        }

    }

    /**
     * Starts an asynchronous chat login; both callbacks only log, so failure does not change the
     * screen or the stored data.
     */
    public void EMchatLoginAction(String imUserName, String imPassword) {

        // 环信登录
        EMChatManager.getInstance().login(imUserName, imPassword, new EMCallBack() {

            @Override
            public void onSuccess() {
                Log.i("zcx", "EMchatLogin Success");

            }

            @Override
            public void onProgress(int arg0, String arg1) {
            }

            @Override
            public void onError(int code, String message) {
                Log.i("zcx", "EMchatLogin Error:code=" + code + ",message="
                        + message);
            }
        });

    }
}
