/*
 * Shows CourseData entries as rows with the course name, the getSignedFromApp value and the agency
 * address after a fixed label. A row is inflated only when no recycled view is supplied, and its
 * child views are fetched through ViewHolder.get on every bind. The list passed to the constructor
 * is held as is, so the adapter and the caller share one list object.
 */
package com.bc.ggj.teacher.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.model.CourseData;
import com.bc.ggj.teacher.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CourseDemoAdapter extends BaseAdapter {

	private List<CourseData> CourseList = new ArrayList<CourseData>();
	private Context mContext = null;

	LayoutInflater inflater = BaseApplication.getLayoutInflater();

	public CourseDemoAdapter(Context c, final List<CourseData> CourseList) {
		mContext = c;
		this.CourseList = CourseList;
	}

	/**
	 * Empties the shared list in place, which the caller also sees. getCount returns 0 from then
	 * on until items are added back.
	 */
	public void clearDataList() {
		CourseList.clear();
	}

	@Override
	public int getCount() {
		return CourseList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	@SuppressLint("InflateParams")
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(R.layout.course_demo_item, null);
		TextView tvCourseDemoName = (TextView) ViewHolder.get(convertView,
				R.id.tvCourseDemoName);

		TextView tvNum = (TextView) ViewHolder.get(convertView, R.id.tvNum);
		TextView tvAddress = (TextView) ViewHolder.get(convertView,
				R.id.tvAddress);
		CourseData cd = CourseList.get(position);
		tvCourseDemoName.setText(cd.getCourseName());
		tvNum.setText(cd.getSignedFromApp());
		// The address is joined after the fixed label, so a null address appears as the text
		// "null".
		tvAddress.setText("上课地点：" + cd.getAgencyAddress());

		return convertView;
	}
}
