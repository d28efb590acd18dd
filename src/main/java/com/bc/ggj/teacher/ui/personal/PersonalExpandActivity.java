/*
 * Shows and edits a teacher's extended profile: location, college, teaching trait, personal
 * experience, teaching outcome, degree and photo album. onCreate loads a Teacher from shared
 * preferences into teacherBean. initInfo fills the screen from a Teacher and stores it in the
 * teacher field, which the editor launches, the degree popup and the save button all read. Editors
 * are started through getParent().startActivityForResult, so their results go to the parent
 * activity. handleActivityResult takes the same request code, result code and data, updates the
 * labels and the stored Teacher, and posts experience or outcome changes to the server.
 */
package com.bc.ggj.teacher.ui.personal;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.adapter.CenterPicAdapter;
import com.bc.ggj.teacher.adapter.DataAdapter;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.base.URLConfig;
import com.bc.ggj.teacher.model.DataPage;
import com.bc.ggj.teacher.model.Teacher;
import com.bc.ggj.teacher.model.TeacherExperience;
import com.bc.ggj.teacher.model.TeacherOutcome;
import com.bc.ggj.teacher.model.TeacherPic;
import com.bc.ggj.teacher.network.ModifyInfoTask;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.bc.ggj.teacher.util.CustomSharedPref;
import com.bc.ggj.teacher.util.LatXYUtil;
import com.bc.ggj.teacher.util.StringUtil;
import com.bc.ggj.teacher.util.ToastUtil;
import com.bc.ggj.teacher.volley.VolleyInterface;
import com.bc.ggj.teacher.volley.VolleyRequest;
import com.bc.ggj.teacher.widget.UnclickGridView;
import com.easemob.util.NetUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Calendar;
import java.util.HashMap;

import kankan.wheel.widget.WheelView;

