/*
 * Builds a full-width, full-height filter popup where the user picks a sex code and a type code
 * from two button groups and sees the category name chosen earlier. The constructor stores the
 * incoming codes, inflates the layout, wires the buttons to onClick, then calls setsTyle to paint
 * the stored choices. Each click goes to setSex or setRadiusKm, which record the new code and
 * recolour their group. updateType replaces the category and repaints everything, and the Handler
 * dims or clears the backdrop view.
 */
package com.bc.ggj.teacher.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bc.ggj.teacher.R;

public class TeacherSearchPopup extends PopupWindow implements
		View.OnClickListener {
	private Activity context;
	LayoutInflater inflater;
	LinearLayout view;
	RelativeLayout csp_ctype_layout;
	TextView csp_ctype_text;// 显示之前选中的类型
	Button csp_sex_all;
	Button csp_sex_man;
	Button csp_sex_women;

	Button csp_type_other;
	Button csp_type_student;
	Button csp_type_teacher;
	Button csp_type_all;
	private TextView tv_sure;

	String tsex; // 性别
	/**
	 * Holds the type-button code set by setRadiusKm; the constructor argument is its first value,
	 * and anything other than 0 to 3 leaves every type button in its current style.
	 */
	String radiusKm;
	String cname; // 类型
	String courseCategoryId; // typeid

	/**
	 * Each constructor call overwrites this, so it refers to the most recently created popup, even
	 * after that popup has been dismissed.
	 */
	public static TeacherSearchPopup instance = null;

	int screenwidth;
	private View pop_view;
	private static final int CHANGE = 1;
	private static final int RETURN = 2;
	/**
	 * A message with what CHANGE tints pop_view black at alpha 0x50 (80 of 255, about 31% opaque).
	 * RETURN sets alpha 0, which makes the view fully transparent. Other what values are ignored.
	 */
	public Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CHANGE:
				pop_view.setBackgroundColor(Color.parseColor("#50000000"));
				break;
			case RETURN:
				pop_view.setBackgroundColor(Color.parseColor("#00000000"));
				break;
			}

		};
	};

	/**
	 * 
	 * @param context
	 * @param tsex
	 *            性别
	 * @param radiusKm
	 * @param cname
	 *            类型text
	 * @param courseCategoryId
	 *            类型id
	 */
	public TeacherSearchPopup(Activity context, String tsex, String radiusKm,
			String cname, String courseCategoryId) {
		super(context);
		instance = this;
		this.context = context;
		this.tsex = tsex;
		this.radiusKm = radiusKm;
		this.cname = cname;
		this.courseCategoryId = courseCategoryId;

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// This is the default display's width in pixels, passed to setWidth below so the popup
		// spans the whole screen.
		screenwidth = wm.getDefaultDisplay().getWidth();
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = (LinearLayout) inflater.inflate(R.layout.place_search_pop, null);
		// The views must be found and wired before setsTyle runs, because it recolours them.
		initmember(view);
		setsTyle(); // 处理数据显示
		setContentView(view);
		setFocusable(true);
		setWidth(screenwidth);
		// PopupWindow needs a background drawable here for the focusable popup to react to the
		// back key and to outside touches.
		setBackgroundDrawable(new BitmapDrawable());
		setHeight(WindowManager.LayoutParams.MATCH_PARENT);
	}

	private void initmember(LinearLayout view) {

		csp_ctype_layout = (RelativeLayout) view
				.findViewById(R.id.csp_ctype_layout);
		csp_ctype_text = (TextView) view.findViewById(R.id.csp_ctype_text);
		csp_sex_all = (Button) view.findViewById(R.id.csp_sex_all);
		csp_sex_man = (Button) view.findViewById(R.id.csp_sex_man);
		csp_sex_women = (Button) view.findViewById(R.id.csp_sex_women);
		csp_type_other = (Button) view.findViewById(R.id.csp_type_other);
		csp_type_student = (Button) view.findViewById(R.id.csp_type_student);
		csp_type_teacher = (Button) view.findViewById(R.id.csp_type_teacher);
		csp_type_all = (Button) view.findViewById(R.id.csp_type_all);
		tv_sure = (TextView) view.findViewById(R.id.tv_sure);
		tv_sure.setOnClickListener(this);

		// pop_view is both a dismiss target in onClick and the view that mHandler tints.
		pop_view = view.findViewById(R.id.pop_view);
		pop_view.setOnClickListener(this);
		csp_type_all.setOnClickListener(this);

		csp_sex_all.setOnClickListener(this);
		csp_sex_man.setOnClickListener(this);
		csp_sex_women.setOnClickListener(this);

		csp_type_teacher.setOnClickListener(this);
		csp_type_student.setOnClickListener(this);
		csp_type_other.setOnClickListener(this);

		csp_ctype_layout.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// The type buttons route through setRadiusKm with codes 0 to 3, which also stores the code
		// in the radiusKm field, as setSex does for tsex.
		switch (v.getId()) {
		case R.id.csp_type_all:// 全部
			setRadiusKm("0");
			break;
		case R.id.csp_type_teacher:// 老师
			setRadiusKm("1");
			break;
		case R.id.csp_type_student:// 学生
			setRadiusKm("2");
			break;
		case R.id.csp_type_other:// 其他
			setRadiusKm("3");
			break;

		case R.id.csp_sex_all:// 性别全部
			setSex("0");
			break;
		case R.id.csp_sex_man:// 男
			setSex("1");
			break;
		case R.id.csp_sex_women:// 女
			setSex("2");
			break;
		// Confirming only dismisses the popup. The chosen codes stay in the tsex and radiusKm
		// fields, and nothing is sent from here.
		case R.id.tv_sure:
			// 确定
			this.dismiss();
			break;
		case R.id.pop_view:
			this.dismiss();
			break;
		}

	}

	/**
	 * 设置选中样式
	 * 
	 * @param str
	 */
	private void setSex(String str) {

		// The code is stored before styling, so an unmatched code such as "5" is still kept while
		// all three buttons keep their previous look. str must be non-null because equals is
		// called on it. Example: "1" gives the male button orange text rgb(255,165,103) and the
		// xy_pop_c background, and the other two get grey rgb(153,153,153) with xy_pop_d.
		tsex = str;
		if (str.equals("0")) {
			csp_sex_all.setTextColor(Color.rgb(255, 165, 103));
			csp_sex_all.setBackgroundResource(R.drawable.xy_pop_c);
			csp_sex_man.setTextColor(Color.rgb(153, 153, 153));
			csp_sex_man.setBackgroundResource(R.drawable.xy_pop_d);
			csp_sex_women.setTextColor(Color.rgb(153, 153, 153));
			csp_sex_women.setBackgroundResource(R.drawable.xy_pop_d);
		} else if (str.equals("1")) {
			csp_sex_man.setTextColor(Color.rgb(255, 165, 103));
			csp_sex_man.setBackgroundResource(R.drawable.xy_pop_c);
			csp_sex_all.setTextColor(Color.rgb(153, 153, 153));
			csp_sex_all.setBackgroundResource(R.drawable.xy_pop_d);
			csp_sex_women.setTextColor(Color.rgb(153, 153, 153));
			csp_sex_women.setBackgroundResource(R.drawable.xy_pop_d);
		} else if (str.equals("2")) {
			csp_sex_women.setTextColor(Color.rgb(255, 165, 103));
			csp_sex_women.setBackgroundResource(R.drawable.xy_pop_c);
			csp_sex_all.setTextColor(Color.rgb(153, 153, 153));
			csp_sex_all.setBackgroundResource(R.drawable.xy_pop_d);
			csp_sex_man.setTextColor(Color.rgb(153, 153, 153));
			csp_sex_man.setBackgroundResource(R.drawable.xy_pop_d);
		}

	}

	private void setRadiusKm(String str) {

		// This follows the same contract as setSex: the code is stored first, str must be
		// non-null, and a code outside 0 to 3 leaves all four buttons unchanged.
		radiusKm = str;
		// This "0" check is a separate if from the chain below. The codes are exclusive, so at
		// most one branch runs.
		if (str.equals("0")) {// 全部
			csp_type_all.setTextColor(Color.rgb(255, 165, 103));
			csp_type_all.setBackgroundResource(R.drawable.xy_pop_c);
			csp_type_teacher.setTextColor(Color.rgb(153, 153, 153));
			csp_type_teacher.setBackgroundResource(R.drawable.xy_pop_d);
			csp_type_student.setTextColor(Color.rgb(153, 153, 153));
			csp_type_student.setBackgroundResource(R.drawable.xy_pop_d);
			csp_type_other.setTextColor(Color.rgb(153, 153, 153));
			csp_type_other.setBackgroundResource(R.drawable.xy_pop_d);

		}
		if (str.equals("1")) {// 老师
			csp_type_all.setTextColor(Color.rgb(153, 153, 153));
			csp_type_all.setBackgroundResource(R.drawable.xy_pop_d);
			csp_type_teacher.setTextColor(Color.rgb(255, 165, 103));
			csp_type_teacher.setBackgroundResource(R.drawable.xy_pop_c);
			csp_type_student.setTextColor(Color.rgb(153, 153, 153));
			csp_type_student.setBackgroundResource(R.drawable.xy_pop_d);
			csp_type_other.setTextColor(Color.rgb(153, 153, 153));
			csp_type_other.setBackgroundResource(R.drawable.xy_pop_d);
		} else if (str.equals("2")) {// 学生
			csp_type_all.setTextColor(Color.rgb(153, 153, 153));
			csp_type_all.setBackgroundResource(R.drawable.xy_pop_d);
			csp_type_student.setTextColor(Color.rgb(255, 165, 103));
			csp_type_student.setBackgroundResource(R.drawable.xy_pop_c);
			csp_type_teacher.setTextColor(Color.rgb(153, 153, 153));
			csp_type_teacher.setBackgroundResource(R.drawable.xy_pop_d);
			csp_type_other.setTextColor(Color.rgb(153, 153, 153));
			csp_type_other.setBackgroundResource(R.drawable.xy_pop_d);
		} else if (str.equals("3")) {// 其他
			csp_type_all.setTextColor(Color.rgb(153, 153, 153));
			csp_type_all.setBackgroundResource(R.drawable.xy_pop_d);
			csp_type_other.setTextColor(Color.rgb(255, 165, 103));
			csp_type_other.setBackgroundResource(R.drawable.xy_pop_c);
			csp_type_student.setTextColor(Color.rgb(153, 153, 153));
			csp_type_student.setBackgroundResource(R.drawable.xy_pop_d);
			csp_type_teacher.setTextColor(Color.rgb(153, 153, 153));
			csp_type_teacher.setBackgroundResource(R.drawable.xy_pop_d);
		}
	}

	/**
	 * 设置类型
	 * 
	 * @param name
	 * @param id
	 */
	private void setCourseType(String name, String id) {
		csp_ctype_text.setText(name);
		// The category id is kept as the text view's tag, so it can be read back from the view as
		// well as from courseCategoryId.
		csp_ctype_text.setTag(id);
	}

	/**
	 * 更新类型并刷新样式
	 * 
	 * @param cname1
	 * @param courseCategoryId1
	 */
	public void updateType(String cname1, String courseCategoryId1) {
		setCourseType(cname1, courseCategoryId1);
		// The fields are updated before setsTyle, so the repaint uses the new category together
		// with the current sex and type codes.
		csp_ctype_text.setTag(courseCategoryId1);
		cname = cname1;
		courseCategoryId = courseCategoryId1;
		setsTyle();
	}

	/**
	 * 设置样式
	 */
	private void setsTyle() {
		// It repaints from the fields rather than from arguments, so it must run after any field
		// change. The constructor also calls it to show the initial codes.
		setRadiusKm(radiusKm);
		setSex(tsex);
		setCourseType(cname, courseCategoryId);
	}

	public void popDismiss() {
		// This public entry point closes the popup the same way that tapping confirm or the
		// backdrop does.
		this.dismiss();
	}

}
