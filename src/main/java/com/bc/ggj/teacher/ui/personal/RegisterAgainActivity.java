/*
 * Drives the registration step where the user types the SMS verification code sent to a phone
 * number. The number and a hashed code arrive as intent extras. The typed code is hashed with
 * MD5.stringMD5, lowercased and compared with the stored hash, and a match opens
 * PerfectInfoActivity. A java.util.Timer thread posts one what=1 message per second to mHandler,
 * which redraws the resend button's countdown on the main thread and, once the count drops below
 * zero, stops the timer. The isRunning flag, set by negativeBt and cleared by positiveBt, decides
 * whether a resend request may be sent.
 */
package com.bc.ggj.teacher.ui.personal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.bc.ggj.teacher.ui.BaseActivity;
import com.bc.ggj.teacher.util.ActivityStack;
import com.bc.ggj.teacher.util.MD5;
import com.bc.ggj.teacher.volley.VolleyInterface;
import com.bc.ggj.teacher.volley.VolleyRequest;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @see: 再次获得验证码后，可以再次获取验证码
 *       当验证码正确时可以，进入填写信息界面
 *       isRunning表示，当前是否有定时器在开启
 *       edit存放的是验证码的编辑框
 */
public class RegisterAgainActivity extends BaseActivity implements View.OnClickListener {


