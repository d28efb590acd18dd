/*
 * Lays out one row per weekly lesson slot. The row count comes from the stored FREQUENCE
 * preference, not from the data list. Each row is titled with its 1-based slot number and filled
 * from the TimeCourseInfo whose getPosition equals that row index, if one exists.
 */
package com.bc.ggj.teacher.ui.course;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.model.TimeCourseInfo;

import java.util.List;

public class ReleaseCourseAddressAdapter extends BaseAdapter {
	
	private Context mContext;

	private List<TimeCourseInfo> datalist;
	private int dataSize = 0;
	private SharedPreferences mShare;
	/** 课程每周次数 */
	private int size;
	LayoutInflater inflater = BaseApplication.getLayoutInflater();
	Resources res;

	public ReleaseCourseAddressAdapter(Context c) {
		this.mContext = c;
		res = mContext.getResources();
		mShare = BaseApplication.getSharedPreferences();
		size = mShare.getInt(BaseApplication.FREQUENCE, 0);
		// The course list and its size are captured once here. Later changes to the application's
		// list are not counted by dataSize.
		setData();
	}

	private void setData() {
		datalist = BaseApplication.getCouresInfoList();
		if (datalist != null) {
			dataSize = datalist.size();
		}
	}

	@Override
	public int getCount() {
		return size;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ArrangeAddressCache cache;
		// A newly inflated row gets its view cache as a tag, so recycled rows skip the view
		// lookups.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.release_course_address_adapter_layout, null);
			cache = new ArrangeAddressCache(convertView);
			convertView.setTag(cache);
		} else {
			cache = (ArrangeAddressCache) convertView.getTag();
		}
		cache.getTimeCourse().setText(
				res.getString(R.string.time_course) + String.valueOf(position + 1));

		TimeCourseInfo info = null;//当前课程数据
		// Linear search for the entry whose stored position equals this row; the first match wins.
		for (int i = 0; i < dataSize; i++) {
			if (datalist.get(i).getPosition() == position) {
				info = datalist.get(i);
				break;
			}
		}
		if (info != null) {
			cache.getClassNumber().setText("共" + info.getClassNumber() + "周");
			cache.getClassroom().setText(info.getClaaroom());
			cache.getClassTime().setText("每" + info.getWeek() + " " + info.getStartHour());
			// The start date is split on "-", and parts 1 and 2 of a yyyy-MM-dd value give the
			// month and day shown.
			String yue = info.getStartDate().split("-")[1];
			String ri = info.getStartDate().split("-")[2];
			cache.getDate().setText(yue + "月" + ri + "日");
		}

		return convertView;
	}

}
