/*
 * Supplies a fixed list of four course-state filter labels. Each row shows one label through a
 * SelectCache kept as the view's tag.
 */
package com.bc.ggj.teacher.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.ui.course.SelectCache;

public class SelectSearchAdapter extends BaseAdapter {
	String[] array = new String[] { "全部课程", "报名中", "上课中",
			"已结束" };
	LayoutInflater inflater = BaseApplication.getLayoutInflater();
	private Context mContext;
	Resources res;

	public SelectSearchAdapter(Context c) {
		mContext = c;
		res=c.getResources();
	}

	@Override
	public int getCount() {
		// getView reads array by position, so this count must stay equal to the array's length.
		return 4;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		SelectCache cache;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.select_item,
					null);
			cache = new SelectCache(convertView);
			convertView.setTag(cache);
		} else {
			cache = (SelectCache) convertView.getTag();
		}
		// Position 0 shows 全部课程 and position 3 shows 已结束.
		cache.getSelect().setText(array[position]);

		return convertView;
	}
}