    /**
     * These are message codes for mHandler; the countdown tick uses what=1, so they must stay
     * distinct from 1 and from each other.
     */
    private static final int SUCCESS = 0;
    private static final int ERROR = 3;
    /**
     * Starts true because onCreate begins a countdown at once, so resending is blocked until the
     * first countdown ends.
     */
    private boolean isRunning = true;
    private TextView mobile;
    private String number;
    private Timer timer;
    private EditText edit;
    private MyTimerTask task;
    private View actionbar;
    private LayoutInflater infalter;
    private Resources res;
    private TextView title;
    private TextView complete;
    private String code;
    private Button resendBt;

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_again_activity);
        ActivityStack.getInstance().addActivity(this);
        // 添加标题栏
        infalter = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        actionbar = infalter.inflate(R.layout.actionbar_base, null);
        setCustomActionBar(actionbar);
        res = getResources();
        mobile = (TextView) findViewById(R.id.mobile_content);
        Intent tempIntent = getIntent();
        if (tempIntent != null) {
            // This is the hash compared in onClick; a successful resend response replaces it with
            // its verifyCode.
            number = tempIntent.getStringExtra("number");
            code = tempIntent.getStringExtra("code");
            if (number != null) {
                mobile.setText("验证码已发送到手机 " + number);
            }
        }
        title = (TextView) findViewById(R.id.title);
        title.setText(res.getString(R.string.register));
        complete = (TextView) findViewById(R.id.illustrate);
        complete.setText(res.getString(R.string.next_step));
        complete.setOnClickListener(this);
        resendBt = (Button) findViewById(R.id.resend_code);
        resendBt.setOnClickListener(this);
        edit = (EditText) findViewById(R.id.mobile_et);
        // With delay 0 the first tick arrives immediately, so the button shows the 60 count before
        // the user can press it.
        startTimerTask();
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.illustrate:
            String inputCode = edit.getText().toString().trim();
            if (inputCode == null) {
                BaseApplication.showPormpt("输入验证码");
                return;
            }
            // The trimmed input is hashed and lowercased before comparing, so the match does not
            // depend on the letter case the hashing helper returns.
            if (code.equals(MD5.stringMD5(inputCode).toLowerCase())) {
                startPerfectInfo();
            } else {
                BaseApplication.showPormpt("验证码不正确");
            }
            return;
        case R.id.resend_code:
            break;
        default:
            return;
        }
        // A press while isRunning is true does nothing; only a finished or stopped countdown
        // allows a new request.
        if (!isRunning) {
            // 向服务器请求验证码
            loadSendCodeTask();
            isRunning = true;
            resendBt.setClickable(false);
            // Sets the 60 label right away; the new task's first tick also posts 60, since each
            // MyTimerTask starts its own counter.
            negativeBt(60);
            startTimerTask();
        }
    }

    /**
     * <code>startTimerTask</code> 开启定时器任务
     */
    private void startTimerTask() {
        timer = new Timer();
        task = new MyTimerTask();
        // run() fires after 0 ms and then every 1000 ms on the timer's background thread until
        // cancelTimer is called.
        timer.schedule(task, 0, 1000);
    }

    /**
     * <code>cancelTimer</code> 取消定时器
     */
    private void cancelTimer() {

        // A cancelled Timer cannot be scheduled again, which is why startTimerTask always builds a
        // new Timer and task.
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

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen stops the countdown and restores the resend state, so on return the
        // user can resend at once instead of the count resuming.
        cancelTimer();
        positiveBt();
    }

    /**
     * <code>perfectInfo</code> 进入完善个人信息界面
     */
    private void startPerfectInfo() {
        Intent intent = new Intent(this, PerfectInfoActivity.class);
        intent.putExtra("number", number);
        startActivity(intent);
    }

    /**
     * @Description: 倒计时成功状态时的布局
     */
    private void positiveBt() {
        resendBt.setText("重新发送");
        resendBt.setBackgroundResource(R.drawable.send_bt_ok);
        // Clearing isRunning here is what lets onClick send another request.
        isRunning = false;
        resendBt.setClickable(true);
    }

    /**
     * @Description: 倒计时进行状态时的布局
     */
    private void negativeBt(int number) {
        resendBt.setText("重新发送" + "（" + String.valueOf(number) + "）");
        resendBt.setBackgroundResource(R.drawable.send_bt);
        isRunning = true;
        resendBt.setClickable(false);
    }

    /**
     * @see: 向服务器获取验证码
     */
    public void loadSendCodeTask() {
      // The service name is used both in the URL under BASEADDRESS and as a separate argument to
      // VolleyRequest.RequestPost.
      String serviceName = "sendRegisterSmsCode";
      String url = URLConfig.BASEADDRESS + "/teacher/" + serviceName;
      HashMap<String, String> map = new HashMap<String, String>();

      map.put("mobilePhone", number);


      VolleyRequest.RequestPost(mContext, url, serviceName, map,
              new VolleyInterface(mContext, VolleyInterface.mListener,
                      VolleyInterface.mErrorListener) {

                  // A failed request shows nothing and leaves the countdown running; only the
                  // success path posts to mHandler.
                  @Override
                  public void onMyError(VolleyError error) {}

                  @Override
                  public void onMySuccess(String result) {
                      AccountData temp = new Gson().fromJson(result,
                              AccountData.class);
                      // When Gson yields null, the else branch posts ERROR instead of a code.
                      if (temp != null) {
                          String errorId = temp.getErrorId();
                          // A non-empty errorId goes to BaseApplication.handleError, and the
                          // stored code is left unchanged.
                          if (errorId != null && errorId.length() != 0) {
                              BaseApplication.getInstance().handleError(
                                      errorId);
                          } else {
                              // 返回结果为验证码，和服务器端表单验证码进行匹配化
                              Message msg = mHandler.obtainMessage();
                              // The new code is passed through mHandler rather than assigned here,
                              // so the field is written in handleMessage.
                              msg.what = SUCCESS;
                              Bundle bundle = new Bundle();
                              bundle.putCharSequence("code",
                                      temp.getVerifyCode());
                              msg.setData(bundle);
                              mHandler.sendMessage(msg);
                          }
                      } else {
                          // 错误情况，应该给出提示，若向服务器请求发送验证码错误
                          mHandler.sendEmptyMessage(ERROR);
                      }
                  }
              });

    }

    /**
     * @see: 倒计时计时器运行
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what=1 is the countdown tick from MyTimerTask.
            switch (msg.what) {
            case 1:
                // 表示次数还没有到规定次数
                int tempNumber = msg.arg1;
                // Counts 60 down to 0 are shown; the tick carrying -1, about 61 s after the start,
                // ends the countdown.
                if (tempNumber >= 0) {
                    negativeBt(tempNumber);
                } else {
                    cancelTimer();
                    positiveBt();
                }
                break;
            case SUCCESS:
                // Replaces the hash that onClick compares against, so after a resend only the
                // newest code matches.
                code = msg.getData().getString("code");
                break;
            case ERROR:
                // Shown when the send-code response could not be parsed into AccountData.
                BaseApplication.showPormpt("手机号码不正确");
            default:
                break;
            }
        };
    };

    /**
     * @see: 通过timer来控制本地计时器正常
     */
    private class MyTimerTask extends TimerTask {
        // 秒数
        private int number = 60;

        /**
         * run executes on the Timer thread, so it only posts a message and touches no views.
         */
        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;
            // The count travels in arg1; this counter is separate from the activity's field of the
            // same name.
            message.arg1 = number;
            mHandler.sendMessage(message);
            // Decremented after posting, so successive ticks carry 60, 59, … 0, then -1.
            number--;

        }

    }
}
