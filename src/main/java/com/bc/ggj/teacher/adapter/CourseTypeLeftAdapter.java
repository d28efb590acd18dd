/*
 * Feeds CourseCategory names to a wheel widget, inflating qingke_wheel for each item and writing
 * the name into its date_content text view. The superclass builds the item views, and this class
 * only supplies the item count and the text for an index.
 */
package com.bc.ggj.teacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.model.CourseCategory;

import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class CourseTypeLeftAdapter extends AbstractWheelTextAdapter {
	private Context mContext;
	List<CourseCategory> categoriesLeft;

	/**
	 * Constructor
	 */
	public CourseTypeLeftAdapter(Context context, List<CourseCategory> categoriesLeft) {
		// The text view id is passed as NO_RESOURCE here and set to date_content on the next line,
		// so getItemText's value lands in that view.
		super(context, R.layout.qingke_wheel, NO_RESOURCE);
		setItemTextResource(R.id.date_content);
		mContext = context;
		this.categoriesLeft = categoriesLeft;
	}

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		View view = super.getItem(index, cachedView, parent);
		return view;
	}

	@Override
	public int getItemsCount() {
		return categoriesLeft.size();
	}

	@Override
	public CharSequence getItemText(int index) {
		return categoriesLeft.get(index).getCategoryName();
	}

}
