/*
 * Collects a course's category, name, unit price, lesson length, recruit and remaining counts,
 * description, address, withdrawal rule, remark and optional agency binding with classroom into a
 * Course object, then returns that object to the caller with RESULT_OK. onCreate reads "isAdd" and
 * an optional serialized "course" from the starting intent, starts the category download and, when
 * editing, fills the form from that course. Child screens for the description, map address,
 * withdrawal rule and classroom report back through onActivityResult, which writes into the shared
 * course object or into the categoryId and courseDescription fields. Agency binding is a server
 * lookup by code, run from popups whose nullable fields let the back key close them one at a time.
 * testData validates the form in a fixed order, and only then copies the form into course and
 * finishes.
 */
package com.bc.ggj.teacher.ui.course;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.adapter.CourseTypeLeftAdapter;
import com.bc.ggj.teacher.adapter.CourseTypeRightAdapter;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.base.URLConfig;
import com.bc.ggj.teacher.model.Agency;
import com.bc.ggj.teacher.model.Course;
import com.bc.ggj.teacher.model.CourseCategory;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.bc.ggj.teacher.ui.personal.PlaceActivity;
import com.bc.ggj.teacher.util.StringUtil;
import com.bc.ggj.teacher.util.ToastUtil;
import com.bc.ggj.teacher.volley.VolleyInterface;
import com.bc.ggj.teacher.volley.VolleyRequest;
import com.easemob.util.NetUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

public class CourseAddActivity extends BaseActivity implements OnClickListener {

	/**
	 * Passed as the "from" extra to the description editor.
	 */
	public static String FROM = "releaseCourse";

	private ImageView back;
	private TextView title;
	private TextView complete;//完成

	private SharedPreferences mShare;
	private LayoutInflater inflater;

	public static final int RESULTCODE = 505;
	
	/** 退班规则*/
	public static final int OUT_RULE_CODE = 112;
	/**
	 * Of these codes, only STYLE and DESCRIPTION are matched in onActivityResult. They are
	 * compared with the result code of request 100, so a child screen must finish with one of them
	 * as its result code for its content to be used.
	 */
	public static final int STYLE = 101;
	public static final int NAME = 102;
	public static final int PRICE = 103;//价格
	public static final int JIESHU = 104;//时长
	public static final int LESEONTIME = 105;//上课周期
	public static final int FREQUENCE = 106;//课程频次
	public static final int STUDENTNUMBER = 107;//总人数
	public static final int SURPLUS=108;//剩余人数
	public static final int ADAPTERAGE=109;//适合年龄
	public static final int INSTRUMENT = 110;
	public static final int DESCRIPTION = 111;//课程说明
	/**
	 * Request code for the map place picker, whose result extras are "finalAddress", "finalLat"
	 * and "fianlLon".
	 */
	public static final int TO_MAP = 49;

	private View actionbarview;

	private EditText etCourseName;
	private EditText etCoursePrice;
	private EditText etCourseTime;
	private EditText etStudentNum;
	private EditText etStudentLessNum;
	private TextView tvCourseDescription;

	private RelativeLayout rlClassRoom;
	private LinearLayout llAgencyCode;
	private TextView tvAgencyCode;
	
	private TextView tvAgencyClick;
	private TextView tvPlace;
	private Context mContext;

	/**
	 * An empty value means no agency is bound. The field is set only from the edited course or by
	 * a successful lookup. testData uses its emptiness to decide whether to keep the agency fields
	 * and whether to require a classroom.
	 */
	private String agencyCode = "";
	private LinearLayout llCourseInfo;

	/**课程分类*/
	private LinearLayout rlCourseType;
	private TextView tvCourseType;
	
	CourseTypeLeftAdapter leftAapter;//左边
	CourseTypeRightAdapter rightAapter;//右边
	WheelView wvLevel1;
	WheelView wvLevel2;
	/**
	 * Holds the flat category list from the server. categoriesLeft is filled with its level 1
	 * entries, and categoriesRight with the level 2 entries whose parent is the current left
	 * choice.
	 */
	List<CourseCategory> courseCategoryList = new ArrayList<CourseCategory>();
	List<CourseCategory> categoriesLeft=new ArrayList<CourseCategory>();
	List<CourseCategory> categoriesRight=new ArrayList<CourseCategory>();
	private int finalPosition=0;
	private PopupWindow categoryWindow;
	/**
	 * Holds the category picker popup and is reassigned each time the picker opens.
	 */
	PopupWindow popupwindow;
	private PopupWindow pWindow;
	View view;

