/*
 * Shows the signed-in teacher's home screen: name, self-introduction, portrait, account balance
 * and ticket count, plus rows that open related screens. The teacher object cached under the
 * "teacherBean" key is read in onCreate and again on each resume. onResume fills name and sign
 * from that cache, requests balance and ticket count through a Volley GET, and starts
 * GetTeacherTask, which fetches the teacher in the background, saves it under the same key and
 * redraws name, sign and portrait. Returning from the profile screen with UPDATE_INFO reloads the
 * teacher, and two back presses within two seconds end the process.
 */
package com.bc.ggj.teacher.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.base.URLConfig;
import com.bc.ggj.teacher.model.Error;
import com.bc.ggj.teacher.model.Teacher;
import com.bc.ggj.teacher.network.base.GGLAPI;
import com.bc.ggj.teacher.network.base.ParseData;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.bc.ggj.teacher.ui.message.PushMessageActivity;
import com.bc.ggj.teacher.ui.place.PlaceCouponListActivity;
import com.bc.ggj.teacher.util.CommonMethod;
import com.bc.ggj.teacher.util.CustomSharedPref;
import com.bc.ggj.teacher.util.ToastUtil;
import com.bc.ggj.teacher.volley.VolleyInterface;
import com.bc.ggj.teacher.volley.VolleyRequest;
import com.bc.ggj.teacher.widget.ImageViewAwareR;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.DecimalFormat;

