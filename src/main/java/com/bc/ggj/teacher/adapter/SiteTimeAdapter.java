/*
 * Shows each string of the list as one row in site_hour_row, without changing it, and getItem
 * returns the string. A null list gives zero rows. The list is held by reference, so it stays in
 * step with the caller's edits once the view is refreshed.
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
 * 场地预订表格的左侧时段列：每行一个小时，如 "08:00-09:00"
 */
public class SiteTimeAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> list;

	public SiteTimeAdapter(Context context, List<String> list) {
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
			// Inflated only when no row is available for reuse.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.site_hour_row, parent, false);
		}
		TextView tvHour = ViewHolder.get(convertView, R.id.tvHour);
		tvHour.setText(list.get(position));
		return convertView;
	}
}
