/*
 * Settings screen offering a push-notification toggle, password change, feedback, an update check,
 * a contact dialog, cache clearing, an about page and logout. On creation it registers with
 * ActivityStack, reads the teacher id from shared preferences and fetches the current push setting
 * with a Volley GET. That response sets the toggle and only then sets first, so only later toggle
 * changes send a new value through PushTask. All row and button clicks pass through one onClick
 * switch on the view id. Logout closes the stacked activities, clears shared preferences, opens
 * the login screen and logs out through BaseApplication.
 */
package com.bc.ggj.teacher.ui.personal;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.android.volley.VolleyError;
import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.base.URLConfig;
import com.bc.ggj.teacher.model.CanPush;
import com.bc.ggj.teacher.network.base.GGLAPI;
import com.bc.ggj.teacher.network.base.ParseData;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.bc.ggj.teacher.util.ActivityStack;
import com.bc.ggj.teacher.util.DataCleanManager;
import com.bc.ggj.teacher.volley.VolleyInterface;
import com.bc.ggj.teacher.volley.VolleyRequest;
import com.easemob.EMCallBack;
import com.google.gson.Gson;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

/**
 * @Description: 设置Activity
 */
public class SettingActivity extends BaseActivity implements
		View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	LayoutInflater inflater;

	/**
	 * Assigned only inside RemoveDeviceTask, just before it reads the device id.
	 */
	private TelephonyManager tm;

	private RelativeLayout rlForget, rlSuggestion, rlClearCache, rlContactUs,
			rlAboutUs, rlPush, rlUpdate;
	private ToggleButton toggleButton;
	SharedPreferences sp;
	private Button btn_finish;
	private String parentId;
	private String canPush;
	/**
	 * Sent as the first argument of both the canPush and removeDevice API calls.
	 */
	private static final String reviceType = "1";
	/**
	 * Fills the first %s of the getCanPush URL and is the device-type argument of removeDevice.
	 */
	private static final String devicetype = "1";
	/**
	 * Stays false until getCanpush's success callback runs, so the setChecked calls that load the
	 * server value do not trigger an upload. If that request fails, first stays false and toggling
	 * sends nothing.
	 */
	private boolean first = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Registered here so that the logout confirmation's finishActivities() also closes this
		// screen.
		ActivityStack.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_activity);

		sp = BaseApplication.getSharedPreferences();
		// Defaults to "" when no teacher id is stored. That empty value then fills the URL's
		// second %s and the API calls.
		parentId = sp.getString(BaseApplication.TEACHERID, "");

		initView();
	}

	@SuppressLint("InflateParams")
	private void initView() {
		inflater = BaseApplication.getLayoutInflater();
		View actionBar = inflater.inflate(R.layout.actionbar_base, null);
		setCustomActionBar(actionBar);

		initTopBar();
		centerTV.setText("设置");

		rlForget = (RelativeLayout) findViewById(R.id.rlForget);
		rlPush = (RelativeLayout) findViewById(R.id.rlPush);
		rlSuggestion = (RelativeLayout) findViewById(R.id.rlSuggestion);
		rlUpdate = (RelativeLayout) findViewById(R.id.rlUpdate);
		rlAboutUs = (RelativeLayout) findViewById(R.id.rlAboutUs);
		btn_finish = (Button) findViewById(R.id.btn_finish);
		toggleButton = (ToggleButton) findViewById(R.id.toggle_btn);
		rlClearCache = (RelativeLayout) findViewById(R.id.rlClearCache);
		rlContactUs = (RelativeLayout) findViewById(R.id.rlContactUs);

		getCanpush();
		toggleButton.setOnCheckedChangeListener(this);
		initOnclick();
	}

	private void getCanpush() {
		String url =
				URLConfig.BASEADDRESS + "/message/getCanPush/%s/%s";
		// For example, with parentId "42" the URL ends in "/message/getCanPush/1/42"; "getCanPush"
		// is the request tag.
		VolleyRequest.RequestGet(mContext, String.format(url,
				devicetype, parentId), "getCanPush", new
				VolleyInterface(
						mContext, VolleyInterface.mListener, VolleyInterface.mErrorListener) {
					@Override
					public void onMySuccess(String json) {
						// A body containing "errorId" is treated as an error reply and leaves the
						// toggle unchanged. A canPush value other than "0" or "1" also leaves it
						// unchanged.
						if (!json.contains("errorId")) {
							CanPush canPush = new Gson().fromJson(json, CanPush.class);
							if ("0".equals(canPush.getCanPush())) {
								toggleButton.setChecked(false);
							} else if ("1".equals(canPush.getCanPush())) {
								toggleButton.setChecked(true);
							}
						}
						// Set after any successful reply, including error bodies, which enables
						// uploads from onCheckedChanged.
						first = true;
					}

					@Override
					public void onMyError(VolleyError error) {

					}
				});

	}

	private void initOnclick() {
		rlForget.setOnClickListener(this);
		rlPush.setOnClickListener(this);
		rlSuggestion.setOnClickListener(this);
		rlUpdate.setOnClickListener(this);
		rlAboutUs.setOnClickListener(this);
		btn_finish.setOnClickListener(this);
		leftTV.setOnClickListener(this);
		rlClearCache.setOnClickListener(this);
		rlContactUs.setOnClickListener(this);
		rightTV.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View view) {
		  switch (view.getId()) {
		  case R.id.back:
		   finish();
		   break;
		  case R.id.rlForget:
			Intent intent = new Intent(this,EditPwdActivity.class);
			startActivity(intent);
		       break;
		  case R.id.rlSuggestion:
			Intent intent5 = new Intent(this,SuggestActivity.class);
			startActivity(intent5);
		   break;
		  case R.id.rlUpdate:
			   // Auto popup is turned off and the listener is set before forceUpdate, so the
			   // listener alone reacts. Status 0 shows Umeng's update dialog, status 1 shows an
			   // "already latest" prompt, and other statuses do nothing.
			   UmengUpdateAgent.setUpdateAutoPopup(false);
			   UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
				    @Override
				    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
				      switch (updateStatus) {
				      case 0: // has update
				       UmengUpdateAgent.showUpdateDialog(SettingActivity.this, updateInfo);
				       break;
				      case 1: // has no update
				       BaseApplication.showPormpt("已是最新版本");
				       break;
				      }
				    }
			   });
			   UmengUpdateAgent.forceUpdate(this);
		      break;
		  case R.id.rlContactUs:
		   AlertDialog.Builder callbBuilder = new AlertDialog.Builder(mContext);
		   
		   callbBuilder.setMessage("    客服电话：000-0000-0000")
		     .setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
		      public void onClick(DialogInterface dialog, int id) {
		       // ACTION_DIAL only opens the dialer with the number filled in; the user still
		       // places the call.
		       Intent callnow = new Intent(Intent.ACTION_DIAL,
		         Uri.parse("tel:" + "000-0000-0000"));
		       startActivity(callnow);
		       dialog.cancel();
		      }
		     }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
		      public void onClick(DialogInterface dialog, int id) {
		       dialog.cancel();
		      }
		     });
		   AlertDialog call = callbBuilder.create();
		   call.show();
		   break;
		  case R.id.rlClearCache:
		   // Wipes the internal and external cache, databases and files through DataCleanManager,
		   // with no confirmation or result prompt.
		   DataCleanManager.cleanInternalCache(this);
		   DataCleanManager.cleanExternalCache(this);
		   DataCleanManager.cleanDatabases(this);
		   DataCleanManager.cleanFiles(this);
		   break;
		  case R.id.rlAboutUs:
		   Intent intent3 = new Intent(this,AboutUs.class);
		   startActivity(intent3);
		   break;
		  case R.id.btn_finish:
		  //退出
		   AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		   builder.setTitle("退出")
		     .setMessage("您确定要退出吗？")
		     .setPositiveButton("是", new DialogInterface.OnClickListener() {
		      public void onClick(DialogInterface dialog, int id) {
		       // The order is: close every activity on the stack, including this one, then clear
		       // preferences, then start the login screen.
		       ActivityStack.getInstance().finishActivities();
		       // clear() removes every key in the shared preferences, including the stored teacher
		       // id read in onCreate.
		       sp.edit().clear().commit();

		       Intent intent2 = new Intent(SettingActivity.this,LoginActivity.class);
		       startActivity(intent2);
		       BaseApplication.getInstance().logout(new EMCallBack() {
		        @Override
		        public void onSuccess() {
		         Log.i("logout", "logout Success");
		        }
		        @Override
		        public void onProgress(int progress, String status) {}
		       
		        @Override
		        public void onError(int code, String message) {
		         Log.i("logout", "logout Error:code="+code+",message="+message);
		        }
		       });
		       Toast.makeText(mContext, "帐号已退出！", Toast.LENGTH_LONG).show();
		       dialog.cancel();
		      }
		     }).setNegativeButton("否", new DialogInterface.OnClickListener() {
		      public void onClick(DialogInterface dialog, int id) {
		       dialog.cancel();
		      }
		     });
		   AlertDialog alert = builder.create();
		   alert.show();
		   
		   break;
		  default:
		   break;
		  }
		 
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		switch (button.getId()) {
		case R.id.toggle_btn:
			// Changes made before the initial push setting has loaded are not sent.
			if (first) {
				if (isChecked) {
					canPush = "1";
				} else {
					canPush = "0";
				}
				PushTask task = new PushTask();
				// PushTask uses only params[0] as the new canPush value.
				String[] params = { canPush , canPush };
				task.execute(params);
			}
			break;
		}

	}

	public class PushTask extends AsyncTask<String, Void, Void> {
		String result;
		com.bc.ggj.teacher.model.Error temp;

		@Override
		protected Void doInBackground(String... params) {
			// Writes the activity's canPush field from the worker thread before the call.
			canPush = params[0];
			result = GGLAPI.getInstance()
					.canPush(reviceType, parentId, canPush);
			if (result != null) {
				Log.e("result", result);
				temp = ParseData.parseErrorId(result);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}

	}

	// 解绑删除设备
	public class RemoveDeviceTask extends AsyncTask<String, Void, Void> {

		String deviceId;
		String result;
		com.bc.ggj.teacher.model.Error temp;

		@Override
		protected Void doInBackground(String... params) {
			// The TelephonyManager device id identifies which device removeDevice unbinds,
			// together with the teacher id and the two type constants.
			tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			deviceId = tm.getDeviceId();

			result = GGLAPI.getInstance().removeDevice(reviceType, parentId,
					devicetype, deviceId);
			return null;
		}
	}
}
