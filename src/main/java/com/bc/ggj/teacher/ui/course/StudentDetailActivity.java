/*
 * Shows one student's details and lets the teacher chat with or phone the parent. onCreate builds
 * the views, reads the student id and starts GetDetailTask. That task fetches and parses the
 * student off the main thread, then passes the result to initContent on the main thread.
 * initContent fills the fields, loads the portrait and starts doGetParent. The Volley callback of
 * doGetParent stores the parent's IM name, nickname and portrait, which the chat click later
 * reads. Those three fields are filled asynchronously, so onClick checks parentHx before using
 * them.
 */
package com.bc.ggj.teacher.ui.course;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.base.URLConfig;
import com.bc.ggj.teacher.chat.chatui.activity.ChatActivity;
import com.bc.ggj.teacher.model.Parent;
import com.bc.ggj.teacher.model.Student;
import com.bc.ggj.teacher.network.base.GGLAPI;
import com.bc.ggj.teacher.network.base.ParseData;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.bc.ggj.teacher.volley.VolleyInterface;
import com.bc.ggj.teacher.volley.VolleyRequest;
import com.bc.ggj.teacher.widget.ImageViewAwareR;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class StudentDetailActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	Resources res;
	private View actionbarview;
	private TextView title, right;
	private LayoutInflater inflater;
	private View loadingView;
	private TextView age, sex, contactName, contactStyle, studentName;
	private ImageView portrait;
	private View chatView, dailView;
	/**
	 * Set from the intent in onCreate and read by GetDetailTask in the background. It is -1 when
	 * no "studentid" extra was passed.
	 */
	int studentId = 0;
	private int parentId;
	private String parentHx, parentNickname, parentPor;
	/**
	 * doGetParent fills the %s with parentId.
	 */
	String urlString = URLConfig.BASEADDRESS + "/parent/getParent/%s";
	private DisplayImageOptions displayImageOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.student_detail_activity_layout);
		initData();
		initActionBar();
		initView();
		// Must be read before the task starts, because doInBackground builds its request from this
		// value.
		studentId = getIntent().getIntExtra("studentid", -1);
		new GetDetailTask().execute();
	}

	private void initData() {
		res = getResources();
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@SuppressLint("InflateParams")
	private void initActionBar() {
		actionbarview = inflater.inflate(R.layout.actionbar_base, null);
		getActionBar().setCustomView(actionbarview,
				new ActionBar.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT));
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		title = (TextView) actionbarview.findViewById(R.id.title);
		title.setText("学生详情");
		right = (TextView) actionbarview.findViewById(R.id.illustrate);
		right.setVisibility(View.INVISIBLE);
	}

	private void initView() {
		loadingView = findViewById(R.id.loading_view);
		age = (TextView) findViewById(R.id.student_age_content);
		sex = (TextView) findViewById(R.id.student_sex_content);
		contactName = (TextView) findViewById(R.id.student_contact_content);
		contactStyle = (TextView) findViewById(R.id.contact_style_content);
		chatView = findViewById(R.id.chat_contact_info);
		chatView.setOnClickListener(this);
		dailView = findViewById(R.id.telephone_contact_info);
		dailView.setOnClickListener(this);
		studentName = (TextView) findViewById(R.id.student_name);
		portrait = (ImageView) findViewById(R.id.student_portrait);
	}

	/**
	 * Called from onPostExecute, so it runs on the main thread and may touch views.
	 */
	public void initContent(Student temp) {
		parentId = temp.getParentId();
		// The parent request is asynchronous, so the portrait assignment on the next line runs
		// first. The callback's portrait replaces it later, if the request succeeds.
		doGetParent();
		parentPor=temp.getParentPortrait();
		int year = temp.getBirthYear();
		int now = BaseApplication.getInstance().getCurrentYear();
		// Whole-year difference that ignores the birth month: a birth year Y and a current year
		// Y+7 give 7.
		int ageInt = now - year;
		age.setText(String.valueOf(ageInt) + "周岁");
		// Gender 1 shows 男. Any other value shows 女.
		if (temp.getGender() == 1)
			sex.setText("男");
		else
			sex.setText("女");
		contactName.setText(temp.getContactName());
		contactStyle.setText(temp.getContactPhone());
		studentName.setText(temp.getStudentName());
		// The round image shows the parent portrait carried in the student record, not the one
		// fetched by doGetParent.
		displayPortrait(temp.getParentPortrait());
	}

	private void doGetParent() {
		VolleyRequest
				.RequestGet(mContext, String.format(urlString, parentId),
						"getParent", new VolleyInterface(mContext,
								VolleyInterface.mListener,
								VolleyInterface.mErrorListener) {
							@Override
							public void onMySuccess(String result) {
								// Each successful response overwrites all three parent fields that
								// the chat intent reads.
								Parent temp = new Gson().fromJson(result,
										Parent.class);
								parentHx = temp.getImUserName();
								parentNickname = temp.getNickName();
								parentPor = temp.getPortrait();
							}

							@Override
							public void onMyError(VolleyError error) {

							}
						});
	}

	/**
	 * Non-static inner task that reads studentId and writes the outer views through initContent.
	 */
	public class GetDetailTask extends AsyncTask<Void, Void, Void> {
		private Student temp;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The loading view is shown before the request and hidden in onPostExecute whether or
			// not a student was parsed.
			loadingView.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Blocking call, made here off the main thread. A null response leaves temp null, so
			// onPostExecute skips initContent and the fields keep their layout defaults.
			String result = GGLAPI.getInstance().getStudent(
					studentId + "");
			if (result != null) {
				Log.e("wk", result);
				temp = ParseData.parseStudentDetail(result);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			loadingView.setVisibility(View.GONE);
			if (temp != null)
				initContent(temp);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chat_contact_info:
			// These values come from the parent request. A click made before that request returns,
			// or after it failed, requests the parent again instead of opening the chat.
			if (parentHx == null) {
				doGetParent();
				break;
			}
			Intent intent = new Intent(this, ChatActivity.class);
			intent.putExtra("userId", parentHx);
			intent.putExtra("receiverName", parentNickname);
			intent.putExtra("receiverPortrait", parentPor);
			intent.putExtra("chatType", 1);
			startActivity(intent);
			break;
		case R.id.telephone_contact_info:
			// Dials whatever text the phone field holds. After initContent that is the contact
			// phone. Before the data arrives, it is the layout's own text.
			dial(contactStyle.getText().toString());
			break;
		default:
			break;
		}
	}

	// Dials through the hidden ITelephony interface obtained via reflection.
	private void dial(String number) {
		// Looks up TelephonyManager's non-public getITelephony and makes it callable. If the
		// lookup throws, the exception is printed, the method stays null, and dial returns without
		// doing anything.
		Class<TelephonyManager> c = TelephonyManager.class;
		Method getITelephonyMethod = null;
		try {
			getITelephonyMethod = c.getDeclaredMethod("getITelephony",
					(Class[]) null);
			getITelephonyMethod.setAccessible(true);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		if (getITelephonyMethod == null)
			return;
		try {
			TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			Object iTelephony = null;
			iTelephony = (Object) getITelephonyMethod.invoke(tManager,
					(Object[]) null);
			// Looks up dial(String) on the runtime class of the returned object and invokes it
			// with the number. Each listed reflection exception is printed and swallowed, so a
			// failed call gives the user no feedback.
			Method dial = iTelephony.getClass().getDeclaredMethod("dial",
					String.class);
			dial.invoke(iTelephony, number);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

	}

	@SuppressWarnings("deprecation")
	private void displayPortrait(String url_Portrait) {
		// The corner radius comes from the image_round dimension, in pixels.
		int bigRoundpx = getResources().getDimensionPixelSize(
				R.dimen.image_round);
		// Options are rebuilt on each call. They cache the image on disk, respect the EXIF
		// orientation and round the corners.
		displayImageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.porfile_face_default)
				.considerExifParams(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(bigRoundpx)).build();
		// The portrait path is appended to the picture base address. With a null path, the bare
		// base address is requested.
		String url2 = URLConfig.baseUrl_pic_oss;
		if (url_Portrait != null)
			url2 = url2 + url_Portrait;
		Log.e("url", url2);
		ImageLoader.getInstance().displayImage(url2,
				new ImageViewAwareR(portrait), displayImageOptions);

	}
}
