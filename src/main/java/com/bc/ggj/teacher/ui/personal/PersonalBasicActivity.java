/*
 * Basic profile page shown inside a parent activity. It works on a Teacher cached in
 * CustomSharedPref under teacherBean. initInfo fills the fields from a given bean. Every edit
 * calls modify, which starts a ModifyInfoTask with a field number, the value and the teacher id,
 * then updates the in-memory Teacher and saves it back to the cache. Sign and category edits are
 * started from the parent, so their results reach the parent first. The parent must pass them to
 * handleActivityResult, which it can reach through the static instance.
 */
package com.bc.ggj.teacher.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.model.Teacher;
import com.bc.ggj.teacher.network.ModifyInfoTask;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.bc.ggj.teacher.util.CustomSharedPref;
import com.bc.ggj.teacher.util.StringUtil;
import com.bc.ggj.teacher.util.ToastUtil;
import com.easemob.util.NetUtils;

/**
 * 个人资料-基本资料（PersonalCenterActivity、PerfectInfoActivity的页面"A"）
 */
public class PersonalBasicActivity extends BaseActivity implements OnClickListener {

	/**
	 * Set in onCreate and never cleared; refers to the most recently created page.
	 */
	public static PersonalBasicActivity instance = null;
	/** 个性签名（EditDetailActivity 的 style 3） */
	public static final int SIGN = 3;
	/** 授课类别 */
	public static final int CATEGORY = 4;

