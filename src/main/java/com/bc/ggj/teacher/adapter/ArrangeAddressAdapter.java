/*
 * Adapter that shows a weekly course schedule. Each row is numbered by its position and shows its
 * CourseSchedule entry's weekday and start hour. Child views are looked up through ViewHolder.get
 * on every bind, not through a holder class kept in this adapter.
 */
package com.bc.ggj.teacher.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.model.CourseSchedule;
import com.bc.ggj.teacher.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ArrangeAddressAdapter extends BaseAdapter{

	/**
	 * The empty list set here is replaced by the constructor argument, so getCount depends on that
	 * argument not being null.
	 */
	List<CourseSchedule> courseScheduleList = new ArrayList<CourseSchedule>();
	LayoutInflater inflater = BaseApplication.getLayoutInflater();
	
	public ArrangeAddressAdapter(Context c,List<CourseSchedule> courseScheduleList){
		this.courseScheduleList=courseScheduleList;
		
	}

	@Override
	public int getCount() {
		return courseScheduleList.size();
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
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.add_course_item, null);
		}

		TextView tvTimes = ViewHolder.get(convertView, R.id.tvTimes);
		RelativeLayout rlWeek = ViewHolder.get(convertView, R.id.rlWeek);
		TextView tvWeek = ViewHolder.get(convertView, R.id.tvWeek);
		RelativeLayout rlTime = ViewHolder.get(convertView, R.id.rlTime);
		TextView tvTime = ViewHolder.get(convertView, R.id.tvTime);
	

		// The label is 1-based. For example, position 0 shows "每周第1节".
		tvTimes.setText("每周第" + (position + 1) + "节");
		
		CourseSchedule courseSchedule=courseScheduleList.get(position);
		// The weekday value is printed directly after the "周" prefix, with no mapping.
		tvWeek.setText("周"+courseSchedule.getWeekday());
		tvTime.setText(courseSchedule.getStartHour());

		return convertView;
	}
	
	
}