	/**分类id*/
	int categoryId = -1;
	/**类型名称*/
	String categoryName = "";
	/**课程说明*/
	String courseDescription = "";
	Intent backIntent = null;
	private EditText et_agencyCode;
	/**
	 * Defaults to true when the extra is missing. false makes onCreate fill the form from the
	 * passed course.
	 */
	private Boolean isAdd=true;
	/**
	 * Shared by every result handler and by testData, which fills it and returns it. onCreate
	 * guarantees that it is non-null afterwards.
	 */
	Course course=null;
	private RelativeLayout rlAddressDetail;
	private RelativeLayout rlOutRule;
	private TextView tvAddress;
	private TextView tvOutRule;
	int surplusStudentNumber;
	int totalStudentNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_add_layout);
		mContext = this;
		inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mShare = BaseApplication.getSharedPreferences();
		// This editor is stored in the field that saveDataForRelease writes through, so it must be
		// assigned before any description or category result arrives.
		editor = mShare.edit();
		initActionBar();
		initView();
		if(getIntent()!=null){
			isAdd=getIntent().getBooleanExtra("isAdd", true);
			course=(Course) getIntent().getSerializableExtra("course");
		}
		// A new Course replaces a missing extra, so the result handlers can set fields on it
		// without null checks.
		if(course==null){
			course=new Course();
		}
		// The request is asynchronous. If the picker is opened before the response arrives, the
		// lists are empty and confirming only shows a prompt.
		getCourseListCategories();
		// The views must already exist at this point, because initView runs before this call and
		// the fill writes into them.
		if(!isAdd){
			initDataFromRelease();
		}
	}
	/**
	 *	从发布页面或者重新修改课程页面而来的数据
	 */
	public void initDataFromRelease() {
		// Copies each stored course value into its view and into the categoryId, categoryName and
		// courseDescription fields, so an unchanged form submits the same values.
		if(course!=null){
			categoryId=course.getCourseCategoryId();
			categoryName=course.getCourseCategoryName();
			courseDescription=course.getCourseIntro();
			tvCourseType.setText(course.getCourseCategoryName());
			etCourseName.setText(course.getCourseName());
			// getLessonPrice holds hundredths, so 1250 is shown as 12.5.
			etCoursePrice.setText(course.getLessonPrice()/100.0+"");
			etCourseTime.setText(course.getLessonMinutes()+"");
			etStudentNum.setText(course.getTotalRecruitNum()+"");
			etStudentLessNum.setText(course.getRemainSignupNum()+"");
			tvCourseDescription.setText(course.getCourseIntro());
			tvAddress.setText(course.getAgencyAddress());
			String strRemark=course.getRemark();
			if(!StringUtil.isEmpty(strRemark)){
				etRemark.setText(strRemark);
			}
			// The course counts as bound only when both the agency name and the agency code are
			// non-null. In that case the classroom row is shown.
			if(course.getAgencyName()!=null&&course.getAgencyCode()!=null){
				tvAgencyCode.setText(course.getAgencyName());
				tvAgencyCode.setTextColor(Color.parseColor("#4d9ef8"));
				agencyCode = course.getAgencyCode()+"";
				tvAgencyClick.setText("已绑定机构 ");
				rlClassRoom.setVisibility(View.VISIBLE);
				tvPlace.setText(course.getPlaceName());
				// A fresh lookup is needed because agencyId, which the classroom list uses, is set
				// only by a successful response from getAgencyName.
				getAgencyName(agencyCode);
			}else{
				tvAgencyCode.setText("发布机构课程专用，私人老师不用填写");
				tvAgencyCode.setTextColor(Color.parseColor("#c7c7c7"));
				tvAgencyClick.setText("请点击绑定机构  ");
				rlClassRoom.setVisibility(View.GONE);
			}

			// An outRuleType above zero counts as a rule already set. Otherwise the field shows
			// the unset prompt text, which testData checks before it allows submission.
			if(course.getOutRuleType()>0){	/*退班规则*/
				tvOutRule.setText("已设置");
			}else{
				tvOutRule.setText("点击设置");
			}
		}
	}

	@SuppressLint("InflateParams")
	private void initActionBar(){
		// Replaces the action bar with a custom layout. Its back icon and its "illustrate" text,
		// used as the complete button, are routed to onClick.
		actionbarview = inflater.inflate(R.layout.actionbar_base, null);
		getActionBar().setCustomView(actionbarview,new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		title = (TextView) actionbarview.findViewById(R.id.title);
		title.setText(getResources().getString(R.string.input_data));
		back = (ImageView) actionbarview.findViewById(R.id.back);
		back.setOnClickListener(this);
		
		complete = (TextView) actionbarview.findViewById(R.id.illustrate);
		complete.setOnClickListener(this);
		complete.setText(getResources().getString(R.string.complete));
		complete.setVisibility(View.VISIBLE);
	}

	private void initView(){
		rlCourseType=(LinearLayout)findViewById(R.id.rlCourseType);
		rlCourseType.setOnClickListener(this);

		tvCourseType=(TextView)findViewById(R.id.tvCourseType);
		tvCourseType.setOnClickListener(this);

		etCourseName = (EditText) findViewById(R.id.etCourseName);
		etCoursePrice = (EditText) findViewById(R.id.etCoursePrice);
		etCourseTime = (EditText) findViewById(R.id.etCourseTime);
		etStudentNum = (EditText) findViewById(R.id.etStudentNum);
		etStudentLessNum = (EditText) findViewById(R.id.etStudentLessNum);

		tvCourseDescription = (TextView) findViewById(R.id.tvCourseDescription);
		tvCourseDescription.setOnClickListener(this);

		llCourseInfo = (LinearLayout) findViewById(R.id.llCourseInfo);
		llCourseInfo.setOnClickListener(this);

		llAgencyCode = (LinearLayout) findViewById(R.id.llAgencyCode);
		llAgencyCode.setOnClickListener(this);
		tvAgencyCode=(TextView) findViewById(R.id.tvAgencyCode);
		tvAgencyClick=(TextView)findViewById(R.id.tvAgencyClick);
		this.rlRemark = (RelativeLayout) findViewById(R.id.rlRemark);
		this.etRemark = (EditText) findViewById(R.id.etRemark);

		rlAddressDetail = (RelativeLayout) findViewById(R.id.rlAddressDetail);
		tvAddress = (TextView) findViewById(R.id.tvAddress);
		rlRemark.setOnClickListener(this);
		etRemark.setOnClickListener(this);
		rlAddressDetail.setOnClickListener(this);
		/*设置退班规则*/
		tvOutRule = (TextView) findViewById(R.id.tvOutRule);
		rlOutRule = (RelativeLayout) findViewById(R.id.rlOutRule);
		rlOutRule.setOnClickListener(this);

		rlClassRoom = (RelativeLayout) findViewById(R.id.rlClassRoom);
		tvPlace = (TextView) findViewById(R.id.tvPlace);
		rlClassRoom.setOnClickListener(this);
		// The classroom row stays hidden until an agency is bound, either from the edited course
		// or by a lookup.
		rlClassRoom.setVisibility(View.GONE);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			InputMethodManager imm = (InputMethodManager) this.getSystemService(
					Context.INPUT_METHOD_SERVICE);
			// getCurrentFocus can be null when no view has focus, in which case no keyboard is
			// hidden; the activity only closes when the keyboard was not already open.
			View focus=CourseAddActivity.this.getCurrentFocus();
			boolean isOpen=focus!=null&&imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
			if(!isOpen){
				// When pWindow is set, the back icon dismisses it instead of closing the screen.
				if(pWindow!=null){
					dismissFrequeceWindow();
				}else{
					this.finish();
				}
			}
			break;
		case R.id.illustrate:
			// Submission is refused while there is no network, even though testData only builds
			// the result intent.
			if (NetUtils.hasNetwork(mContext)) {
				testData();
			} else {
				ToastUtil.showShort(mContext, "网络不给力，请稍后重试");
			}
			break;
		case R.id.tvCourseType:
			title.setText("课程详情");
			hideInput();
			showCourseType();
			break;
		case R.id.tvCourseDescription:
			String descriptionTitle = getResources().getString(R.string.course_description); 
			String description = courseDescription;
			// Opens the multi-line editor with request code 100 and passes 300 as "forbid". The
			// editor must return resultCode DESCRIPTION for its text to be stored.
			startMutipleEditDataActivity(FROM, descriptionTitle, description, DESCRIPTION,300);
			break;
		case R.id.rlAddressDetail: /*地址*/
			Intent placeIntent= new Intent(this, PlaceActivity.class);
			placeIntent.putExtra("FROM", 0);
			// The picked address and coordinates come back under request code TO_MAP.
			startActivityForResult(placeIntent, TO_MAP);
			break;
		case R.id.rlOutRule: /*退班规则*/
			Intent outRule = new Intent(this, OutRuleActivity.class);
			// The current course is passed along so the rule screen can show the existing rule.
			// Only the rule fields are copied back from its result.
			outRule.putExtra("course", course);
			startActivityForResult(outRule, OUT_RULE_CODE);
			break;
		case R.id.llAgencyCode: /*机构号*/
			hideInput();
			// With no bound code, the search popup opens. With a bound code, an action sheet opens
			// that offers modify, delete or cancel.
			if (StringUtil.isEmpty(agencyCode)) {
				showSearch();
			} else {
				showModify();
			}
			break;
		case R.id.rlClassRoom:
			if (StringUtil.isEmpty(agencyCode)) {
			} else {
				// The classroom list receives the numeric agencyId from the last successful
				// lookup, not the code string. Its result returns under request code 100200.
				Intent intent = new Intent(mContext, PlaceListActivity.class);
				intent.putExtra("agencyCode", agencyId + "");
				startActivityForResult(intent, 100200);
			}
		default:
			break;
		}
	}
	private void dismissFrequeceWindow(){
		if(pWindow!=null){
			pWindow.dismiss();
			pWindow = null;
		}
	}
	public void showCourseType(){
		// Builds a new two-wheel picker on every call. The left wheel lists level 1 categories and
		// the right wheel lists the children of the left choice.
		view = BaseApplication.getLayoutInflater().inflate(R.layout.category_selector_list_layout, null);
		wvLevel1= (WheelView)view.findViewById(R.id.wvLevel1);
		wvLevel2=(WheelView)view.findViewById(R.id.wvLevel2);
		//左边适配器
		leftAapter = new CourseTypeLeftAdapter(mContext,categoriesLeft);
		//先加左边， 再加右边
		categoriesLeft.clear();
		for (int i = 0; i < courseCategoryList.size(); i++) {
			int cLevel = courseCategoryList.get(i).getCategoryLevel();
			if(cLevel==1){
				categoriesLeft.add(courseCategoryList.get(i));
			}
		}
		// Preloads the right wheel with the children of the first left entry. For example, if that
		// entry has id 3, every level 2 item whose _parentId is 3 is added.
		if(categoriesLeft.size()>0){
			int leftId = categoriesLeft.get(0).getCourseCategoryId();
			categoriesRight.clear();
			for(int i=0;i<courseCategoryList.size();i++){
				CourseCategory courseCategory = courseCategoryList.get(i);
				if(courseCategory.getCategoryLevel() == 2 && courseCategory.get_parentId()==leftId){
					categoriesRight.add(courseCategory);
				}
			}
		}
		wvLevel1.setViewAdapter(leftAapter);
		wvLevel1.setWheelForeground(R.drawable.test_heng);
		wvLevel1.setWheelBackground(android.R.color.transparent);
		wvLevel1.setShadowColor(0x88FFFFFF,0x88FFFFFF,0x88FFFFFF);
		wvLevel1.setCyclic(false);
		wvLevel1.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wv1, int oldPosition,int newPosition) {
				categoriesRight.clear();
				for(int i=0;i<courseCategoryList.size();i++){
					int leftId = categoriesLeft.get(newPosition).getCourseCategoryId();
					CourseCategory courseCategory = courseCategoryList.get(i);
					if(courseCategory.getCategoryLevel() == 2 && courseCategory.get_parentId()==leftId){
						categoriesRight.add(courseCategory);
					}
				}
				rightAapter = new CourseTypeRightAdapter(mContext, categoriesRight);
				wvLevel2.setViewAdapter(rightAapter);
				wvLevel2.setWheelForeground(R.drawable.test_heng);
				wvLevel2.setWheelBackground(android.R.color.transparent);
				wvLevel2.setCurrentItem(0);
			}
		});
		// 右边适配器
		rightAapter= new CourseTypeRightAdapter(mContext, categoriesRight);
		wvLevel2.setViewAdapter(rightAapter);
		wvLevel2.setWheelForeground(R.drawable.test_heng);
		wvLevel2.setWheelBackground(android.R.color.transparent);
		wvLevel2.setShadowColor(0x88FFFFFF,0x88FFFFFF,0x88FFFFFF);
		wvLevel2.setCyclic(false);
		wvLevel2.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wv2, int oldPosition, int newPosition) {
				finalPosition=newPosition;
			}
		});

		TextView tvCancel=(TextView)view.findViewById(R.id.tvCancel);
		TextView tvSure=(TextView)view.findViewById(R.id.tvSure);
		tvCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(popupwindow!=null){
					popupwindow.dismiss();
				}
			}
		});
		tvSure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Confirm reads the right wheel's current item. When the right list is empty,
				// because categories have not loaded or the chosen level 1 entry has no children,
				// a prompt is shown and the popup stays open.
				if(categoriesRight.size()>0){
					CourseCategory cc = categoriesRight.get(wvLevel2.getCurrentItem());
					categoryId = cc.getCourseCategoryId();
					categoryName = cc.getCategoryName();
					tvCourseType.setText(categoryName);	
					// The chosen id and name are also written to SharedPreferences under
					// CATEGORYID and CATEGORYNAME.
					saveCategoryId(categoryId);
					saveDataForRelease(BaseApplication.CATEGORYNAME, categoryName);
					if(popupwindow!=null){
						popupwindow.dismiss();
					}
				}else{
					ToastUtil.showShort(mContext, "请选择一个分类");
				}
			}
		});
		// The popup is full screen and focusable. Setting a background drawable is what older
		// platform versions need before a PopupWindow reacts to outside touches and the back key.
		popupwindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popupwindow.setFocusable(true);
		popupwindow.setBackgroundDrawable(new BitmapDrawable());
		popupwindow.showAtLocation(actionbarview, Gravity.NO_GRAVITY, 0,0);
	}
	/**
	 * Uses its own editor, and commit writes synchronously before it returns.
	 */
	private void saveCategoryId(int id) {
		Editor edit = mShare.edit();
		edit.putInt(BaseApplication.CATEGORYID, id);
		edit.commit();
	}

	private void getCourseListCategories(){
		// Expects a JSON array of categories. The error callback is empty, so a failed request
		// leaves the list as it was, which is empty on first load.
		String url=URLConfig.BASEADDRESS+"/course/listCategories/";
		VolleyRequest.RequestGet(mContext, url, "listCategories", new VolleyInterface(mContext, VolleyInterface.mListener, VolleyInterface.mErrorListener) {
			@Override
			public void onMySuccess(String json) {
				Type listType = new TypeToken<LinkedList<CourseCategory>>(){}.getType();
				Gson gson = new Gson();
				List<CourseCategory> tempList = gson.fromJson(json, listType);
				// The list is cleared and refilled, not reassigned, so any code holding the same
				// list object sees the new entries.
				courseCategoryList.clear();
				courseCategoryList.addAll(tempList);
			}
			@Override
			public void onMyError(VolleyError error) {

			}
		});
	}
	private void dismissCategoryWindow(){
		if(categoryWindow!=null){
			categoryWindow.dismiss();
			categoryWindow=null;
		}
	}

	private void startEditDataActivity(String from,String title,String content,int style,boolean isNumberType){
		Intent intent = new Intent(this,CourseBaseInfoInputActivity.class);
		intent.putExtra("from", from);
		intent.putExtra("title", title);
		intent.putExtra("content", content);
		intent.putExtra("style", style);
		intent.putExtra("numbertype", isNumberType);
		startActivityForResult(intent, 100);
	}

	private void startCoursePriceActivity(String from,String title,String content,int style,boolean isNumberType,boolean isDoubleType){
		Intent intent = new Intent(this,CourseBaseInfoInputActivity.class);
		intent.putExtra("from", from);
		intent.putExtra("title", title);
		intent.putExtra("content", content);
		intent.putExtra("style", style);
		intent.putExtra("numbertype", isNumberType);
		intent.putExtra("doubletype", isDoubleType);
		startActivityForResult(intent, 100);
	}

	private void startEditAdapterActivity(String from,String title,String content,int style){
		Intent intent = new Intent(this,InputAdapterAgeActivity.class);
		intent.putExtra("from", from);
		intent.putExtra("title", title);
		intent.putExtra("content", content);
		intent.putExtra("style", style);
		startActivityForResult(intent, 100);
	}
	/**
	 * Uses request code 100 like the other editors. The result code the child returns selects
	 * which field receives its "content".
	 */
	private void startMutipleEditDataActivity(String from,String title,String content,int style,int forbidnumber){
		Intent intent = new Intent(this,MutipleLineEditActivity.class);
		intent.putExtra("from", from);
		intent.putExtra("title", title);
		intent.putExtra("content", content);
		intent.putExtra("style", style);
		intent.putExtra("forbid", forbidnumber);
		startActivityForResult(intent, 100);
	}


	@SuppressLint("NewApi")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The keyboard is hidden on every return, whatever the request.
		hideInput();
		// For request 100 the branch depends only on the result code and a non-null intent, not on
		// RESULT_OK.
		if (requestCode == 100) {
			if (data != null) {
				String content = data.getStringExtra("content");
				switch (resultCode) {
				case DESCRIPTION:
					courseDescription=content;
					// The text itself is kept in courseDescription and in preferences, while the
					// view shows only an "edited" label. testData therefore checks both the view
					// and the field.
					saveDataForRelease(BaseApplication.COURSEINTRO, content);
					tvCourseDescription.setText(getResources().getString(R.string.hadedit));
					break;
				case STYLE:
					tvCourseType.setText(content);
					break;
				default:
					break;
				}
			}
		} else if (requestCode == TO_MAP) {
			// On RESULT_OK the result intent is read without a null check. Missing extras fall
			// back to the listed defaults.
			if (resultCode == Activity.RESULT_OK) {
				Bundle bundle = new Bundle();
				//地图选点的结果
				bundle = data.getExtras();
				String finalAddress = bundle.getString("finalAddress", "请设置");
				//纬度
				double finalLat = bundle.getDouble("finalLat", 34.547588);
				//经度
				double fianlLon = bundle.getDouble("fianlLon", 120.280787);
				tvAddress.setText(finalAddress);
				course.setAgencyAddress(finalAddress);
				// Latitude is stored as coordinate X and longitude as coordinate Y.
				course.setAgencyCoordinateX(finalLat);
				course.setAgencyCoordinateY(fianlLon);
			}
		} else if (requestCode == OUT_RULE_CODE) { /*退班规则*/
			if (resultCode == RESULT_OK) {
				if (data != null) {
					// Only the three rule fields are copied, so other edits already made to course
					// are kept.
					Course temp = (Course) data.getExtras().get("course");
					course.setOutRuleInfo(temp.getOutRuleInfo());
					course.setOutRuleLesson(temp.getOutRuleLesson());
					course.setOutRuleType(temp.getOutRuleType());
					tvOutRule.setText("已设置");
				}
			}
		} else if (requestCode == 100200) { /*选择教室*/
			if (resultCode == RESULT_OK) {
				if (data != null) {
					String placeId = data.getStringExtra("placeId");
					String placeName = data.getStringExtra("placeName");
					// placeId arrives as a string and is parsed. A non-numeric value would throw
					// NumberFormatException here.
					course.setPlaceId(Integer.parseInt(placeId));
					course.setPlaceName(placeName);
					this.tvPlace.setText(placeName);
				}
			}
		}
	}

	private void testData() {
		String strCourseName = etCourseName.getText().toString().trim();
		String strCoursePrice = etCoursePrice.getText().toString().trim();
		String strCourseTime = etCourseTime.getText().toString().trim();
		String strStudentNum = etStudentNum.getText().toString().trim();
		String strStudentLessNum = etStudentLessNum.getText().toString().trim();
		String strCourseDescription = tvCourseDescription.getText().toString().trim();
		String strAgencyName = tvAgencyCode.getText().toString().trim();
		String strAddress = tvAddress.getText().toString().trim();
		String strRemark = etRemark.getText().toString().trim();
		String strOutRule = tvOutRule.getText().toString().trim();
		String strClassRoom = tvPlace.getText().toString().trim();

		// The checks run in this order, and the first one that fails shows its prompt and stops,
		// so only one problem is reported per tap.
		if (categoryId==-1) {
			BaseApplication.showPormpt("请选择课程类型");
		}else if (StringUtil.isEmpty(strCourseName)) {
			BaseApplication.showPormpt("请填写课程名称");
		}else if(StringUtil.isEmpty(strCoursePrice)){
			BaseApplication.showPormpt("请填写课程单价");
		}else if(strCoursePrice.endsWith(".")){
			BaseApplication.showPormpt("请填写正确课程单价");
			etCoursePrice.setText("");
		}else if(StringUtil.isEmpty(strCourseTime)){
			BaseApplication.showPormpt("请填写课程时长");
		}else if(StringUtil.isEmpty(strStudentNum)){
			BaseApplication.showPormpt("请填写招生人数");
		}else if(StringUtil.isEmpty(strStudentLessNum)){
			BaseApplication.showPormpt("请填写剩余人数");
		}else if (Integer.parseInt(strStudentNum) < Integer.parseInt(strStudentLessNum)) {
			BaseApplication.showPormpt("剩余人数不能大于招生人数");
		}
		else if(StringUtil.isEmpty(strCourseDescription)&&StringUtil.isEmpty(courseDescription)){
			BaseApplication.showPormpt("请填写课程描述");
		}else if (strAddress.equals("点击设置")) {
			BaseApplication.showPormpt("请设置位置");
		}
		else if (strOutRule.equals("点击设置")) {
			BaseApplication.showPormpt("请设置退班规则");
		}
		else if (Integer.parseInt(strStudentNum)<Integer.parseInt(strStudentLessNum)) {

			BaseApplication.showPormpt("剩余人数不能超过总人数");
		}
		/**机构分班**/
		else if (!StringUtil.isEmpty(agencyCode) && StringUtil.isEmpty(strClassRoom)) {
			BaseApplication.showPormpt("请选择机构教室");
		}else{
			backIntent = new Intent();
			course.setCourseName(strCourseName);
			// The price is stored in hundredths. Rounding matters here: "19.99" times 100.0 gives
			// 1998.9999999999998 in double arithmetic, which Math.round turns into 1999, while a
			// plain int cast would give 1998.
			course.setLessonPrice((int) Math.round(Double.parseDouble(strCoursePrice) * 100.0));
			course.setLessonMinutes(Integer.parseInt(strCourseTime));
			course.setTotalRecruitNum(Integer.parseInt(strStudentNum));
			course.setRemainSignupNum(Integer.parseInt(strStudentLessNum));
			course.setCourseCategoryId(categoryId);
			course.setCourseCategoryName(categoryName);
			// The intro comes from the field, not from the view, which shows only a label.
			course.setCourseIntro(courseDescription);
			course.setRemark(strRemark);
			// Agency fields are written when a code is bound and cleared when the binding was
			// removed.
			if (!StringUtil.isEmpty(agencyCode)) {
				course.setAgencyCode(agencyCode);
				course.setAgencyName(strAgencyName);
			} else {
				course.setAgencyCode(null);
				course.setAgencyName(null);
				course.setPlaceId(null);
				course.setPlaceName(null);
			}
			Bundle bundle = new Bundle();
			bundle.putSerializable("course", course);
			backIntent.putExtras(bundle);
			// The caller receives the filled course under "course", together with "from" set to
			// "release".
			backIntent.putExtra("from", "release");

			setResult(RESULT_OK, backIntent);
			finish();
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Hides the keyboard, then dismisses the first popup found in this order: categoryWindow,
		// IdPop, CancelPop, pWindow, popupwindow. When none of them is set it returns false, and
		// other keys go to onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			hideInput();
			if(categoryWindow!=null){
				dismissCategoryWindow();
			}else if(IdPop!=null){
				IdPopDismiss();
			}else if(CancelPop!=null){
				CancelPopDismiss();
			}else if(pWindow!=null){
				dismissFrequeceWindow();
			}else if(popupwindow!=null){
				popupwindow.dismiss();
				popupwindow = null;
			}else{
				return false;
			}
		}else{
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	private void resetData(){
		Editor editor = mShare.edit();
		editor.putInt(BaseApplication.CATEGORYID, -1);
		editor.putString(BaseApplication.COURSENAME, null);
		editor.putString(BaseApplication.TOTALPRICE, null);
		editor.putString(BaseApplication.LESSONMINUTE, null);
		editor.putInt(BaseApplication.LESSONNUMBER, -1);
		editor.putInt(BaseApplication.REMAINLESSONNUMBER, -1);
		editor.putInt(BaseApplication.FREQUENCE, -1);
		editor.putString(BaseApplication.TOTALRECRUITNUM, null);
		editor.putString(BaseApplication.REMAINSIGNUPNUM, null);
		editor.putString(BaseApplication.PREPAREMATERIAL, null);
		editor.putString(BaseApplication.COURSEINTRO, null);
		editor.putString(BaseApplication.MINAGE, null);
		editor.putString(BaseApplication.MAXAGE, null);
		editor.putString("agencycode", null);
		editor.commit();
	}

	/**
	 * The bound-agency action sheet. It is null whenever the sheet is not shown.
	 */
	private PopupWindow CancelPop;

	private void showModify() {
		View v = inflater.inflate(R.layout.agency_modify, null);
		TextView agency_modify = (TextView) v.findViewById(R.id.agency_modify);
		TextView agency_delete = (TextView) v.findViewById(R.id.agency_delete);
		TextView agency_cancel = (TextView) v.findViewById(R.id.agency_cancel);

		agency_modify.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The search popup is created first, because setting et_agencyCode needs the field
				// it assigns. The current code is prefilled so it can be edited.
				showSearch();
				et_agencyCode.setText(agencyCode);
				CancelPopDismiss();
			}
		});

		agency_delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Clearing the code hides nothing else; the classroom row stays visible, and testData
				// clears the course's agency fields.
				agencyCode = "";
				tvAgencyCode.setText("发布机构课程专用，私人老师不用填写");
				tvAgencyCode.setTextColor(Color.parseColor("#c7c7c7"));
				tvAgencyClick.setText("请点击绑定机构  ");
				CancelPopDismiss();
			}
		});

		agency_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				CancelPopDismiss();
			}
		});
		// vCancel is the area outside the sheet's buttons, and tapping it closes the sheet.
		View outside = v.findViewById(R.id.vCancel);
		outside.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				CancelPopDismiss();
			}
		});

		// The constructor's fourth argument makes the popup focusable, so its edit fields and the
		// back key reach it.
		CancelPop = new PopupWindow(v, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		CancelPop.setBackgroundDrawable(new BitmapDrawable());
		CancelPop.showAtLocation(actionbarview, Gravity.BOTTOM, 0, 0);
	}

	private PopupWindow IdPop;

	/**
	 * Asks for an agency code. Confirm sends it to getAgencyName, and the popup stays open until a
	 * lookup succeeds or the user cancels.
	 */
	private void showSearch() {
		View v = inflater.inflate(R.layout.agency_id, null);
		View pwd_sure = v.findViewById(R.id.ll_sure);
		pwd_sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The field is only assigned by a successful lookup, so an unverified code is
				// never held.
				String inputCode = et_agencyCode.getText().toString().trim();
				if (StringUtil.isEmpty(inputCode)) {
					BaseApplication.showPormpt("请输入机构号");
				}else {	
					getAgencyName(inputCode);
				}
			}
		});
		LinearLayout pwd_cancel = (LinearLayout) v.findViewById(R.id.ll_cancel);
		pwd_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				IdPopDismiss();
				hideInput();
			}
		});
		// et_agencyCode is reassigned for every new popup, so it always refers to the field in the
		// popup shown most recently.
		et_agencyCode = (EditText) v.findViewById(R.id.et_agencyCode);
		Editable e1 = et_agencyCode.getText();
		// Moves the cursor to the end of whatever text the field holds.
		Selection.setSelection(e1, e1.length());
		IdPop = new PopupWindow(v, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		IdPop.setBackgroundDrawable(new BitmapDrawable());
		IdPop.showAtLocation(actionbarview, Gravity.CENTER, 0, 0);
	}
	/**
	 * The numeric id from the last successful lookup. It stays 0 until a lookup succeeds, and the
	 * classroom list receives it.
	 */
	int agencyId;
	protected void getAgencyName(String agencyId) {
		// The agencyId parameter carries the agency code text, which is formatted into the path in
		// place of %s.
		String mUrl = URLConfig.BASEADDRESS + "/agency/getAgencyByCode/%s";
		VolleyRequest.RequestGet(mContext, String.format(mUrl, agencyId), "getAgencyByCode", new VolleyInterface(mContext, VolleyInterface.mListener, VolleyInterface.mErrorListener) {
			@Override
			public void onMySuccess(String json) {
				// Any response whose body contains "errorId" is treated as an error object; the
				// bound code is left as it was.
				if (json.contains("errorId")) {
					com.bc.ggj.teacher.model.Error data = new Gson().fromJson(json, com.bc.ggj.teacher.model.Error.class);
					// Error ids -6 and -99 each show their own prompt. Any other error id shows
					// nothing.
					if("-6".equals(data.getErrorId())){
						BaseApplication.showPormpt("机构ID错误，请重新输入");
					}else if("-99".equals(data.getErrorId())){
						BaseApplication.showPormpt("服务器异常，请稍后再试");
					}
				} else {
					Agency agency = new Gson().fromJson(json, Agency.class);
					// A response without an agency name is ignored without a prompt.
					if (agency.getAgencyName() != null) {
						// A state of 2 is refused with a prompt, and any existing binding is left
						// unchanged.
						if (agency.getState()==2) {
							BaseApplication.showPormpt("此机构已被禁用");
						} else {
							CourseAddActivity.this.agencyId = agency.getAgencyId();
							tvAgencyCode.setText(agency.getAgencyName());
							tvAgencyCode.setTextColor(Color.parseColor("#4d9ef8"));
							agencyCode = agency.getAgencyCode();
							// The bound code is also committed to preferences under "agencycode".
							mShare.edit().putString("agencycode", agencyCode).commit();
							tvAgencyClick.setText("已绑定机构  ");
							rlClassRoom.setVisibility(View.VISIBLE);
							IdPopDismiss();
							hideInput();
						}
					}
				}
				// Runs after every successful response, whichever branch was taken. The error
				// callback is empty, so network failures leave all state unchanged.
				hideInput();
			}

			@Override
			public void onMyError(VolleyError error) {
			}
		});
	}
	/**
	 * Dismisses the popup and clears the field, so onKeyUp no longer treats it as showing.
	 */
	private void IdPopDismiss() {
		if(IdPop!=null){
			IdPop.dismiss();
			IdPop=null;
		}
	}

	private void CancelPopDismiss(){
		if(CancelPop!=null){
			CancelPop.dismiss();
			CancelPop=null;
		}
	}

	/**
	 * Writes through the editor field created in onCreate and commits synchronously.
	 */
	private void saveDataForRelease(String name,String value){
		editor.putString(name, value);
		editor.commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Keeps the keyboard closed whenever the screen returns to the foreground, including after
		// child screens close.
		hideInput();
	}

	/**
	 * Assigned once in onCreate and shared by saveDataForRelease.
	 */
	private SharedPreferences.Editor editor;
	private RelativeLayout rlRemark;
	private EditText etRemark;
}
