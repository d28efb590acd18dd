/*
 * Turns each date string in the list into a short column header by keeping only characters 5 to 9.
 * Strings shorter than ten characters, and null, go to setText unchanged, so a value such as
 * "03-01" stays as it is.
 */
package com.bc.ggj.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.util.ViewHolder;

import java.util.List;

/**
 * 场地预订表格的表头：每列一周，显示该列的日期（"yyyy-MM-dd" 显示为 "MM-dd"）
 */
public class SiteDateAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> list;

	public SiteDateAdapter(Context context, List<String> list) {
		this.mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.site_date_row, parent, false);
		}
		TextView tvDate = ViewHolder.get(convertView, R.id.tvDate);
		String date = list.get(position);
		// 去掉年份，"2016-03-01" 显示为 "03-01"
		if (date != null && date.length() >= 10) {
			// Any string of ten or more characters is cut the same way, so a "yyyy-MM-dd HH:mm"
			// value also becomes "MM-dd".
			date = date.substring(5, 10);
		}
		tvDate.setText(date);
		return convertView;
	}
}
