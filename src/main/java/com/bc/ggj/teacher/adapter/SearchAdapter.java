/*
 * Binds a list of strings to search_history_row, one per row, and returns the string from getItem
 * so a click handler can take the keyword directly. A null list shows no rows. The list reference
 * is shared with the caller, so the rows follow the caller's later changes once the view is
 * notified.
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
 * 场地搜索历史，每行一个关键词；getItem 返回关键词本身
 */
public class SearchAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> list;

	public SearchAdapter(Context context, List<String> list) {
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
			// Inflated only when there is no recycled row to reuse.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.search_history_row, parent, false);
		}
		TextView tvHistory = ViewHolder.get(convertView, R.id.tvHistory);
		tvHistory.setText(list.get(position));
		return convertView;
	}
}
