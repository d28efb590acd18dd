/*
 * Renders each PlaceCategory as a row showing only its placeCategoryName. getItem hands back the
 * PlaceCategory itself, so a click handler can read the chosen category from the adapter. The list
 * is held by reference and may be null, which shows an empty list.
 */
package com.bc.ggj.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.model.PlaceCategory;
import com.bc.ggj.teacher.util.ViewHolder;

import java.util.List;

/**
 * 购买场地页的场地类型列表，点一行进入该类型的场地
 */
public class PlaceCategoryAdapter extends BaseAdapter {

	private Context mContext;
	private List<PlaceCategory> list;

	public PlaceCategoryAdapter(Context context, List<PlaceCategory> list) {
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
			// Only inflated when the list view has no row to recycle; the name is overwritten on
			// every call, so a reused row never shows a stale category.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.place_category_row, parent, false);
		}
		TextView tvCategoryName = ViewHolder.get(convertView, R.id.tvCategoryName);
		tvCategoryName.setText(list.get(position).getPlaceCategoryName());
		return convertView;
	}
}
