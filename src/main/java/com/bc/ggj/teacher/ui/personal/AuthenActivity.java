/*
 * Shows the teacher's four certification states (real name, teacher, degree, professional) and
 * opens the matching certification screen for each one. Every onResume requests all states for the
 * teacher id stored under "teacherBean". The response is parsed into a Teacher, and initIcon
 * updates the icons, labels and cached state fields. onClick reads those cached fields to pass the
 * current state to AuthenRealName or AuthenOther, so each state passed is 0 until the first
 * response arrives. A loading view is shown at setup and hidden only on a successful response.
 */
package com.bc.ggj.teacher.ui.personal;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.base.URLConfig;
import com.bc.ggj.teacher.model.Teacher;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.bc.ggj.teacher.util.CustomSharedPref;
import com.bc.ggj.teacher.volley.VolleyInterface;
import com.bc.ggj.teacher.volley.VolleyRequest;
import com.google.gson.Gson;

@SuppressLint("InflateParams")
public class AuthenActivity extends BaseActivity implements View.OnClickListener {

	LayoutInflater inflater;

	RelativeLayout rl_realName;// 实名认证
	RelativeLayout rl_teacher;// 教师认证
	RelativeLayout rl_degree;// 学历认证
	RelativeLayout rl_professional;// 专业能力认证

	ImageView iv_1, iv_2, iv_3, iv_4;
	TextView tv_authenState1, tv_authenState2, tv_authenState3, tv_authenState4;
	ImageView iv_authenIcon1, iv_authenIcon2, iv_authenIcon3, iv_authenIcon4;

	/**
	 * Last states received from the server, using the codes listed on initstate; they start at 0
	 * and are what onClick forwards as "AuthState".
	 */
	int identifyAuthState = 0;
	int teacherAuthState = 0;
	int degreeAuthState = 0;
	int professionalAuthState = 0;

