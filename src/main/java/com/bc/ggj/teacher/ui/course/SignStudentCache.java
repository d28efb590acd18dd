/*
 * A row holder for the sign-in student list. Each getter looks up its view in baseView by id on
 * first use and caches it, so later rows bound to the same recycled view skip findViewById. A
 * setter replaces the cached view, and the getter then returns it without a lookup.
 */
package com.bc.ggj.teacher.ui.course;

import android.view.View;
import android.widget.TextView;

import com.bc.ggj.teacher.R;

/**
 * 学生签到页面的 班上学生列表的信息缓存类
 */
public class SignStudentCache {
    private View baseView;

    public SignStudentCache(View baseView) {
        this.baseView = baseView;
    }

    private TextView name;

    public TextView getName() {
        // A null field triggers the lookup, so after setName(null) the next getName searches
        // baseView again.
        if (name == null) {
            name = (TextView) baseView.findViewById(R.id.student_name);
        }
        return name;
    }

    public void setName(TextView name) {
        this.name = name;
    }

    private TextView age;

    public TextView getAge() {
        if (age == null) {
            age = (TextView) baseView.findViewById(R.id.age);
        }
        return age;
    }

    public void setAge(TextView age) {
        this.age = age;
    }

    private TextView grade;

    public TextView getGrade() {
        if (grade == null) {
            grade = (TextView) baseView.findViewById(R.id.grade);
        }
        return grade;
    }

    public void setGrade(TextView grade) {
        this.grade = grade;
    }

    private TextView sex;

    public TextView getSex() {
        if (sex == null) {
            sex = (TextView) baseView.findViewById(R.id.sex);
        }
        return sex;
    }

    public void setSex(TextView sex) {
        this.sex = sex;
    }

}
