/*
 * Feeds CourseCategory names to a wheel widget, inflating qingke_wheel for each item and showing
 * the name in its date_content view. The superclass builds the views, and this class answers the
 * item count and text from its current list. That list can be replaced with setData.
 */
package com.bc.ggj.teacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.model.CourseCategory;

import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class CourseTypeRightAdapter extends AbstractWheelTextAdapter {
	private Context mContext;
	List<CourseCategory> categoriesRight;

	/**
	 * Constructor
	 */
	public CourseTypeRightAdapter(Context context,
			List<CourseCategory> categoriesRight) {
		// The text view is given as NO_RESOURCE and then set to date_content by
		// setItemTextResource, so item text goes into that view.
		super(context, R.layout.qingke_wheel, NO_RESOURCE);
		setItemTextResource(R.id.date_content);
		mContext = context;
		this.categoriesRight = categoriesRight;
	}

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		View view = super.getItem(index, cachedView, parent);
		return view;
	}

	@Override
	public int getItemsCount() {
		return this.categoriesRight.size();
	}

	/**
	 * Replaces the backing list, and later count and text queries read the new one. This method
	 * does not itself tell the wheel that the data changed.
	 */
	public void setData(List<CourseCategory> categories) {
		this.categoriesRight = categories;
	}

	@Override
	public CharSequence getItemText(int index) {
		return this.categoriesRight.get(index).getCategoryName();
	}

}
