/*
 * Adapter that shows CourseCategory names in rows built from the frequency selector layout. A
 * FrequeceSelectorCache is created for each inflated row and kept in the view's tag. Each bind
 * writes the category name into it and stores the category id on it.
 */
package com.bc.ggj.teacher.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.model.CourseCategory;
import com.bc.ggj.teacher.ui.course.FrequeceSelectorCache;

import java.util.List;

public class CategoryAdapter extends BaseAdapter {
	private List<CourseCategory> lists;
	private LayoutInflater inflater = BaseApplication.getLayoutInflater();

	public CategoryAdapter(Context c, List<CourseCategory> lists) {
		this.lists = lists;
	}

	public List<CourseCategory> getDatalist() {
		return lists;
	}

	public void setDatalist(List<CourseCategory> datalist) {
		this.lists = datalist;
	}

	@Override
	public int getCount() {
		// setDatalist may store null, so a null list counts as zero rows.
		return lists != null ? lists.size() : 0;
	}

	@Override
	public String getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cache is created once per inflated view and reused when the row is recycled.
		FrequeceSelectorCache cache;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.frequece_selector_item, null);
			cache = new FrequeceSelectorCache(convertView);
			convertView.setTag(cache);
		} else {
			cache = (FrequeceSelectorCache) convertView.getTag();
		}
		CourseCategory c = lists.get(position);
		String name = c.getCategoryName();
		int id = c.getCourseCategoryId();
		cache.getFrequece().setText(name);
		// The category id is kept on the row's cache and replaced on each rebind, so it always
		// matches the name being shown.
		cache.setId(id);
		return convertView;
	}

}
