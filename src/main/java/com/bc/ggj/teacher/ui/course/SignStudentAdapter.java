/*
 * A list adapter for the students of a class on the sign-in screen. setStudentList supplies the
 * data, and getCount reports 0 until a list is set. Each row shows the student's name, an age
 * derived from the app's current year, and a gender label. getView reuses a recycled row and its
 * SignStudentCache tag when one is given, otherwise it inflates a new row and attaches one.
 * getItem returns null and getItemId returns 0.
 */
package com.bc.ggj.teacher.ui.course;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.model.Student;

import java.util.List;

/** 签到学生列表的适配器
 */
public class SignStudentAdapter extends BaseAdapter {
    private List<Student> studentList;
    LayoutInflater inflater;

    @SuppressWarnings("unused")
	public SignStudentAdapter(Context context) {
        inflater = BaseApplication.getLayoutInflater();
    }

    public List<Student> getStudentList() {
        return studentList;
    }

    public void setStudentList(List<Student> studentList) {
        this.studentList = studentList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows before setStudentList is
        // called.
        return studentList != null ? studentList.size() : 0;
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
	@SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SignStudentCache signCache;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.sign_student_adapter_layout, null);
            signCache = new SignStudentCache(convertView);
            convertView.setTag(signCache);
        } else {
            signCache = (SignStudentCache) convertView.getTag();
        }
        Student student = studentList.get(position);
        int currentYear = BaseApplication.getInstance().getCurrentYear();
        //年龄
        int age = currentYear - student.getBirthYear();
        signCache.getAge().setText(String.valueOf(String.valueOf(age) + "周岁"));
        //姓名
        signCache.getName().setText(student.getStudentName());

        int genderType = student.getGender();
        String sex = "";
        // Only a gender of 1 maps to 男; 0 or any other value shows 女.
        if (genderType == 1) {
            sex = "男";
        } else {
            sex = "女";
        }
        signCache.getSex().setText(sex);
        return convertView;
    }
}