public class PersonalExpandActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * Tappable rows. Each one is routed through onClick by its view id.
	 */
	private RelativeLayout rl_school_record, rl_school, rl_characteristics,
			rl_person_experience, rl_teach_experience, rl_place;
	private RelativeLayout rl_ablum;
	private TextView tv_place;
	
	/**
	 * Set to the most recently created instance in onCreate, so other code can reach the live
	 * screen through this static field.
	 */
	public static PersonalExpandActivity instance = null;
	
	private TextView tv_school_record, tv_characteristics,
			tv_person_experience, tv_teach_experience,tv_tip;
	/**
	 * The degree selector popup. It is non-null only while shown, because pWindowdismiss clears it
	 * after closing.
	 */
	private PopupWindow pWindow;
	private TextView tv_ablum_num;
	private UnclickGridView gv_ablum;
	private EditText et_school;
	public static final int CHARACTERISTICS = 5;
	/**
	 * PERSON_EXPERIENCE and TEACH_EXPERIENCE are used both as the "style" extra for the editor and
	 * as its request code. That is why handleActivityResult can switch on them directly.
	 */
	public static final int PERSON_EXPERIENCE = 6;
	public static final int TEACH_EXPERIENCE = 7;
	/**
	 * Request code for the place picker. Only this result is checked against RESULT_OK in
	 * handleActivityResult.
	 */
	public static final int SELECT_PLACE_CODE = 13123;
	private TextView tv_expandSave;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_expand_activity);
		instance = this;
		// This copy supplies the teacher id for loadModifyPersonExperience and
		// loadModifyTeacherExperience. It is a separate reference from the teacher field that
		// initInfo sets.
		teacherBean = (Teacher)CustomSharedPref.getObj(mContext, "teacherBean");
		initView();
	}

	private void initView() {
		rl_school_record = (RelativeLayout) findViewById(R.id.rl_school_record);
		rl_school = (RelativeLayout) findViewById(R.id.rl_school);
		rl_characteristics = (RelativeLayout) findViewById(R.id.rl_characteristics);
		rl_person_experience = (RelativeLayout) findViewById(R.id.rl_person_experience);
		rl_teach_experience = (RelativeLayout) findViewById(R.id.rl_teach_experience);
		rl_place = (RelativeLayout) findViewById(R.id.rl_place);

		tv_school_record = (TextView) findViewById(R.id.tv_school_record);
		tv_characteristics = (TextView) findViewById(R.id.tv_characteristics);
		tv_person_experience = (TextView) findViewById(R.id.tv_person_experience);
		tv_teach_experience = (TextView) findViewById(R.id.tv_teach_experience);
		tv_tip = (TextView) findViewById(R.id.tv_album_tip);
		gv_ablum = (UnclickGridView) findViewById(R.id.gv_album);
		// A null listener means tapping an album thumbnail does nothing.
		gv_ablum.setOnItemClickListener(null);
		tv_ablum_num = (TextView) findViewById(R.id.tv_album_num);
		tv_expandSave = (TextView) findViewById(R.id.tv_expandSave);

		rl_ablum = (RelativeLayout) findViewById(R.id.rl_album);
		tv_place = (TextView) findViewById(R.id.tv_place);

		rl_ablum.setOnClickListener(this);
		tv_expandSave.setOnClickListener(this);
		rl_school_record.setOnClickListener(this);
		rl_school.setOnClickListener(this);
		rl_characteristics.setOnClickListener(this);
		rl_person_experience.setOnClickListener(this);
		rl_teach_experience.setOnClickListener(this);
		rl_place.setOnClickListener(this);
		
		// The school field is edited in place. Its text is sent to the server only when
		// tv_expandSave is tapped.
		et_school = (EditText)findViewById(R.id.et_school);

	}

	/**
	 * Null until initInfo runs, or until a trait result reloads it from preferences. The save
	 * button, the degree options and startEditActivity all dereference it, so initInfo must have
	 * run before those taps.
	 */
	private Teacher teacher;
	
	/**
	 * 载入数据
	 */
	public void initInfo(Teacher teacherBean) {
		// The location falls back to LatXYUtil.address when the teacher has no stored address. Any
		// other field left empty shows a prompt hint instead of text.
		teacher = teacherBean;
		if (StringUtil.isEmpty(teacherBean.getAddressInfo())) {
			tv_place.setText(LatXYUtil.address.trim());				
		} else {
			tv_place.setText(teacherBean.getAddressInfo());
		}

		// 毕业院校
		if (StringUtil.isEmpty(teacherBean.getCollege())) {
			et_school.setHint("请填写毕业院校");
		} else {
			et_school.setText(teacherBean.getCollege());
		}
		// 教学特色
		if (StringUtil.isEmpty(teacherBean.getTeachTrait())) {
			tv_characteristics.setHint("请点击设置");
		} else {
			tv_characteristics.setText(teacherBean.getTeachTrait());
		}
		// 个人经历
		if (teacherBean.getTeacherExperience() == null) {
			tv_person_experience.setHint("请点击填写");
		} else {
			tv_person_experience.setText("已设置");
		}
		// 教学成果
		if (teacherBean.getTeacherOutcome() == null) {
			tv_teach_experience.setHint("请点击填写");
		} else {
			tv_teach_experience.setText("已设置");
		}
		// 学历
		if (teacherBean.getDegree() == null) {
			tv_school_record.setText("高中");
		} else {
			switch (teacherBean.getDegree().intValue()) {
			case 1:
				tv_school_record.setText("高中");
				break;
			case 2:
				tv_school_record.setText("中专");
				break;
			case 3:
				tv_school_record.setText("大专");
				break;
			case 4:
				tv_school_record.setText("本科");
				break;
			case 5:
				tv_school_record.setText("硕士");
				break;
			case 6:
				tv_school_record.setText("博士");
				break;
			case 7:
				tv_school_record.setText("博士后");
				break;
			default:
				tv_school_record.setText("高中");
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_album:
			Intent album = new Intent(PersonalExpandActivity.this,
					AlbumActivity.class);
			startActivity(album);
			break;
		case R.id.rl_place:
			// The picker opens only when fine-location permission is granted. Otherwise a toast is
			// shown. FROM=1 is passed so the picker can identify this caller.
			if (StringUtil.checkPermision(PersonalExpandActivity.this,
					Manifest.permission.ACCESS_FINE_LOCATION)) {
				Intent placeIntent = new Intent(PersonalExpandActivity.this,
						PlaceActivity.class);
				placeIntent.putExtra("FROM", 1);
				getParent().startActivityForResult(placeIntent,
						SELECT_PLACE_CODE);
			} else {
				ToastUtil.showLong(this, "定位失败，请检查定位设置");
			}

			break;
		case R.id.rl_school_record:
			// The album row is only used as an anchor that supplies a window for the popup. The
			// popup is full-screen and centred either way.
			showSchoolRecord(rl_ablum);

			break;
		// No action is needed here, because the school is typed directly into et_school.
		case R.id.rl_school:
			break;
		case R.id.rl_characteristics:
			Intent intent = new Intent(PersonalExpandActivity.this,
					PersonalCharacter.class);
			intent.putExtra("from", "center");
			// When only the hint is showing, getText() returns an empty string, so the editor
			// receives "" rather than the hint. The literal 151 must match the trait case in
			// handleActivityResult.
			intent.putExtra("content", tv_characteristics.getText().toString()
					.trim());
			Log.e("wk", "traits=====" + tv_characteristics.getText().toString()
					.trim());
			getParent().startActivityForResult(intent, 151);
			break;
		case R.id.rl_person_experience:
			// The label text passed here is "已设置" or "". The actual field values are taken from
			// teacher inside startEditActivity.
			startEditActivity(PERSON_EXPERIENCE, tv_person_experience.getText()
					.toString());
			break;

		case R.id.rl_teach_experience:
			startEditActivity(TEACH_EXPERIENCE, tv_teach_experience.getText()
					.toString());
			break;
		case R.id.tv_expandSave:			
			if (NetUtils.hasNetwork(mContext)) {
				//保存大学信息 api
				ModifyInfoTask task = new ModifyInfoTask();
				// Type "6" carries the college text and the teacher id. The success prompt is
				// shown as soon as the task is started, independently of its outcome.
				String[] para = new String[]{"6",et_school.getText().toString(),teacher.getTeacherId()+""};
				task.execute(para);
				BaseApplication.showPormpt("保存成功");
			}else {
				ToastUtil.showShort(mContext, "网络不给力，请稍后重试");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 启动编辑页面
	 */
	private void startEditActivity(int flag, String content) {
		// Sends three strings, TOP, MID and BOT, to the editor. A missing object or an empty field
		// becomes "", so the editor always receives all three. For example, a title "X" with null
		// awards gives TOP "X" and MID "".
		Intent intent = new Intent(PersonalExpandActivity.this,
				EditDetailActivity.class);
		intent.putExtra("from", "center");
		intent.putExtra("content", content);
		switch (flag) {
		case PERSON_EXPERIENCE:
			intent.putExtra("style", PERSON_EXPERIENCE);
			
			if (teacher.getTeacherExperience() == null) {
				intent.putExtra("TOP", "");
				intent.putExtra("MID", "");
				intent.putExtra("BOT", "");
			} else {
				if (StringUtil.isEmpty(teacher.getTeacherExperience()
						.getProfessionalTitle())) {
					intent.putExtra("TOP", "");
				} else {
					intent.putExtra("TOP", teacher.getTeacherExperience()
							.getProfessionalTitle());
				}
				if (StringUtil.isEmpty(teacher.getTeacherExperience()
						.getAwards())) {
					intent.putExtra("MID", "");
				} else {
					intent.putExtra("MID", teacher.getTeacherExperience()
							.getAwards());
				}
				if (StringUtil.isEmpty(teacher.getTeacherExperience()
						.getPerformance())) {
					intent.putExtra("BOT", "");
				} else {
					intent.putExtra("BOT", teacher.getTeacherExperience()
							.getPerformance());
				}
			}
			// The flag itself is the request code, so the result returns under PERSON_EXPERIENCE.
			getParent().startActivityForResult(intent, PERSON_EXPERIENCE);
			break;
		case TEACH_EXPERIENCE:
			intent.putExtra("style", TEACH_EXPERIENCE);
			if (teacher.getTeacherOutcome() == null) {
				intent.putExtra("TOP", "");
				intent.putExtra("MID", "");
				intent.putExtra("BOT", "");
			} else {
				if (StringUtil.isEmpty(teacher.getTeacherOutcome()
						.getStudentGrade())) {
					intent.putExtra("TOP", "");
				} else {
					intent.putExtra("TOP", teacher.getTeacherOutcome()
							.getStudentGrade());
				}
				if (StringUtil.isEmpty(teacher.getTeacherOutcome()
						.getStudentAwards())) {
					intent.putExtra("MID", "");
				} else {
					intent.putExtra("MID", teacher.getTeacherOutcome()
							.getStudentAwards());
				}
				if (StringUtil.isEmpty(teacher.getTeacherOutcome()
						.getStudentPerform())) {
					intent.putExtra("BOT", "");
				} else {
					intent.putExtra("BOT", teacher.getTeacherOutcome()
							.getStudentPerform());
				}
			}
			getParent().startActivityForResult(intent, TEACH_EXPERIENCE);
			break;
		default:
			break;
		}
	}

	/**
	 * The date popup and its year, month and day wheels. dismissDateWindow closes the popup and
	 * clears the reference.
	 */
	private PopupWindow datePw;
	DataAdapter yearadapter;
	DataAdapter monthadapter;
	DataAdapter dayadapter;
	WheelView year;
	WheelView month;
	WheelView day;

	/**
	 * Returns the current year from the default-zone Calendar.
	 */
	private int getCurrentYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}


	@SuppressWarnings("deprecation")
	public void showSchoolRecord(View temp) {

		View view = LayoutInflater.from(this).inflate(
				R.layout.xueli_selector, null);
		View gaozhong = view.findViewById(R.id.xl_gaozhong_info);
		View zhongzhuan = view.findViewById(R.id.xl_zhongzhuan_info);
		View dazhuan = view.findViewById(R.id.xl_dazhuan_info);
		View benke = view.findViewById(R.id.xl_benke_info);
		View shuoshi = view.findViewById(R.id.xl_shuoshi_info);
		View boshi = view.findViewById(R.id.xl_boshi_info);
		View boshihou = view.findViewById(R.id.xl_boshihou_info);
		gaozhong.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				tv_school_record.setText("高中");
				//调用更改 api 
				ModifyInfoTask task7 = new ModifyInfoTask();
				String[] para7 = new String[]{"5","1",teacher.getTeacherId()+""};
				task7.execute(para7);

				pWindowdismiss();
			}
		});
		zhongzhuan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				tv_school_record.setText("中专");
				//调用更改 api 
				ModifyInfoTask task8 = new ModifyInfoTask();
				String[] para8 = new String[]{"5","2",teacher.getTeacherId()+""};
				task8.execute(para8);
				pWindowdismiss();
			}
		});
		dazhuan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				tv_school_record.setText("大专");
				//调用更改 api 
				ModifyInfoTask task9 = new ModifyInfoTask();
				String[] para9 = new String[]{"5","3",teacher.getTeacherId()+""};
				task9.execute(para9);
				pWindowdismiss();
			}
		});
		benke.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				tv_school_record.setText("本科");
				//调用更改 api 
				ModifyInfoTask task10 = new ModifyInfoTask();
				String[] para10 = new String[]{"5","4",teacher.getTeacherId()+""};
				task10.execute(para10);
				pWindowdismiss();
			}
		});
		shuoshi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				tv_school_record.setText("硕士");
				//调用更改  api
				ModifyInfoTask task11 = new ModifyInfoTask();
				String[] para11 = new String[]{"5","5",teacher.getTeacherId()+""};
				task11.execute(para11);
				pWindowdismiss();
			}
		});
		boshi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				tv_school_record.setText("博士");
				//调用更改  api
				ModifyInfoTask task12 = new ModifyInfoTask();
				String[] para12 = new String[]{"5","6",teacher.getTeacherId()+""};
				task12.execute(para12);
				pWindowdismiss();
			}
		});
		boshihou.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				tv_school_record.setText("博士后");
				//调用更改 api 
				ModifyInfoTask task13 = new ModifyInfoTask();
				String[] para13 = new String[]{"5","7",teacher.getTeacherId()+""};
				task13.execute(para13);
				pWindowdismiss();
			}
		});
		pWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		pWindow.setFocusable(true);
		pWindow.showAtLocation(temp, Gravity.CENTER, 0, 0);

	}

	/**
	 * Because the reference is cleared after dismissing, a repeated call does nothing.
	 */
	private void pWindowdismiss() {
		if (pWindow != null) {
			pWindow.dismiss();
			pWindow = null;
		}
	}

	/**
	 * Same pattern as pWindowdismiss: close the date popup once, then drop the reference.
	 */
	public void dismissDateWindow() {
		if (datePw != null) {
			datePw.dismiss();
			datePw = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Reads the teacher from shared preferences rather than the field. Asks for page 1 with 10
	 * items, which the grid shows; the count is the album's total. Example: teacher id 42 gives
	 * ".../listTeacherPic/42/1/10".
	 */
	public void getPic() {
		Teacher teacher = (Teacher) CustomSharedPref.getObj(
				PersonalExpandActivity.this, "teacherBean");
		String teacherId = teacher.getTeacherId() + "";
		String listTeacherPics = URLConfig.BASEADDRESS
				+ "/teacher/listTeacherPic/%s/%s/%s";
		final String url = String.format(listTeacherPics, teacherId, "1", "10");
		VolleyRequest.RequestGet(mContext, url,
				"listTeacherPic", new VolleyInterface(mContext,
						VolleyInterface.mListener,
						VolleyInterface.mErrorListener) {

					@Override
					public void onMySuccess(String result) {
						Gson gson = new Gson();
						DataPage<TeacherPic> newDataPage = (DataPage<TeacherPic>) gson
								.fromJson(result,
										new TypeToken<DataPage<TeacherPic>>() {
										}.getType());
						// An empty page still gets a fresh adapter, which clears older thumbnails
						// from the grid before the "not uploaded" text and tip are shown.
						if (newDataPage.getData().size() == 0) {
							CenterPicAdapter mAdapter = new CenterPicAdapter(
									PersonalExpandActivity.this);
							mAdapter.setList(newDataPage.getData());
							gv_ablum.setAdapter(mAdapter);
							tv_ablum_num.setText("暂未上传");
							tv_tip.setVisibility(View.VISIBLE);
						} else {	

							// For example, a totalCount of 23 gives "已上传23张", while the grid lists
							// only the returned items.
							tv_ablum_num.setText("已上传"
									+ newDataPage.getTotalCount() + "张");
							CenterPicAdapter mAdapter = new CenterPicAdapter(
									PersonalExpandActivity.this);
							mAdapter.setList(newDataPage.getData());
							gv_ablum.setAdapter(mAdapter);
							tv_tip.setVisibility(View.GONE);
						}	
					}

					// Errors are ignored, and the grid and count keep whatever they showed before.
					@Override
					public void onMyError(VolleyError error) {
					}
				});
	}
	Teacher teacherBean ;

	/**
	 * Only delegates to super. Editor results for this screen are delivered through
	 * handleActivityResult instead.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Posts the three outcome fields. params[0], [1] and [2] map to studentGrade, studentAwards
	 * and studentPerform, so the array needs at least three elements. Responses are ignored, and
	 * the caller updates local state without waiting.
	 */
	public void loadModifyTeacherExperience(final String[] params) {
		String url = URLConfig.BASEADDRESS
				+ "/teacher/modifyTeacherOutcome";
		 // 创建请求参数
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("teacherId", teacherBean.getTeacherId() + "");
		map.put("studentGrade", params[0]);
		map.put("studentAwards", params[1]);
		map.put("studentPerform", params[2]);
		
		VolleyRequest.RequestPost(mContext, url,
				"modifyTeacherOutcome", map,
				new VolleyInterface(mContext, VolleyInterface.mListener,
						VolleyInterface.mErrorListener) {
					@Override
					public void onMySuccess(String result) {

					}

					@Override
					public void onMyError(VolleyError error) {

					}
				});

	}
	
	/**
	 * Posts the experience fields to modifyTeacherExperience. Only params[0] to [2] are read, so
	 * the fourth element the caller adds is not sent. The request uses the same tag as the outcome
	 * request.
	 */
	public void loadModifyPersonExperience(String[] params) {
		String url = URLConfig.BASEADDRESS
				+ "/teacher/modifyTeacherExperience";
		 // 创建请求参数
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("teacherId", teacherBean.getTeacherId() + "");
		map.put("professionalTitle",params[0]);
		map.put("awards", params[1]);
		map.put("performance", params[2]);
		
		VolleyRequest.RequestPost(mContext, url,
				"modifyTeacherOutcome", map,
				new VolleyInterface(mContext, VolleyInterface.mListener,
						VolleyInterface.mErrorListener) {
					@Override
					public void onMySuccess(String result) {

					}

					@Override
					public void onMyError(VolleyError error) {

					}
				});

	}
	/**
	 * 供嵌套调用
	 */
	@SuppressLint("NewApi")
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {

		// With no data nothing changes. This covers a cancelled editor that returned no intent.
		if (data != null) {
			String content = data.getStringExtra("content");
			String content_top = data.getStringExtra("content_top");
			String content_mid = data.getStringExtra("content_mid");
			String content_bot = data.getStringExtra("content_bot");

			String[] para6 = null;
			String[] para7 = null;
			switch (requestCode) {
			case 151:// 教学特色
				// An empty result shows the hint but stores "未设置" as the trait. The Teacher is
				// reloaded from preferences and saved back, and it replaces the teacher field.
				// content must not be null here.
				if (content.length() == 0) {
					tv_characteristics.setHint("请点击设置");
					teacher = (Teacher) CustomSharedPref.getObj(
							mContext, "teacherBean");
					teacher.setTeachTrait( "未设置");
					CustomSharedPref.saveObj(mContext, "teacherBean", teacher);
				} else {
					tv_characteristics.setText(content);
					teacher = (Teacher) CustomSharedPref.getObj(
							mContext, "teacherBean");
					teacher.setTeachTrait(content);
					CustomSharedPref.saveObj(mContext, "teacherBean", teacher);
				}
				break;
			// The result code is not checked, so any returned data is sent to the server. A new
			// TeacherExperience replaces the one in teacher, in memory only; preferences are not
			// updated.
			case PERSON_EXPERIENCE:
				//更改集合参数
				 para6 = new String[]{content_top,content_mid,content_bot,"test"};
				 loadModifyPersonExperience(para6);
				
				
				tv_person_experience.setText("已设置");
				TeacherExperience model = new TeacherExperience();
				model.setProfessionalTitle(content_top);
				model.setAwards(content_mid);
				model.setPerformance(content_bot);
				teacher.setTeacherExperience(model);
				break;
			// Mirrors the experience case for the teaching outcome: post the fields, set the
			// label, and replace the in-memory TeacherOutcome.
			case TEACH_EXPERIENCE:
				//更改集合参数
				 para7 = new String[]{content_top,content_mid,content_bot};
				 loadModifyTeacherExperience(para7);
				
				
				tv_teach_experience.setText("已设置");
				TeacherOutcome outcome = new TeacherOutcome();
				outcome.setStudentGrade(content_top);
				outcome.setStudentAwards(content_mid);
				outcome.setStudentPerform(content_bot);
				teacher.setTeacherOutcome(outcome);
				break;
			case SELECT_PLACE_CODE:
				// A missing finalAddress falls back to "请设置". The local Teacher declared here
				// shadows the field, so only the preferences copy gets the new address.
				if (resultCode == Activity.RESULT_OK) {
					Bundle bundle = new Bundle();
					String finalAddress = data.getExtras().getString(
							"finalAddress", "请设置");
					tv_place.setText(finalAddress);
					Teacher teacher = (Teacher) CustomSharedPref.getObj(
							mContext, "teacherBean");
					teacher.setAddressInfo(finalAddress);
					CustomSharedPref.saveObj(PersonalExpandActivity.this,
							"teacherBean", teacher);

				}
				break;
			default:
				break;
			}

		}
	}
}