	View loadingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.authen_activity);
		// The inflater is set before initView because initActionBar inflates the custom bar with
		// it.
		inflater = BaseApplication.getLayoutInflater();
		initView();
	}

	private void initView() {
		// The action bar is set up before the rows are bound; the top bar text views are used only
		// after initTopBar has run.
		initActionBar();
		iv_1 = (ImageView) findViewById(R.id.iv_1);
		iv_2 = (ImageView) findViewById(R.id.iv_2);
		iv_3 = (ImageView) findViewById(R.id.iv_3);
		iv_4 = (ImageView) findViewById(R.id.iv_4);

		iv_authenIcon1 = (ImageView) findViewById(R.id.iv_authenIcon1);
		iv_authenIcon2 = (ImageView) findViewById(R.id.iv_authenIcon2);
		iv_authenIcon3 = (ImageView) findViewById(R.id.iv_authenIcon3);
		iv_authenIcon4 = (ImageView) findViewById(R.id.iv_authenIcon4);
		tv_authenState1 = (TextView) findViewById(R.id.tv_authenState1);
		tv_authenState2 = (TextView) findViewById(R.id.tv_authenState2);
		tv_authenState3 = (TextView) findViewById(R.id.tv_authenState3);
		tv_authenState4 = (TextView) findViewById(R.id.tv_authenState4);

		rl_realName = (RelativeLayout) findViewById(R.id.rl_realName);
		rl_teacher = (RelativeLayout) findViewById(R.id.rl_teacher);
		rl_degree = (RelativeLayout) findViewById(R.id.rl_degree);
		rl_professional = (RelativeLayout) findViewById(R.id.rl_professional);

		rl_realName.setOnClickListener(this);
		rl_teacher.setOnClickListener(this);
		rl_degree.setOnClickListener(this);
		rl_professional.setOnClickListener(this);

		loadingView = (View) findViewById(R.id.loading_view);
		// It stays visible until a successful response hides it; on a network error it is left
		// showing.
		loadingView.setVisibility(View.VISIBLE);
	}

	@SuppressLint("InflateParams")
	@SuppressWarnings("deprecation")
	private void initActionBar() {
		View actionBar = inflater.inflate(R.layout.actionbar_base, null);
		setCustomActionBar(actionBar);
		initTopBar();
		centerTV.setText("认证设置");
		rightTV.setVisibility(View.GONE);
		leftTV.setOnClickListener(this);

	}

	/*
	 * 获取所有认证的状态
	 */
	private void getAuthState() {
		String address = URLConfig.BASEADDRESS
				+ "/teacher/getAllAuthStateOfTeacher/%s";
		Teacher teacher = (Teacher) CustomSharedPref.getObj(this, "teacherBean");
		// The %s in the path is filled with the teacher id, e.g. id 42 gives
		// ".../getAllAuthStateOfTeacher/42".
		VolleyRequest.RequestGet(mContext,
				String.format(address, teacher.getTeacherId()),
				"getAllAuthStateOfTeacher", new VolleyInterface(mContext,
						VolleyInterface.mListener,
						VolleyInterface.mErrorListener) {

					@Override
					public void onMySuccess(String result) {
						loadingView.setVisibility(View.GONE);
						// The response is parsed straight into a Teacher, and only its four auth
						// state getters are read afterwards.
						Teacher temp = new Gson().fromJson(result,
								Teacher.class);
						initIcon(temp);
					}

					@Override
					public void onMyError(VolleyError error) {
						BaseApplication.showPormpt("网络连接失败，请检查网络");
					}
				});
	}

	/*
	 * 初始化图标
	 */
	protected void initIcon(Teacher temp) {

		// Only state 2 gets the "true" icon; states 0, 1 and 3 all show the "false" one.
		if (temp.getIdentifyAuthState() == 2) {
			iv_1.setImageResource(R.drawable.icon_1_true);
		} else {
			iv_1.setImageResource(R.drawable.icon_1_false);
		}

		if (temp.getTeacherAuthState() == 2) {
			iv_2.setImageResource(R.drawable.icon_2_true);
		} else {
			iv_2.setImageResource(R.drawable.icon_2_false);
		}

		if (temp.getDegreeAuthState() == 2) {
			iv_3.setImageResource(R.drawable.icon_3_true);
		} else {
			iv_3.setImageResource(R.drawable.icon_3_false);
		}

		if (temp.getProfessionalAuthState() == 2) {
			iv_4.setImageResource(R.drawable.icon_4_true);
		} else {
			iv_4.setImageResource(R.drawable.icon_4_false);
		}

		// Cached so onClick can forward each state without another request.
		identifyAuthState = temp.getIdentifyAuthState();
		teacherAuthState = temp.getTeacherAuthState();
		degreeAuthState = temp.getDegreeAuthState();
		professionalAuthState = temp.getProfessionalAuthState();

		// Each row's label and small status icon are driven by the same state code as its large
		// icon above.
		initstate(temp.getIdentifyAuthState(), tv_authenState1,
				iv_authenIcon1);
		initstate(temp.getTeacherAuthState(), tv_authenState2,
				iv_authenIcon2);
		initstate(temp.getDegreeAuthState(), tv_authenState3,
				iv_authenIcon3);
		initstate(temp.getProfessionalAuthState(), tv_authenState4,
				iv_authenIcon4);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.rl_realName:// 实名认证
			Intent realname = new Intent(AuthenActivity.this,
					AuthenRealName.class);
			// AuthenRealName receives only the state; AuthenOther also receives "AuthTag" 2, 3 or
			// 4, one value for each of the teacher, degree and professional rows.
			realname.putExtra("AuthState", identifyAuthState);
			startActivity(realname);
			break;
		case R.id.rl_degree:// 学历认证
			Intent degree = new Intent(AuthenActivity.this, AuthenOther.class);
			degree.putExtra("AuthTag", 3);
			degree.putExtra("AuthState", degreeAuthState);
			startActivity(degree);
			break;
		case R.id.rl_professional:// 专业能力认证
			Intent professional = new Intent(AuthenActivity.this,
					AuthenOther.class);
			professional.putExtra("AuthTag", 4);
			professional.putExtra("AuthState", professionalAuthState);
			startActivity(professional);
			break;
		case R.id.rl_teacher:// 教师认证
			Intent teacher = new Intent(AuthenActivity.this, AuthenOther.class);
			teacher.putExtra("AuthTag", 2);
			teacher.putExtra("AuthState", teacherAuthState);
			startActivity(teacher);
			break;
		default:
			break;
		}

	}

	/**
	 * 初始化认证状态 tag 0 未完成 1 审核中 2 已认证 3未通过
	 * 
	 * */
	private void initstate(int tag, TextView state, ImageView StateIcon) {
		// Example: tag 1 shows "审核中" in orange with the authen_doing icon visible, and tag 0 hides
		// the icon. Values outside 0 to 3 leave both views unchanged.
		switch (tag) {
		case 0:
			state.setText("未完成");
			state.setTextColor(Color.parseColor("#cdcdd2"));
			StateIcon.setVisibility(View.GONE);
			break;
		case 1:
			state.setText("审核中");
			state.setTextColor(Color.parseColor("#ff7f00"));
			StateIcon.setVisibility(View.VISIBLE);
			StateIcon.setImageResource(R.drawable.authen_doing);
			break;
		case 2:
			state.setText("已认证");
			state.setTextColor(Color.parseColor("#51bf70"));
			StateIcon.setVisibility(View.VISIBLE);
			StateIcon.setImageResource(R.drawable.authen_pass);
			break;
		case 3:
			state.setText("未通过");
			state.setTextColor(Color.parseColor("#f75e5f"));
			StateIcon.setVisibility(View.VISIBLE);
			StateIcon.setImageResource(R.drawable.authen_unpass);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetching here rather than in onCreate refreshes the states each time the screen returns
		// to the foreground, such as after a certification screen closes.
		getAuthState();
	}

	@Override
	protected void onDestroy() {
		// Adds nothing beyond the superclass teardown.
		super.onDestroy();
	}
}
