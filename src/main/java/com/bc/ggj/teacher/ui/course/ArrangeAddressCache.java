/*
 * Holds the TextViews of one ArrangeAddressAdapter row. Each view is found with findViewById on
 * the first getter call and kept in a field, so rebinding a recycled row does not search the
 * layout again.
 */
package com.bc.ggj.teacher.ui.course;

import android.view.View;
import android.widget.TextView;

import com.bc.ggj.teacher.R;

/**
 * 排课地址    缓存
 */
public class ArrangeAddressCache {
	
	/**
	 * Root view the getters search; it is set once in the constructor.
	 */
	private View baseView;
	/**第几节课*/
	private TextView timeCourse;
	/** 上课日期*/
	private TextView date;	
	/**上课时间*/
	private TextView classTime;
	/**上课节次数*/
	private TextView classNumber;
	/**上课教室*/
	private TextView classroom;
	/**编辑*/
	private TextView compile;
	
	public ArrangeAddressCache(View base){
		this.baseView = base;
	}
	
	public TextView getTimeCourse() {
		// The lookup runs only while the field is null, so a view passed to setTimeCourse
		// beforehand is returned instead of searching baseView; every other getter follows the
		// same rule.
		if(timeCourse == null){
			timeCourse = (TextView) baseView.findViewById(R.id.time_course);
		}
		return timeCourse;
	}
	public void setTimeCourse(TextView timeCourse) {
		this.timeCourse = timeCourse;
	}
	public TextView getDate() {
		if(date == null){
			date = (TextView) baseView.findViewById(R.id.date_content);
		}
		return date;
	}
	public void setDate(TextView date) {
		this.date = date;
	}
	public TextView getClassTime() {
		if(classTime == null){
			classTime = (TextView) baseView.findViewById(R.id.time_class_content);
		}
		return classTime;
	}
	public void setClassTime(TextView classTime) {
		this.classTime = classTime;
	}
	public TextView getClassNumber() {
		if(classNumber == null){
			classNumber = (TextView) baseView.findViewById(R.id.class_number_content);
		}
		return classNumber;
	}
	public void setClassNumber(TextView classNumber) {
		this.classNumber = classNumber;
	}
	public TextView getClassroom() {
		if(classroom == null){
			classroom = (TextView) baseView.findViewById(R.id.classroom_content);
		}
		return classroom;
	}
	public void setClassroom(TextView classroom) {
		this.classroom = classroom;
	}
	public TextView getCompile() {
		if(compile == null){
			// Returns the edit label that the adapter gives a click listener on each bind.
			compile = (TextView) baseView.findViewById(R.id.arrange_info_compile);
		}
		return compile;
	}
	public void setCompile(TextView compile) {
		this.compile = compile;
	}

}
