/*
 * Lists the students signed up for a course, showing each one's age in years, name and sex through
 * a SignStudentCache kept as the row's tag. The student list may be null, which gives no rows, and
 * it can be replaced through setStudentList.
 */
package com.bc.ggj.teacher.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.model.Student;
import com.bc.ggj.teacher.ui.course.SignStudentCache;

import java.util.List;

public class SignStudentAdapter extends BaseAdapter {
	private List<Student> studentList;
	/**
	 * The inflater comes from the application class. The context passed to the constructor is not
	 * stored.
	 */
	LayoutInflater inflater = BaseApplication.getLayoutInflater();
	public SignStudentAdapter(Context c,List<Student> list){
		studentList = list;
	}

	public List<Student> getStudentList() {
		return studentList;
	}

	public void setStudentList(List<Student> studentList) {
		this.studentList = studentList;
	}

	@Override
	public int getCount() {
		
		return studentList!=null?studentList.size():0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SignStudentCache cache ;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.sign_student_adapter_layout,null);
			cache = new SignStudentCache(convertView); 
			convertView.setTag(cache);
		}else{
			cache = (SignStudentCache)convertView.getTag();
		}
		Student student = studentList.get(position);
		// The age is only the difference in years and ignores months, so a birth year 6 below the
		// current year shows 6周岁.
		int currentAge = BaseApplication.getInstance().getCurrentYear() - student.getBirthYear();
		cache.getAge().setText(String.valueOf(currentAge)+"周岁");
		cache.getName().setText(student.getStudentName());
		// 1 表示男
		if(student.getGender() == 1){
			cache.getSex().setText("男");
		}else {
			cache.getSex().setText("女");
		}
		
		
		return convertView;
	}
}
