/*
 * Lists the top-level categories for the left column of the category picker, one name per row.
 * Each row carries its data in view tags: the name TextView holds the category's children list,
 * and the row layout holds a Bundle with "name" and "id", so click handlers can read them straight
 * from the view. Binding position 0 also hands that row to the shared TeacherCategoryActivity
 * instance through dometherd.
 */
package com.bc.ggj.teacher.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.model.ListCategories;
import com.bc.ggj.teacher.ui.personal.TeacherCategoryActivity;

import java.util.List;

public class CategoryLeftAdapter extends BaseAdapter {
	private List<ListCategories> data;
	private Context context;

	public List<ListCategories> getData() {
		return data;
	}

	public void setData(List<ListCategories> data) {
		this.data = data;
	}

	public CategoryLeftAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// setData must be called before the list is shown, because the count reads data.size()
		// with no null check.
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder viewholder;
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.mmm_left_item, null);
			viewholder = new Viewholder();
			viewholder.mli_name = (TextView) convertView
					.findViewById(R.id.mli_name);
			viewholder.mlt_layout = (LinearLayout) convertView
					.findViewById(R.id.mlt_layout);
			convertView.setTag(viewholder);
		} else {
			viewholder = (Viewholder) convertView.getTag();
		}
		viewholder.mli_name.setText(data.get(position).categoryName);
		viewholder.mli_name.setTag(data.get(position).children);
		// A new Bundle is built on every bind, so a recycled row always carries the name and id of
		// its current position.
		Bundle mBundle = new Bundle();
		mBundle.putString("name", data.get(position).categoryName);
		mBundle.putString("id", data.get(position).courseCategoryId);
		viewholder.mlt_layout.setTag(mBundle);
		// This runs each time row 0 is bound, not only once. It needs
		// TeacherCategoryActivity.instance to be set already.
		if (position == 0) {
			TeacherCategoryActivity.instance.dometherd(convertView);
		}
		return convertView;
	}

	private class Viewholder {
		TextView mli_name;
		LinearLayout mlt_layout;
	}

}
