/*
 * Holds a row view and finds its select_search_text TextView on first request, caching it;
 * setSelect replaces the cached view.
 */
package com.bc.ggj.teacher.ui.course;

import android.view.View;
import android.widget.TextView;

import com.bc.ggj.teacher.R;

public class SelectCache {

	private View baseView;
	private TextView select;

	public SelectCache(View v) {
		baseView = v;
	}

	public TextView getSelect() {
		if (select == null) {
			select = (TextView) baseView.findViewById(R.id.select_search_text);
		}
		return select;
	}

	public void setSelect(TextView select) {
		this.select = select;
	}
}
