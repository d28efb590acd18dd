/*
 * Lets the user pick one of three class-withdrawal rules for a Course passed in under the "course"
 * extra, then writes the choice back into that Course and returns it as the activity result.
 * onCreate reads the course, initView wires the views, and initData preselects the rule already
 * stored on the course. onCheckedChanged keeps the three radio buttons mutually exclusive, and
 * tapping a row's layout checks that row's button. On commit, onClick turns the checked button and
 * any typed lesson count into staged fields, and setResultInfo copies them onto the course and
 * finishes.
 */
package com.bc.ggj.teacher.ui.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.model.Course;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.bc.ggj.teacher.util.StringUtil;

public class OutRuleActivity extends BaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{
	private TextView tvTitle;
	private LinearLayout llOne,llTwo,llThree;
	private RadioButton rbOne,rbTwo,rbThree;
	private TextView tvOne,tvCommit;
	private EditText etTwo,etThree;
	
	/**
	 * Read from the launching intent's extras, changed in place by setResultInfo and sent back
	 * under the same "course" key.
	 */
	private Course course;
	
	/**
	 * These three fields are staged by onClick on commit and read only by setResultInfo; the type
	 * is 1, 2 or 3, and the lesson count stays null for type 1.
	 */
	private short  outRuleType;
	private Integer outRuleLesson;
	private String outRuleInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.out_rule_layout);
		course = (Course) getIntent().getExtras().getSerializable("course");
		initView();
		initData();
	}
	private void initData() {
		// Any stored type other than 2 or 3 falls back to the first rule, and a saved lesson count
		// is shown only in the edit box of the rule it belongs to.
		switch (course.getOutRuleType()) {
		case 1:
			rbOne.setChecked(true);
			break;
		case 2:
			rbTwo.setChecked(true);
			if (course.getOutRuleLesson()!=null) {
				etTwo.setText(course.getOutRuleLesson()+"");
			}
			break;
		case 3:
			rbThree.setChecked(true);
			if (course.getOutRuleLesson()!=null) {
				etThree.setText(course.getOutRuleLesson()+"");
			}
			break;
		
		default:
			rbOne.setChecked(true);
			break;
		}
	}
	private void initView() {
		tvTitle = (TextView) findViewById(R.id.title);
		tvTitle.setText("退班规则");
		
		rbOne = (RadioButton) findViewById(R.id.rbOne);
		rbTwo = (RadioButton) findViewById(R.id.rbTwo);
		rbThree = (RadioButton) findViewById(R.id.rbThree);
		rbOne.setOnCheckedChangeListener(this);
		rbTwo.setOnCheckedChangeListener(this);
		rbThree.setOnCheckedChangeListener(this);
		
		llOne = (LinearLayout) findViewById(R.id.llOne);
		llTwo = (LinearLayout) findViewById(R.id.llTwo);
		llThree = (LinearLayout) findViewById(R.id.llThree);
		llOne.setOnClickListener(this);
		llTwo.setOnClickListener(this);
		llThree.setOnClickListener(this);
		
		tvOne = (TextView) findViewById(R.id.tvOne);
		etTwo = (EditText) findViewById(R.id.etTwo);
		etThree = (EditText) findViewById(R.id.etThree);
		
		tvCommit = (TextView) findViewById(R.id.tvCommit);
		tvCommit.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvCommit:
			if (rbOne.isChecked()) {
				outRuleType = 1;
				outRuleLesson = null;
				// The first rule takes its info text from the fixed label tvOne rather than
				// building it.
				outRuleInfo = tvOne.getText().toString().trim();
			}else if(rbTwo.isChecked()){
				// Rules 2 and 3 need a non-blank lesson count; on blank input a prompt is shown
				// and the screen stays open with nothing written to the course.
				if (StringUtil.isEmpty(etTwo.getText().toString().trim())) {
					BaseApplication.showPormpt("请输入退班限制节数");
					return;
				}
				outRuleType = 2;
				outRuleLesson = Integer.parseInt(etTwo.getText().toString().trim());
				// Entering 5, for example, gives an outRuleLesson of 5 and an info sentence with 5
				// embedded in it.
				outRuleInfo = "完成第"+etTwo.getText().toString().trim()+"节课后退50%";
			}else if(rbThree.isChecked()){
				if (StringUtil.isEmpty(etThree.getText().toString().trim())) {
					BaseApplication.showPormpt("请输入退班限制节数");
					return;
				}
				outRuleType = 3;
				outRuleLesson = Integer.parseInt(etThree.getText().toString().trim());
				outRuleInfo = "完成第"+etThree.getText().toString().trim()+"节课后不可退";
			}else {
				// Reached only when none of the three buttons is checked.
				BaseApplication.showPormpt("请选择退班规则");
				return;
			}
			setResultInfo();
			break;

		case R.id.llOne:
			rbOne.setChecked(true);
			break;
		case R.id.llTwo:
			rbTwo.setChecked(true);
			break;
		case R.id.llThree:
			rbThree.setChecked(true);
			break;
		default:
			break;
		}
	}
	private void setResultInfo(){
		hideInput();
		course.setOutRuleType(outRuleType);
		course.setOutRuleLesson(outRuleLesson);
		course.setOutRuleInfo(outRuleInfo);
		Intent intent = new Intent();
		intent.putExtra("course", course);
		setResult(RESULT_OK,intent);
		finish();
	}
	/**
	 * Unchecking fires onCheckedChanged again with isChecked false, which the guards there ignore,
	 * so the calls do not recurse.
	 */
	private void changeChecked(RadioButton rb1,RadioButton rb2){
		rb1.setChecked(false);
		rb2.setChecked(false);
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView.getId()==rbOne.getId()) {
			if (isChecked) {
				changeChecked(rbTwo, rbThree);
			}
		}else if (buttonView.getId()==rbTwo.getId()) {
			if (isChecked) {
				changeChecked(rbOne, rbThree);
			}
		}else if (buttonView.getId()==rbThree.getId()) {
			if (isChecked) {
				changeChecked(rbOne, rbTwo);
			}
		}
	}
}