	private EditText et_nickname, et_realname, et_teach_year;
	private TextView tv_gender, tv_sign, tv_category, tv_basicSave;
	private RelativeLayout rl_gender, rl_sign, rl_category;
	private PopupWindow pWindow;
	private Teacher teacher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_basic_activity);
		instance = this;
		// This cached copy is what every edit below changes and saves; initInfo later replaces it
		// with the bean it is given.
		teacher = (Teacher) CustomSharedPref.getObj(mContext, "teacherBean");
		initView();
	}

	private void initView() {
		et_nickname = (EditText) findViewById(R.id.et_nickname);
		et_realname = (EditText) findViewById(R.id.et_realname);
		et_teach_year = (EditText) findViewById(R.id.et_teach_year);
		tv_gender = (TextView) findViewById(R.id.tv_gender);
		tv_sign = (TextView) findViewById(R.id.tv_sign);
		tv_category = (TextView) findViewById(R.id.tv_category);
		tv_basicSave = (TextView) findViewById(R.id.tv_basicSave);
		rl_gender = (RelativeLayout) findViewById(R.id.rl_gender);
		rl_sign = (RelativeLayout) findViewById(R.id.rl_sign);
		rl_category = (RelativeLayout) findViewById(R.id.rl_category);
		rl_gender.setOnClickListener(this);
		rl_sign.setOnClickListener(this);
		rl_category.setOnClickListener(this);
		tv_basicSave.setOnClickListener(this);
	}

	/**
	 * 载入数据
	 */
	public void initInfo(Teacher teacherBean) {
		teacher = teacherBean;
		et_nickname.setText(teacherBean.getNickName());
		et_realname.setText(teacherBean.getTeacherName());
		// teachYear is boxed; null shows an empty field rather than the text null.
		et_teach_year.setText(teacherBean.getTeachYear() == null ? "" : teacherBean.getTeachYear() + "");
		if (teacherBean.getGender() == null) {
			tv_gender.setHint("请选择");
		} else {
			// Code 2 shows as female and every other non-null code as male, matching the 1 and 2
			// written by showGender.
			tv_gender.setText(teacherBean.getGender().intValue() == 2 ? "女" : "男");
		}
		if (StringUtil.isEmpty(teacherBean.getSelfIntro())) {
			tv_sign.setHint("请点击填写");
		} else {
			tv_sign.setText(teacherBean.getSelfIntro());
		}
		if (StringUtil.isEmpty(teacherBean.getCategoryNames())) {
			tv_category.setHint("请点击设置");
		} else {
			tv_category.setText(teacherBean.getCategoryNames());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_gender:
			showGender(v);
			break;
		case R.id.rl_sign:
			Intent sign = new Intent(this, EditDetailActivity.class);
			sign.putExtra("from", "center");
			sign.putExtra("style", SIGN);
			sign.putExtra("content", tv_sign.getText().toString());
			// Started from the parent because this page runs inside it, so the result goes to the
			// parent's onActivityResult, not to this activity.
			getParent().startActivityForResult(sign, SIGN);
			break;
		case R.id.rl_category:
			getParent().startActivityForResult(new Intent(this, TeacherCategoryActivity.class), CATEGORY);
			break;
		case R.id.tv_basicSave:
			String nickName = et_nickname.getText().toString().trim();
			if (StringUtil.isEmpty(nickName)) {
				BaseApplication.showPormpt("请输入昵称");
			} else if (NetUtils.hasNetwork(mContext)) {
				modify("1", nickName);
				teacher.setNickName(nickName);
				String realName = et_realname.getText().toString().trim();
				if (!StringUtil.isEmpty(realName)) {
					modify("3", realName);
					teacher.setTeacherName(realName);
				}
				String teachYear = et_teach_year.getText().toString().trim();
				if (!StringUtil.isEmpty(teachYear)) {
					modify("7", teachYear);
					teacher.setTeachYear(Integer.valueOf(teachYear));
				}
				// The cache is written and success is shown right away; the ModifyInfoTask
				// requests run in the background and their outcome is not awaited here.
				CustomSharedPref.saveObj(mContext, "teacherBean", teacher);
				BaseApplication.showPormpt("保存成功");
			} else {
				ToastUtil.showShort(mContext, "网络不给力，请稍后重试");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 修改一项基本资料（ModifyInfoTask 的字段编号）
	 */
	private void modify(String field, String value) {
		// Arguments go to the task as strings in the order field number, value, teacher id.
		new ModifyInfoTask().execute(new String[] { field, value, teacher.getTeacherId() + "" });
	}

	private void showGender(View temp) {
		View view = LayoutInflater.from(this).inflate(R.layout.gender_selector, null);
		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The female option maps to 2 and any other clicked view to 1.
				short gender = (short) (v.getId() == R.id.gender_female ? 2 : 1);
				tv_gender.setText(gender == 2 ? "女" : "男");
				modify("2", gender + "");
				teacher.setGender(gender);
				CustomSharedPref.saveObj(mContext, "teacherBean", teacher);
				pWindow.dismiss();
			}
		};
		view.findViewById(R.id.gender_male).setOnClickListener(listener);
		view.findViewById(R.id.gender_female).setOnClickListener(listener);
		// Full-screen focusable popup centred over the clicked row; each option applies the
		// choice, uploads it as field 2, saves the cache and dismisses the popup.
		pWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		pWindow.setFocusable(true);
		pWindow.showAtLocation(temp, Gravity.CENTER, 0, 0);
	}

	/**
	 * 供嵌套调用
	 */
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Without data there is nothing to apply, whatever the result code.
		if (data == null) {
			return;
		}
		String content = data.getStringExtra("content");
		switch (requestCode) {
		// The signature is applied without checking resultCode: any result carrying data updates
		// the label, uploads it as field 9 and saves the cache.
		case SIGN:
			tv_sign.setText(content);
			modify("9", content);
			teacher.setSelfIntro(content);
			CustomSharedPref.saveObj(mContext, "teacherBean", teacher);
			break;
		case CATEGORY:
			if (resultCode == RESULT_OK) {
				tv_category.setText(content);
				// Only the label is set here; the teacher is re-read from the cache so later saves
				// carry whatever the category screen stored there.
				teacher = (Teacher) CustomSharedPref.getObj(mContext, "teacherBean");
			}
			break;
		default:
			break;
		}
	}
}
