/*
 * Holds app-wide state. onCreate fills the static fields: a layout inflater, the SHARENAME
 * preferences file, a Volley request queue, a toast helper and an empty course-time list. It also
 * starts the chat helper, the image loader, JPush and Bugly, so the static getters return null
 * until it has run. handleError turns server error codes into toast text through showPormpt.
 * addCourseInfo keeps one TimeCourseInfo per position. Contact, login and logout calls are passed
 * on to hxSDKHelper.
 */
package com.bc.ggj.teacher.base;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.chat.chatui.DemoHXSDKHelper;
import com.bc.ggj.teacher.chat.chatui.domain.User;
import com.bc.ggj.teacher.model.TimeCourseInfo;
import com.bc.ggj.teacher.util.ShowToast;
import com.easemob.EMCallBack;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/** 
 * 描述：全局上下文参数
 */
public class BaseApplication extends Application {

	// 单例模式
	public static BaseApplication instance = null;
	/**
	 * Course time entries, at most one per position when added through addCourseInfo; onCreate
	 * creates it empty, so it is null before then.
	 */
	public static List<TimeCourseInfo> courseInfoList;

	// 定义SharePreferences名字
	public static String SHARENAME = "SHARENAME";
	// 定义电子名片名字
	public static String PARENTNAME = "PARENTNAME";
	// 定义电子名片ID
	public static String TEACHERID = "TEACHERID";
	// 定义用户昵称
	public static String NICKNAME = "NICKNAME";
	// 定义用户电话
	public static String TELEPHONE = "TELEPHONE";
	// 定义用户个性签名
	public static String SIGN = "SIGN";
	// 定义用户头像地址
	public static String PORTRAIT = "PORTRAIT";
	// 上课频率
	public static String FREQUENCE = "FREQUENCE";
	// 课程数量
	public static String LESSONNUMBER = "lessonnumber";
	// 剩余课数
	public static String REMAINLESSONNUMBER = "remainlessonnumber";
	// 课程时长
	public static String LESSONMINUTE = "lessonminute";
	// 地带名称ID
	public static String ADDRESS = "ADDRESS";
	// 地点名称
	public static String ADDRESSNAME = "ADDRESSNAME";
	// 分类名称ID
	public static String CATEGORYID = "CATEGORYID";
	// 分类名称
	public static String CATEGORYNAME = "categoryname";
	// 开始时间(以小时为主)
	public static String STARTHOUR = "starthour";
	// 结束时间(以小时为主)
	public static String ENDHOUR = "endhour";
	// 结束时间(以日期为主)
	public static String ENDDATE = "enddate";

	// 开始时间(以日期为主)
	public static String STARTDATE = "startdate";
	// 课程名称
	public static String COURSENAME = "coursename";
	// 总价格
	public static String TOTALPRICE = "totalPrice";
	// 总招生人数
	public static String TOTALRECRUITNUM = "totalRecruitNum";
	// 剩余报名人数
	public static String REMAINSIGNUPNUM = "remainSignupNum";
	// 准备材料
	public static String PREPAREMATERIAL = "prepareMaterial";
	// 课程介绍
	public static String COURSEINTRO = "courseIntro";
	// 所属机构名称
	public static String AGENCYNAME = "agencyName";
	// 所属教学地点
	public static String AGENCYADDRESS = "agencyAddress";
	// 适合年龄（适合年龄段）
	public static String ADAPTERAGE = "adapterage";
	// 课程ID
	public static String COURSEID = "courseid";
	// 最小年龄
	public static String MINAGE = "minage";
	// 最大年龄
	public static String MAXAGE = "maxage";
	// 纬度
	public static String LATITUDE = "latitude";
	// 经度
	public static String LONGITUDE = "longitude";
	/**
	 * Built when the class loads from the external storage root plus "/teacher"; onCreate creates
	 * this directory.
	 */
	public static final String SD_SAVEDIR = Environment.getExternalStorageDirectory() + "/teacher";
	public static String ImagePath = "";
	public static String currentUserNick = "";
	/**
	 * Created at class load, before onCreate runs; onCreate later calls its onInit, and the
	 * contact, id, password and logout methods below all delegate to it.
	 */
	public static DemoHXSDKHelper hxSDKHelper = new DemoHXSDKHelper();
	private static LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Private preferences file named by SHARENAME, opened once in onCreate and handed out by
	 * getSharedPreferences.
	 */
	private static SharedPreferences mSharePreference;
	public static RequestQueue mRequestQueue;
	/**
	 * Set in onCreate; showPormpt calls through it, so a prompt requested before onCreate throws
	 * NullPointerException.
	 */
	private static ShowToast toast;
	// 加载的dialog
	public static Dialog loadingDialog = null;
	// 进度条的dialog
	public static Dialog progressDialog = null;

