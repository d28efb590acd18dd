/*
 * Shows a teacher's degree with the college name and the teaching traits. onCreate only binds the
 * views; SetList must be called afterwards with a Teacher. It turns the numeric degree code into a
 * label and fills both text views.
 */
package com.bc.ggj.teacher.ui.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.model.Course;
import com.bc.ggj.teacher.model.Teacher;
import com.bc.ggj.teacher.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的特长
 */
public class TeacherCourseActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Set to the latest created instance in onCreate, so other code can call SetList on it.
	 */
	public static TeacherCourseActivity instance = null;
	private TextView tv_degree;
	private TextView tv_trait;
	private String teacherId;
	private List<Course> course =  new ArrayList<Course>();
	
	private ListView listView;
	/**
	 * The index matches the degree code, so code 4 gives "本科"; slot 0 is the label for an unset or
	 * unknown degree.
	 */
	private String array[] = { "未设置", "高中", "中专", "大专", "本科", "硕士", "博士", "博士后"};
	private String degree = "未设置";
	private Button btn_more;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacher_course);
		instance = this;
		initView();
	}
	private void initView(){
		tv_degree = (TextView) findViewById(R.id.tv_degree);
		tv_trait = (TextView) findViewById(R.id.tv_trait);
		btn_more = (Button) findViewById(R.id.btn_more);
	}
	public void SetList(Teacher teacher){
		teacherId = teacher.getTeacherId()+"";
		// The degree is compared against null, so it is a boxed value; switching on it while null
		// would throw on unboxing.
		if (teacher.getDegree()==null) {
			degree = array[0];
		}else{
			// Each code from 1 to 7 picks the label at that index; 0, negative or larger codes
			// fall back to slot 0.
			switch (teacher.getDegree()) {
			case 1:
				degree = array[1];
				break;
			case 2:
				degree = array[2];
				break;
			case 3:
				degree = array[3];
				break;
			case 4:
				degree = array[4];
				break;
			case 5:
				degree = array[5];
				break;
			case 6:
				degree = array[6];
				break;
			case 7:
				degree = array[7];
				break;
			default:
				degree = array[0];
				break;
			}
		}
		// Produces the form degree(college), with the college text passed through
		// TeacherExpActivity.isEmpty first.
		tv_degree.setText(degree+"("+TeacherExpActivity.isEmpty(teacher.getCollege())+")");
		tv_trait.setText(TeacherExpActivity.isEmpty(teacher.getTeachTrait()));
		
	}

	@Override
	public void onClick(View v) {
		// The switch has no cases, so clicks routed here do nothing.
		switch (v.getId()) {
		}
	}

}
