/*
 * Lets the teacher pick which students receive a notice. The student list and a parallel list of
 * Boolean selection flags arrive as serializable intent extras and are both handed to
 * NoticeStudentAdapter. Every toggle edits tagList in place, refreshes the adapter and reruns
 * initStudentInfo, which rebuilds the selected ids and names and the select-all icon. Confirming
 * returns both lists and the joined ids and names to the caller with RESULT_OK.
 */
package com.bc.ggj.teacher.ui.course;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.adapter.NoticeStudentAdapter;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.model.Student;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.bc.ggj.teacher.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NoticeStudentActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private ListView lvStudent;
	private NoticeStudentAdapter mAdapter;
	private List<Student> list = new ArrayList<Student>();
	/**
	 * Entry i is the selection flag for list.get(i). It is replaced by the intent's list in
	 * initIntent and edited in place afterwards.
	 */
	private List<Boolean> tagList = new ArrayList<Boolean>();
	private TextView tvStuName;
	/**
	 * Starts true so initView shows the checked icon; initStudentInfo then recomputes it as true
	 * only when every flag is true.
	 */
	private boolean allChoiseTag = true;
	private Drawable checked;
	private Drawable unchecked;
	private String studentIds;
	private String studentNames;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_student);
		// Must run before initView, which hands list and tagList to the adapter, and
		// initStudentInfo must come after initView because it needs tvStuName and the drawables.
		initIntent();
		initView();
		initStudentInfo();
	}

	private void initView() {
		initTopBar();
		centerTV.setText("选择学生");
		rightTV.setText("确认");
		rightTV.setVisibility(View.VISIBLE);
		rightTV.setOnClickListener(this);
		checked = getResources().getDrawable(R.drawable.icon_notice_checked);
		unchecked = getResources().getDrawable(R.drawable.icon_notice_uncheck);
		checked.setBounds(0, 0, checked.getMinimumWidth(), checked.getMinimumHeight());
		unchecked.setBounds(0, 0, unchecked.getMinimumWidth(), unchecked.getMinimumHeight());
		tvStuName = (TextView) findViewById(R.id.tvStuName);

		tvStuName.setOnClickListener(this);
		if (allChoiseTag) {
			tvStuName.setCompoundDrawables(checked, null, null, null);
		} else {
			tvStuName.setCompoundDrawables(unchecked, null, null, null);
		}
		lvStudent = (ListView) findViewById(R.id.lvNoticeStudent);
		mAdapter = new NoticeStudentAdapter(NoticeStudentActivity.this, list, tagList);
		lvStudent.setAdapter(mAdapter);
		lvStudent.setOnItemClickListener(this);
	}

	@SuppressWarnings("unchecked")
	private void initIntent() {
		list = (List<Student>) getIntent().getSerializableExtra("studentList");
		tagList = (List<Boolean>) getIntent().getSerializableExtra("tagList");
	}

	private void initStudentInfo() {
		allChoiseTag = true;
		studentIds = "";
		studentNames = "";
		// Joins the selected students in order. For example, flags [true, false, true] with ids 4,
		// 7, 9 and names A, B, C give "4|9|" and "A,C," and clear allChoiseTag. An empty tagList
		// leaves both strings empty and allChoiseTag true.
		for (int i = 0; i < tagList.size(); i++) {
			if (tagList.get(i)) {
				// 选定
				studentIds = studentIds + list.get(i).getStudentId() + "|";
				studentNames = studentNames + list.get(i).getStudentName() + ",";
			} else {
				allChoiseTag = false;
			}
		}
		if (allChoiseTag) {
			tvStuName.setCompoundDrawables(checked, null, null, null);
		} else {
			tvStuName.setCompoundDrawables(unchecked, null, null, null);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Flips only the tapped student's flag, then redraws the rows and rebuilds the joined
		// strings and icon.
		boolean tag = tagList.get(position);
		tagList.set(position, !tag);
		mAdapter.notifyDataSetChanged();
		initStudentInfo();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.illustrate:
			// The selection is checked through studentNames, which stays empty when no flag is
			// set.
			if (StringUtil.isEmpty(studentNames)) {
				BaseApplication.showPormpt("请选择学生");
			} else {
				Intent intent = new Intent(NoticeStudentActivity.this, NoticeActivity.class);
				// The edited lists are returned along with the strings, so the caller can pass
				// them back in later to restore this selection.
				intent.putExtra("studentList", (Serializable) list);
				intent.putExtra("tagList", (Serializable) tagList);
				intent.putExtra("studentIds", studentIds);
				intent.putExtra("studentNames", studentNames);
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
		case R.id.tvStuName:
			// Sets every flag to the opposite of the current all-selected state. initStudentInfo
			// then recomputes allChoiseTag and the icon from the flags.
			if (allChoiseTag) {
				allChoiseTag = false;
				tvStuName.setCompoundDrawables(unchecked, null, null, null);
				createTagList(false);
				mAdapter.notifyDataSetChanged();
				initStudentInfo();
			} else {
				allChoiseTag = true;
				tvStuName.setCompoundDrawables(checked, null, null, null);
				createTagList(true);
				mAdapter.notifyDataSetChanged();
				initStudentInfo();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Overwrites the first list.size() flags with the same value, which assumes tagList has an
	 * entry for every student.
	 */
	private void createTagList(boolean tag) {
		for (int i = 0; i < list.size(); i++) {
			tagList.set(i, tag);
		}
	}

}
