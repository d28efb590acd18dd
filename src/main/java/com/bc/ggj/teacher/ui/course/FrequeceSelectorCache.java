/*
 * Keeps a row view and looks up its R.id.frequence TextView only on first request, reusing it
 * afterwards; id is a plain value stored alongside.
 */
package com.bc.ggj.teacher.ui.course;

import android.view.View;
import android.widget.TextView;

import com.bc.ggj.teacher.R;

public class FrequeceSelectorCache {

	private TextView frequece;
	private int id;
	private View baseView;
	
	public FrequeceSelectorCache(View v) {
		baseView = v;
	}
	
	public TextView getFrequece() {
		if (frequece == null) {
			frequece = (TextView) baseView.findViewById(R.id.frequence);
		}
		return frequece;
	}
	
	public void setFrequece(TextView frequece) {
		this.frequece = frequece;
	}
	
	public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}
}