	/**
	 * 初始化APP
	 * 
	 * @return App
	 */
	public static BaseApplication getInstance() {
		// Returns the object stored by onCreate; only while that field is still null does it
		// construct a new one here, and that one has not gone through onCreate.
		if (instance == null) {
			synchronized (BaseApplication.class) {
				instance = new BaseApplication();
			}
		}
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mSharePreference = this.getSharedPreferences(SHARENAME,
				Context.MODE_PRIVATE);
		mContext = this;
		// Stored here so getInstance returns the running application rather than building its own.
		instance = this;
		// 初始化队列
		mRequestQueue = Volley.newRequestQueue(getApplicationContext());
		toast = new ShowToast(this);
		// 创建加图片保存的地址
		File file = new File(SD_SAVEDIR);
		// mkdir creates only the last path segment and its boolean result is ignored, so an
		// existing directory leaves startup unaffected.
		file.mkdir();
		courseInfoList = new ArrayList<TimeCourseInfo>();

		// Runs after mContext is assigned because the helper is given that context.
		hxSDKHelper.onInit(mContext);
		// The shared ImageLoader is set up here. NORM_PRIORITY - 2 gives its threads priority 3,
		// below the default of 5, and LIFO loads the most recently requested image first. The
		// memory cache gets 30% of available app memory and keeps one size per image. Disk cache
		// files are named by MD5 hash.
		initImageLoader(this);

		// 关闭日志
		JPushInterface.setDebugMode(false); 	
		// Debug logging is switched off on the line above before the push service starts.
		JPushInterface.init(this);     		
		// Starts crash reporting with the given app id; the final false turns its debug mode off.
		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
	}

	public static RequestQueue getRequestQueue() {
		return mRequestQueue;
	}