public class HomePersonalActivity extends BaseActivity implements
	View.OnClickListener {

    /**
     * Request code passed to startActivityForResult for the profile screen; onActivityResult
     * matches it to trigger a reload.
     */
    public static final int UPDATE_INFO = 0x7b;

    private Context mContext = null;

    private TextView right, center;
    private RelativeLayout rlPersonalInfo;
    private ImageView ivPortrait;
    private TextView tvName;
    private TextView tvSign;
    private RelativeLayout rlComments, rlOrder, rlAccount, rlSetting,
	    rlAuthen, rlCourseDemo, rlAddressList, rlNotice;

    LinearLayout llMyAccount, llPlace;

    private DisplayImageOptions displayImageOptions;
    /**
     * Snapshot read once in onCreate; getTeacherDetail takes the teacher id from it, not from the
     * cache re-read on resume.
     */
    Teacher teacherBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.personal_fragment);
	mContext = this;
	teacherBean = (Teacher) CustomSharedPref.getObj(mContext,
		"teacherBean");

	initView();
	
    }

    /**
     * Substitutes the teacher id into the %s of the URL, so id 42 gives
     * ".../teacher/getTeacher/42". The success callback decides between an error body and a
     * teacher body, and writes balance and ticket count into tvBalance and tvHourTimes.
     */
    private void getTeacherDetail() {
	final String urlFormat = URLConfig.BASEADDRESS + "/teacher/getTeacher/%s";
	VolleyRequest.RequestGet(mContext, String.format(urlFormat, teacherBean.getTeacherId() + ""), "getTeacher", 
		new VolleyInterface(mContext, VolleyInterface.mListener,VolleyInterface.mErrorListener) {
	    @Override
	    public void onMySuccess(String result) {
	      // The raw text is searched for "errorId" to pick which type Gson parses it into; only
	      // ids -6, -11 and -99 show a toast.
	      if (result.contains("errorId")) {
		 Error error = new Gson().fromJson(result, Error.class);
		 if (error.getErrorId().equals("-6")) {
		     // 找不到对应的老师
		     ToastUtil.showShort(mContext, "找不到对应的老师");
		 } else if (error.getErrorId().equals("-11")) {
		     // 此账户已被禁用
		     ToastUtil.showShort(mContext, "此账户已被禁用");
		 } else if (error.getErrorId().equals("-99")) {
		     // 服务器异常
		     ToastUtil.showShort(mContext, "服务器未知异常");
		 }
		 // Runs for every error body, including ids without a toast, so the fields never keep
		 // stale values after an error.
		 tvBalance.setText("0.00元");
		 tvHourTimes.setText("0次");
	      } else {
		 // 解析对象
		  DecimalFormat df  = new DecimalFormat("#0.00");
		  Teacher teacherInfo = new Gson().fromJson(result, Teacher.class);
		  // The balance is treated as hundredths: intValue() drops any fraction, then 1234 becomes
		  // 12.34 and "#0.00" prints "12.34"; 5 prints "0.05".
		  tvBalance.setText(df.format(teacherInfo.getAccountBalance().intValue() * 0.01)+ "");
		  tvHourTimes.setText(teacherInfo.getTicketNum() + "次");
	      }
	    }

	    @Override
	    public void onMyError(VolleyError error) {

	    }

	});
    }

    /**
     * Must run after setContentView, since every lookup uses the inflated layout.
     */
    private void initView() {
	right = (TextView) findViewById(R.id.tv_right);
	center = (TextView) findViewById(R.id.tv_center);

	right.setText("预览");
	right.setOnClickListener(this);
	center.setText("我");

	rlPersonalInfo = (RelativeLayout) findViewById(R.id.rlPersonalInfo);
	ivPortrait = (ImageView) findViewById(R.id.ivPortrait);
	tvName = (TextView) findViewById(R.id.tvName);
	tvSign = (TextView) findViewById(R.id.tvSign);
	rlComments = (RelativeLayout) findViewById(R.id.rlComments);
	rlOrder = (RelativeLayout) findViewById(R.id.rlOrder);
	rlAccount = (RelativeLayout) findViewById(R.id.rlAccount);
	rlSetting = (RelativeLayout) findViewById(R.id.rlSetting);
	rlAuthen = (RelativeLayout) findViewById(R.id.rlAuthen);
	rlCourseDemo = (RelativeLayout) findViewById(R.id.rlCourseDemo);
	rlAddressList = (RelativeLayout) findViewById(R.id.rlAddressList);
	rlNotice = (RelativeLayout) findViewById(R.id.rlNotice);
	rlAddressList.setOnClickListener(this);
	rlAuthen.setOnClickListener(this);
	rlCourseDemo.setOnClickListener(this);
	rlPersonalInfo.setOnClickListener(this);
	rlComments.setOnClickListener(this);
	rlOrder.setOnClickListener(this);
	rlAccount.setOnClickListener(this);
	rlSetting.setOnClickListener(this);
	rlNotice.setOnClickListener(this);
	// ImageLoader初始化
	ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(mContext));
	llPlace = (LinearLayout) findViewById(R.id.llPlace);
	llPlace.setOnClickListener(this);
	
	llMyAccount = (LinearLayout) findViewById(R.id.llMyAccount);
	llMyAccount.setOnClickListener(this);
	
	// getTeacherDetail's callback writes these two views, and onResume starts it, so they have to
	// be bound here in onCreate first.
	tvBalance = (TextView) findViewById(R.id.tvBalance);
	tvHourTimes = (TextView) findViewById(R.id.tvHourTimes);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Only UPDATE_INFO reloads; resultCode is not checked, so the reload happens however the
      // profile screen was closed.
      switch (requestCode) {
      case UPDATE_INFO:
	  new GetTeacherTask().execute();
	  break;

      default:
	break;
      }
      
    }

    @Override
    public void onClick(View v) {
	// Each id maps to one target screen; the personal-info row is the only one launched for a
	// result.
	switch (v.getId()) {
	    case R.id.right_img:
		Intent intent = new Intent(mContext, PushMessageActivity.class);
		startActivity(intent);
		break;
	    case R.id.rlPersonalInfo:
		Intent intent3 = new Intent(mContext, PersonalCenterActivity.class);
		intent3.putExtra("FROM", false);
		// The UPDATE_INFO request code is what makes onActivityResult fetch fresh teacher data
		// after the profile screen returns.
		startActivityForResult(intent3, UPDATE_INFO);
		break;
	    case R.id.llMyAccount:
		CommonMethod.startCommonActivity(mContext, AccountActivity.class);
		break;
	    case R.id.llPlace:
		Intent placeIntent = new Intent(mContext, PlaceCouponListActivity.class);
		 startActivity(placeIntent);
		break;
	    case R.id.rlAddressList:
		Intent addressList = new Intent(mContext, AddressListActivity.class);
		startActivity(addressList);
		break;
	    case R.id.rlComments:
		CommonMethod.startCommonActivity(mContext, CommentActivity.class);
		break;
	    case R.id.rlNotice:
		CommonMethod.startCommonActivity(mContext, AllMyRecordActivity.class);
		break;
	    case R.id.rlOrder:
		CommonMethod.startCommonActivity(mContext, OrderClassActivity.class);
		break;
	    case R.id.rlAccount:
		CommonMethod.startCommonActivity(mContext, MyPlaceActivity.class);
		break;
	    case R.id.rlAuthen:
		Intent authen = new Intent(mContext, AuthenActivity.class);
		startActivity(authen);
		break;
	    case R.id.rlCourseDemo:
		Intent intentCoruseDemo = new Intent(mContext,
				CourseDemoSettingActivity.class);
		startActivity(intentCoruseDemo);
		break;
	     case R.id.rlSetting:
		Intent intent2 = new Intent(mContext, SettingActivity.class);
		startActivity(intent2);
		break;
	     case R.id.tv_right:
		Intent right = new Intent(mContext, TeacherActivity.class);
		startActivity(right);
		break;
	}
    }

    /**
     * Android calls onActivityResult before onResume, so returning from the profile screen starts
     * GetTeacherTask from both places.
     */
    @Override
    public void onResume() {
	super.onResume();
	 // Order matters for display: cached name and sign appear at once, then the background task's
	 // onPostExecute overwrites them when it finishes.
	 getTeacherDetail();
	
	initPersonalInfo();
        new GetTeacherTask().execute();
    }

    TextView tvBalance, tvHourTimes;
    /**
     * Reads the cache again rather than teacherBean so values saved by GetTeacherTask show on the
     * next resume; a null or literal "null" self-introduction becomes an empty sign line.
     */
    private void initPersonalInfo() {
	Teacher teacherSp = (Teacher) CustomSharedPref.getObj(mContext, "teacherBean");
	String nickname = teacherSp.getNickName();
	String selfinfo = teacherSp.getSelfIntro();

	tvName.setText(checkSp(nickname));
	selfinfo = selfinfo == null ? "" : selfinfo.equals("null") ? "" : selfinfo;
	selfinfo = selfinfo.length() == 0 ? "" : selfinfo;
	tvSign.setText(selfinfo);
    }

    /**
     * Falls back to "未设置" for null, empty or the literal text "null": null, "" and "null" all give
     * "未设置", while "Li" is returned unchanged.
     */
    private String checkSp(String sp) {
	String unSet = "未设置";
	return sp == null ? unSet : sp.length() == 0 ? unSet : sp.equals("null") ? unSet : sp;
    }

    /**
     * A null path shows the default face as the background and loads nothing. Otherwise the
     * options are rebuilt on each call with corner radius from R.dimen.image_round, the default
     * face while loading or for an empty URI, and memory and disk caching. The path is appended to
     * URLConfig.baseUrl_pic_oss to form the full URL.
     */
    private void displayPortrait(String data) {
	if (data == null) {
	    ivPortrait.setBackgroundResource(R.drawable.porfile_face_default);
	    return;
	}
	int bigRoundpx = getResources().getDimensionPixelSize(R.dimen.image_round);
	displayImageOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.porfile_face_default) // 个人头像默认背景图片
		.showImageForEmptyUri(R.drawable.porfile_face_default) // 个人头像默认背景图片
		.cacheInMemory(true).considerExifParams(true)
		.cacheOnDisk(true)
		.displayer(new RoundedBitmapDisplayer(bigRoundpx)).build();
	String url = URLConfig.baseUrl_pic_oss + data;
	ImageLoader.getInstance().displayImage(url, new ImageViewAwareR(ivPortrait),
		displayImageOptions);
    }

    /**
     * doInBackground runs the blocking GGLAPI call on a worker thread; onPostExecute runs on the
     * UI thread, where views may be touched.
     */
    public class GetTeacherTask extends AsyncTask<String, Void, Void> {
	String result;
	int teacherId;
	Teacher teacher;

	@Override
	protected Void doInBackground(String... arg0) {
	    Teacher teacherSp = (Teacher) CustomSharedPref.getObj(mContext, "teacherBean");
	    teacherId = teacherSp.getTeacherId();
	    result = GGLAPI.getInstance().getTeacher(teacherId);
	    if (result != null) {
		// A null response skips parsing, leaving teacher null so onPostExecute changes nothing.
		teacher = ParseData.parseLogin(result);
	    }
	    return null;
	}

	@Override
	protected void onPostExecute(Void result) {
	    super.onPostExecute(result);
	    if (teacher != null) {
		// save teacher
		CustomSharedPref.saveObj(mContext, "teacherBean", teacher);
		tvName.setText(checkSp(teacher.getNickName()));
		tvSign.setText(teacher.getSelfIntro());
		// display pic
		if (teacher.getPortrait() == null) {
		    ivPortrait.setBackgroundResource(R.drawable.porfile_face_default);
		} else {
		    displayPortrait(teacher.getPortrait());
		}
	    }

	}

    }
    
    /**
     * Time of the last back press that showed the toast; starting at 0 makes the first press
     * always show it.
     */
    private long mExitTime;
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	if (keyCode == KeyEvent.KEYCODE_BACK) {
	    // A press more than 2000 ms after the last toast only shows the toast again and restarts
	    // the window; a press within 2000 ms ends the process.
	    if ((System.currentTimeMillis() - mExitTime) > 2000) {
		Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
		mExitTime = System.currentTimeMillis();
	    } else {
		System.exit(0);
	    }
	    // Returning true consumes the back key, so the default handler never finishes the
	    // activity.
	    return true;
	} else {
	    return super.onKeyDown(keyCode, event);
	}
    }
}
