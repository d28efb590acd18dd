/*
 * Colours each grid cell by its Integer state. STATE_FREE and STATE_BOOKED each get their own
 * background, text colour and label, and every other value, null included, falls to the closed
 * style. For a list [1, 2, 0] the cells read free, booked and closed. Colours and labels are
 * looked up from resources on each call.
 */
package com.bc.ggj.teacher.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.util.ViewHolder;

import java.util.List;

/**
 * 场地预订表格的格子：1 为可预订（绿底白字，可点），2 为已被预订（灰底），其他为不开放（浅灰）
 */
public class SiteStateAdapter extends BaseAdapter {

	/** 可预订 */
	private static final int STATE_FREE = 1;
	/** 已被预订 */
	private static final int STATE_BOOKED = 2;

	private Context mContext;
	private List<Integer> list;

	public SiteStateAdapter(Context context, List<Integer> list) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.site_state_cell, parent, false);
		}
		TextView tvState = ViewHolder.get(convertView, R.id.tvState);
		Resources res = mContext.getResources();
		Integer state = list.get(position);
		// The null check comes first because comparing a null Integer with an int would unbox it
		// and throw.
		if (state != null && state == STATE_FREE) {
			tvState.setBackgroundColor(res.getColor(R.color.utils_site_free));
			tvState.setTextColor(res.getColor(R.color.white));
			tvState.setText(R.string.utils_site_free);
		} else if (state != null && state == STATE_BOOKED) {
			tvState.setBackgroundColor(res.getColor(R.color.utils_site_booked));
			tvState.setTextColor(res.getColor(R.color.utils_site_booked_text));
			tvState.setText(R.string.utils_site_booked);
		} else {
			// Each branch sets background, text colour and label together, so a recycled cell
			// never keeps part of its old state.
			tvState.setBackgroundColor(res.getColor(R.color.utils_site_closed));
			tvState.setTextColor(res.getColor(R.color.utils_site_closed_text));
			tvState.setText(R.string.utils_site_closed);
		}
		return convertView;
	}
}
