package com.bc.ggj.teacher.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * Wheel adapter for the date and time pickers: each row is one string of the list (a year, month,
 * day, hour or minute). setData only swaps the list, so the caller hands the adapter to the wheel
 * again to redraw it.
 */
public class DataAdapter extends AbstractWheelTextAdapter {

	/**
	 * Starts empty, so the wheel shows no rows before setData is called.
	 */
	List<String> list = new ArrayList<String>();

	public DataAdapter(Context context) {
		// Rows are plain text views built by the wheel adapter
		super(context, NO_RESOURCE, NO_RESOURCE);
	}

	public void setData(List<String> list) {
		// Keeps the given list itself, not a copy; null becomes an empty list.
		this.list = list == null ? new ArrayList<String>() : list;
	}

	@Override
	public int getItemsCount() {
		return list.size();
	}

	@Override
	public CharSequence getItemText(int index) {
		return list.get(index);
	}
}
