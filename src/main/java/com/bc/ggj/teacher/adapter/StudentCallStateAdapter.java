/*
 * Lists students with their roll-call outcome for a class, showing each name and, when a result
 * exists, a present or absent icon. The caller supplies rows through setDataList. getView binds
 * each StudentCourseCalendar into views held by a StudentCallCache, which is stored as the row's
 * tag so recycled rows skip the view lookup.
 */
package com.bc.ggj.teacher.adapter;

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
import com.bc.ggj.teacher.ui.course.StudentCallCache;

import java.util.List;

public class StudentCallStateAdapter extends BaseAdapter {
	/**
	 * The inflater comes from the application rather than from mContext and is fetched once per
	 * adapter.
	 */
	LayoutInflater inflater = BaseApplication.getLayoutInflater();
	private Context mContext;
	List<StudentCourseCalendar> dataList;
	Resources res;

	public StudentCallStateAdapter(Context c) {
		mContext = c;
		res = mContext.getResources();
	}

	public List<StudentCourseCalendar> getDataList() {
		return dataList;
	}

	/**
	 * This only swaps the reference and does not call notifyDataSetChanged, so the caller must
	 * trigger the redraw.
	 */
	public void setDataList(List<StudentCourseCalendar> dataList) {
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the adapter can be attached before any data is set.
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
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.student_call_state_adapter_laytou, null);
			cache = new StudentCallCache(convertView);
			convertView.setTag(cache);
		} else {
			cache = (StudentCallCache) convertView.getTag();
		}

		StudentCourseCalendar model = dataList.get(position);
		cache.getStudentName().setText(model.getStudentName());
		// A null result hides the icon with GONE; any non-null result makes the icon visible
		// before the image is chosen.
		if (model.getRollCallResult() != null) {
			cache.getCallImg().setVisibility(View.VISIBLE);
			// The result is narrowed to short before the comparison with 1, so any other value,
			// such as 0, shows the undao image.
			int callState = model.getRollCallResult().shortValue();
			// 1 means the student is present
			if (1 == callState) {
				// A recycled row may have had its icon set to GONE; it is made visible again
				// above, so reused rows keep the icon.
				cache.getCallImg().setImageResource(R.drawable.dao);
			} else {
				cache.getCallImg().setImageResource(R.drawable.undao);
			}
		} else {
			cache.getCallImg().setVisibility(View.GONE);
		}

		if (position % 2 == 0) {
			cache.getInfo().setBackgroundColor(res.getColor(R.color.white));
		} else {
			cache.getInfo().setBackgroundColor(res.getColor(R.color.white));
		}

		return convertView;
	}

}
