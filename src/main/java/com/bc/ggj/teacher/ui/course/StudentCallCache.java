/*
 * A row holder for the call list of a class's students. Each getter finds its view (the name, the
 * call icon or the info area) in baseView on first use and caches it; a setter replaces the cached
 * view. A null field makes the next getter search baseView again.
 */
package com.bc.ggj.teacher.ui.course;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bc.ggj.teacher.R;

/**
 * 学生签到页面的 班上学生列表的 电话沟通功能  的信息缓存类
 */
public class StudentCallCache {

    private View baseView;

    public StudentCallCache(View baseView) {
        this.baseView = baseView;
    }

    private TextView studentName;

    public TextView getStudentName() {
        if (studentName == null) {
            studentName = (TextView) baseView.findViewById(R.id.studentname);
        }
        return studentName;
    }

    public void setStudentName(TextView studentName) {
        this.studentName = studentName;
    }

    private ImageView callImg;

    public ImageView getCallImg() {
        if (callImg == null) {
            callImg = (ImageView) baseView.findViewById(R.id.call_img);
        }
        return callImg;
    }

    public void setCallImg(ImageView callImg) {
        this.callImg = callImg;
    }

    private View info;

    public View getInfo() {
        if (info == null) {
            info = baseView.findViewById(R.id.info);
        }
        return info;
    }

    public void setInfo(View info) {
        this.info = info;
    }


}
