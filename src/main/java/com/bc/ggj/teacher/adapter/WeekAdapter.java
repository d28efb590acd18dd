/*
 * Draws a strip of days, one cell per DayOfWeekData, with the weekday label, the day number and a
 * course marker. Each cell's look comes from three flags on the day. A selected day draws a blue
 * circle; otherwise a current day draws an orange one, and a day before today gets gray text and a
 * gray marker. The marker is hidden when the day has no courses.
 */
package com.bc.ggj.teacher.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.model.DayOfWeekData;
import com.bc.ggj.teacher.util.ViewHolder;

import java.util.List;

/**
 * View.setBackground, used below to clear the date background, was added in API 16 (Jelly Bean).
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class WeekAdapter extends BaseAdapter {

	private Context mContext;

	List<DayOfWeekData> dayOfWeekDataList;

	public WeekAdapter(Context context, List<DayOfWeekData> dayOfWeekDataList) {
		this.mContext = context;
		this.dayOfWeekDataList = dayOfWeekDataList;
	}

	@Override
	public int getCount() {
		return dayOfWeekDataList.size();
	}

	@Override
	public DayOfWeekData getItem(int position) {
		return dayOfWeekDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			LayoutInflater mInflater = LayoutInflater.from(mContext);
			convertView = mInflater.inflate(R.layout.daily_item_layout, null);
		}

		TextView tvWeek = (TextView) ViewHolder.get(convertView, R.id.tvWeek);

		TextView tvDate = (TextView) ViewHolder.get(convertView, R.id.tvDate);

		TextView tvCourseNum = (TextView) ViewHolder.get(convertView,
				R.id.tvCourseNum);

		DayOfWeekData d = getItem(position);

		// Selection wins: a selected day skips both the current-day and the past-day styling.
		if (d.getIsSelect()) {
			tvDate.setTextColor(Color.WHITE);
			tvDate.setBackgroundResource(R.drawable.draw_round_blue_q);
		} else {
			if (d.getIsCurrent()) {
				tvDate.setTextColor(Color.WHITE);
				tvDate.setBackgroundResource(R.drawable.draw_round_orange_q);
			} else {
				tvDate.setTextColor(Color.BLACK);
				tvDate.setBackground(null);
			}
			// This check runs after the current/plain branch, so the gray text overrides whichever
			// color was set just above.
			if (d.getIsBeforeToday()) {
				tvDate.setTextColor(Color.GRAY);
				tvCourseNum.setBackgroundResource(R.drawable.draw_round_grey);
			}
		}

		tvDate.setText(d.getDay() + "");
		// Removes the 周 character, so a weekday of 周一 is shown as 一.
		tvWeek.setText(d.getWeekDay().replace("周", ""));
		if (d.getCourseNum() == 0) {
			// INVISIBLE rather than GONE keeps the marker's space, so cells with and without
			// courses line up the same way.
			tvCourseNum.setVisibility(View.INVISIBLE);
		} else {
			tvCourseNum.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
}
