/*
 * Draws one row per roll-call record: the student's name, a present or absent icon, and an
 * alternating background. Rows are recycled through a StudentCallCache holder stored in each
 * view's tag. setDataList only swaps the list reference, so the caller must attach or refresh the
 * adapter for new data to show.
 */
package com.bc.ggj.teacher.ui.course;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.model.StudentCourseCalendar;

import java.util.List;

public class StudentCallStateAdapter extends BaseAdapter {
	private Context mContext;
	LayoutInflater inflater = BaseApplication.getLayoutInflater();
	List<StudentCourseCalendar> dataList;
	Resources res;

	public StudentCallStateAdapter(Context context) {
		mContext = context;
		res = mContext.getResources();
	}

	public List<StudentCourseCalendar> getDataList() {
		return dataList;
	}

	public void setDataList(List<StudentCourseCalendar> dataList) {
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list can be drawn before any data arrives.
		return dataList != null ? dataList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("InflateParams") 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StudentCallCache cache;
		// Inflates a row and builds its holder only when there is no view to recycle. A recycled
		// view brings back its holder from the tag.
		if (convertView == null) {
			convertView = inflater
					.inflate(
							R.layout.student_call_state_adapter_laytou,
							null);
			cache = new StudentCallCache(convertView);
			convertView.setTag(cache);
		} else {
			cache = (StudentCallCache) convertView.getTag();
		}
		StudentCourseCalendar temp = dataList.get(position);
		cache.getStudentName().setText(temp.getStudentName());
		// Only a result of exactly 1 shows the present icon. Any other number, or no result, shows
		// the absent icon.
		if (null != temp.getRollCallResult()) {
			int call = temp.getRollCallResult();
			if (1 == call)
				cache.getCallImg().setImageResource(R.drawable.dao);
			else {
				cache.getCallImg().setImageResource(R.drawable.undao);
			}
		} else {
			cache.getCallImg().setImageResource(R.drawable.undao);
		}
		// alternate row backgrounds
		if (position % 2 == 0) {
			// Even positions are white and odd positions grey: rows 0 and 2 white, rows 1 and 3
			// grey. The colour is set on every bind because a recycled row keeps its old colour.
			cache.getInfo().setBackgroundColor(res.getColor(R.color.white));
		} else {
			cache.getInfo().setBackgroundColor(
					res.getColor(R.color.call_state_grey));
		}
		return convertView;

	}

}
