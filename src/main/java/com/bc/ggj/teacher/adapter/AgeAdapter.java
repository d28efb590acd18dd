/*
 * Lists age ranges for the student filter, one FindStudentActivity.StudentAge per row, showing
 * getAgeString in the shared place_choice_row layout. The list is kept by reference and getList
 * returns that same instance, so the owning screen can read or change the choices in place and
 * then refresh the view.
 */
package com.bc.ggj.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.ui.home.FindStudentActivity;
import com.bc.ggj.teacher.util.ViewHolder;

import java.util.List;

/**
 * 找学生页的年龄筛选，每行一个年龄段，如 "5岁及以上"
 */
public class AgeAdapter extends BaseAdapter {

	private Context mContext;
	private List<FindStudentActivity.StudentAge> list;

	public AgeAdapter(Context context, List<FindStudentActivity.StudentAge> list) {
		this.mContext = context;
		this.list = list;
	}

	public List<FindStudentActivity.StudentAge> getList() {
		return list;
	}

	@Override
	public int getCount() {
		// A null list means zero rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated only when no recycled row is offered; a reused row just has its text
			// replaced below.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.place_choice_row, parent, false);
		}
		TextView tvName = ViewHolder.get(convertView, R.id.tvName);
		tvName.setText(list.get(position).getAgeString());
		return convertView;
	}
}
