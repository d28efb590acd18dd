/*
 * Shows one row per StudentCourseCalendar in the list given to the constructor: the student's
 * name, plus the demo marker only for students whose isDemoClass equals ISDEMOCLASS_YES. The
 * adapter keeps the caller's list by reference, so changes to it appear once the owner calls
 * notifyDataSetChanged.
 */
package com.bc.ggj.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.model.StudentCourseCalendar;
import com.bc.ggj.teacher.util.ViewHolder;

import java.util.List;

/**
 * 一节课的学生名单（课程信息页），试听的学生标出“试听”
 */
public class AdjustStudentAdapter extends BaseAdapter {

	private Context mContext;
	private List<StudentCourseCalendar> list;

	public AdjustStudentAdapter(Context context, List<StudentCourseCalendar> list) {
		this.mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view draws no rows instead of failing.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adjust_student_row, parent, false);
		}
		TextView tvStudentName = ViewHolder.get(convertView, R.id.tvStudentName);
		TextView tvDemo = ViewHolder.get(convertView, R.id.tvDemo);

		StudentCourseCalendar student = list.get(position);
		tvStudentName.setText(student.getStudentName());
		// Visibility is set in both cases because rows are recycled; a reused view would otherwise
		// keep the marker of an earlier demo student.
		tvDemo.setVisibility(student.getIsDemoClass() == StudentCourseCalendar.ISDEMOCLASS_YES
				? View.VISIBLE : View.GONE);
		return convertView;
	}
}