	public void cancelProgressDialog() {
		// Clearing the field after cancel makes a second call a no-op and leaves room for the next
		// dialog to be stored.
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}
	}

	public void cancelLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.cancel();
			loadingDialog = null;
		}
	}

	/**
	 * 获取layoutInflater对象
	 * 
	 * @return
	 */
	public static LayoutInflater getLayoutInflater() {
		return mInflater;
	}
	
	/**
	 * 返回当前上下文对象
	 * 
	 * @return
	 */
	public Context getContext() {
		return mContext;
	}

	/**
	 * 获取共享参数
	 * 
	 * @return
	 */
	public static SharedPreferences getSharedPreferences() {
		return mSharePreference;
	}

	/**
	 * 提示信息
	 * @param content
	 */
	public static void showPormpt(String content) {
		// Reuses the single ShowToast made in onCreate and only changes its text.
		toast.setText(content);
	}
	
	public void handleError(String errorCode) {
		// Non-numeric text makes parseInt throw NumberFormatException before any prompt, and codes
		// without a case show nothing. Example: "-12" parses to -12 and shows the
		// already-registered message; -9 and -99 share the same message.
		int code = Integer.parseInt(errorCode);
		switch (code) {
		case -8:
			showPormpt("验证码发送失败");
			break;
		case -9:
			showPormpt("服务器未知错误");
			break;
		case -99:
			showPormpt("服务器未知错误");
			break;
		case -13:
			showPormpt("此手机号对应的教师不存在");
			break;
		case -3:
			showPormpt("SIGN 错误");
			break;
		case -12:
			showPormpt("此手机号已注册");
			break;
		case -23:
			showPormpt("课程已经有人报名，无法删除");
			break;
		default:
			break;
		}
	}
	/**
	 * 添加课程时间信息
	 * @param courseInfo
	 */
	public static void addCourseInfo(TimeCourseInfo courseInfo) {
		// A null entry, or a call made before onCreate has created the list, is ignored.
		if(courseInfo == null || courseInfoList == null) {
			return;
		}
		// 保证一个位置至多只有一个课程时间和地点
		int len = courseInfoList.size();
		// Example: positions [0, 1, 2] plus a new entry at 1 removes the old 1 and appends, giving
		// [0, 2, 1], so a replaced entry moves to the end. The break is required because remove
		// shifts later items and len is then stale.
		for(int i = 0;i < len;i ++) {
			if(courseInfoList.get(i).getPosition() == courseInfo.getPosition()) {
				courseInfoList.remove(i);
				break;
			}
		}
		// 插入一条新的数据
		courseInfoList.add(courseInfo);
	}
	public static List<TimeCourseInfo> getCouresInfoList(){
		return courseInfoList;
	}
	
	public static void clearTimeInfoData() {
		if(courseInfoList != null) {
			// Empties the same list object, so references already obtained from getCouresInfoList
			// see it empty too.
			courseInfoList.clear();
		}
	}
	/**
	 * 获取当前年份
	 */
	public int getCurrentYear() {
		int year = 0;
		// Reads the year in the device's default time zone at the moment of the call.
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		return year;
	}
	
	/**
	 * 获取内存中好友user list
	 * 
	 * @return
	 */
	public Map<String, User> getContactList() {
		return hxSDKHelper.getContactList();
	}
	
	/**
	 * 设置好友user list到内存中
	 * 
	 * @param contactList
	 */
	public void setContactList(Map<String, User> contactList) {
		hxSDKHelper.setContactList(contactList);
	}

	/**
	 * 获取当前登陆用户名
	 *
	 * @return
	 */
	public String getUserName() {
		// The login name is the id held by hxSDKHelper.
		return hxSDKHelper.getHXId();
	}
	
	/**
	 * 获取密码
	 *
	 * @return
	 */
	public String getPassword() {
		return hxSDKHelper.getPassword();
	}
	
	/**
	 * 设置用户名
	 *
	 * @param username
	 */
	public void setUserName(String username) {
		hxSDKHelper.setHXId(username);
	}

	/**
	 * 设置密码
	 *
	 * @param pwd
	 */
	public void setPassword(String pwd) {
		hxSDKHelper.setPassword(pwd);
	}
	/**
	 * 退出登录
	 */
	public void logout(final EMCallBack emCallBack) {
		// The callback is passed to the helper unchanged, so completion is reported through it.
		hxSDKHelper.logout(emCallBack);
	}


	/**
	 * 初始化图片加载工具
	 *
	 */
	public static void initImageLoader(Context context) {
		// This configuration tuning is custom. You can tune every option, you
		// may tune some of them,
		// or you can create default configuration by
		// ImageLoaderConfiguration.createDefault(this);
		// method.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.memoryCacheSizePercentage(30)
				.writeDebugLogs()
				.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

	/**
	 * 自定义加载对话框
	 * @param context
	 * @param msg   提示信息
	 * @return
	 */
	public static Dialog customDialog(Context context,String msg) {
		// Inflated with no parent, so the layout params used are the ones given to setContentView
		// below.
		View v = LayoutInflater.from(context).inflate(R.layout.layout_progress_dialog, null);// 得到加载view
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
		// 动画图片
		ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
		// 加载动画
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
				context, R.anim.progress_anim);
		// 使用ImageView显示动画
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);
		tipTextView.setText(msg);// 设置加载信息
		// This local hides the static loadingDialog field, so the dialog is only returned and not
		// shown. A caller must assign it to loadingDialog for cancelLoadingDialog to close it.
		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog); // 创建自定义样式dialog
		loadingDialog.setCancelable(true);// 可以用“返回键”取消
		// Only the dialog_view child becomes the content, stretched to fill the dialog in both
		// directions.
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
		return loadingDialog;

	}
}
