/*
 * Shows a teacher's experience, tutoring results and teaching totals on one screen. onCreate
 * inflates the layout, binds the text views in initView and stores the activity in the static
 * instance field. The public setData method then fills every view from a Teacher. setData writes
 * to views that initView binds, so it must only be called after onCreate has run.
 */
package com.bc.ggj.teacher.ui.personal;

import android.os.Bundle;
import android.widget.TextView;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.model.Teacher;
import com.bc.ggj.teacher.model.TeacherExperience;
import com.bc.ggj.teacher.model.TeacherOutcome;
import com.bc.ggj.teacher.ui.BaseActivity;

public class TeacherExpActivity extends BaseActivity{
	
	/**
	 * Holds the most recently created activity; it is assigned in onCreate and nothing here clears
	 * it.
	 */
	public static TeacherExpActivity instance=null;
	private TextView tv_teachHour, tv_lessonNum, tv_stuNum,tv_position,tv_award,tv_show;
	private TextView tv_stuPosition,tv_stuAward,tv_stuShow;
	// 学生总数
	private int totalStudentNum=0;
	// 总上课时间（分钟）
	private int totalTeachMinutes=0;
	// 总课程数
	private int courseNum=0;
	// 教师经历
	private TeacherExperience teacherExperience;
	// 辅导成果
	private TeacherOutcome teacherOutcome;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacher_exp);
		instance=TeacherExpActivity.this;
		initView();
	}
	
	/**
	 * Starts from new, empty experience and outcome objects, so the getters below are never called
	 * on null when the teacher lacks either one.
	 */
	public void setData(Teacher teacher){
		this.teacherExperience = new TeacherExperience();
		this.teacherOutcome = new TeacherOutcome();
		if (teacher.getTeacherExperience() != null) {
			this.teacherExperience = teacher.getTeacherExperience();
		}
		if (teacher.getTeacherOutcome() != null) {
			this.teacherOutcome = teacher.getTeacherOutcome();
		}
		// The three counts are copied into fields before they are displayed.
		this.totalStudentNum=teacher.getTotalStudentNum();
		this.totalTeachMinutes=teacher.getTotalTeachMinutes();
		this.courseNum=teacher.getCourseNum();
		
		//经历
		tv_position.setText(isEmpty(teacherExperience.getProfessionalTitle()));
		tv_award.setText(isEmpty(teacherExperience.getAwards()));
		tv_show.setText(isEmpty(teacherExperience.getPerformance()));
		//成果
		tv_stuPosition.setText(isEmpty(teacherOutcome.getStudentGrade()));
		tv_stuAward.setText(isEmpty(teacherOutcome.getStudentAwards()));
		tv_stuShow.setText(isEmpty(teacherOutcome.getStudentPerform()));
		//数据
		tv_stuNum.setText(totalStudentNum+"");
		tv_lessonNum.setText(courseNum+"");
		tv_teachHour.setText(totalTeachMinutes+"");
	}
	
	/**
	 * [判断数据是否有值]
	 */
	public static String isEmpty(String info) {
		// The literal text "null" counts as missing, like null and "", and all three give "未知";
		// anything else, even " ", is returned unchanged.
		if (info == null || "".equals(info) || "null".equals(info)) {
			return "未知";
		}
		return info;
	}
	
	/**
	 * Has to run after setContentView, because findViewById only searches the layout that is
	 * already inflated.
	 */
	private void initView() {
		tv_stuNum = (TextView) this.findViewById(R.id.tv_stuNum);
		tv_teachHour = (TextView) this.findViewById(R.id.tv_teachHour);
		tv_lessonNum = (TextView) this.findViewById(R.id.tv_lessonNum);
		tv_position=(TextView) this.findViewById(R.id.tv_position);
		tv_award=(TextView) this.findViewById(R.id.tv_award);
		tv_show=(TextView) this.findViewById(R.id.tv_show);
		tv_stuPosition=(TextView) this.findViewById(R.id.tv_stuPosition);
		tv_stuAward=(TextView) this.findViewById(R.id.tv_stuAward);
		tv_stuShow=(TextView) this.findViewById(R.id.tv_stuShow);
	}
	

	
}
