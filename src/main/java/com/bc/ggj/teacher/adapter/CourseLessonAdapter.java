/*
 * Lists CourseLesson entries as rows with the start time, the course name and a roll-call button,
 * in alternating background colors. The roll-call button opens NamedActivity and the course name
 * opens CourseDailyDetailActivity. Both pass the tapped lesson as a Serializable extra under the
 * key "courseLesson". Each clickable view stores its row position as its tag, so a listener set on
 * a recycled row reads the position shown now.
 */
package com.bc.ggj.teacher.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.model.CourseLesson;
import com.bc.ggj.teacher.ui.lesson.CourseDailyDetailActivity;
import com.bc.ggj.teacher.ui.lesson.NamedActivity;
import com.bc.ggj.teacher.util.ViewHolder;

import java.util.List;

public class CourseLessonAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Overwritten on every bind with the course id of the row bound last.
	 */
	private int courseId;

	List<CourseLesson> courseLessonList;

	public CourseLessonAdapter(Context context, List<CourseLesson> courseLessonList) {
		mContext = context;
		this.courseLessonList = courseLessonList;
	}

	@Override
	public int getCount() {
		return courseLessonList.size();
	}

	@Override
	public Object getItem(int position) {
		return courseLessonList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position itself.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.course_lesson_item_layout, null);
		}

		LinearLayout llCourseLessonItem = ViewHolder.get(convertView, R.id.llCourseLessonItem);
		TextView tvTime = ViewHolder.get(convertView, R.id.tvTime);
		TextView tvLesson = ViewHolder.get(convertView, R.id.tvLesson);
		TextView tvNamed = ViewHolder.get(convertView, R.id.tvNamed);

		CourseLesson courseLesson = (CourseLesson) getItem(position);
		courseId = courseLesson.getCourseId();
		tvTime.setText(courseLesson.getStartTime());
		tvLesson.setText(courseLesson.getCourseName());
		// An isCallRoll value of 1 shows the roll-called label with the grey drawable and text.
		// Any other value, including 0, shows the orange active button.
		if (courseLesson.getIsCallRoll() == 1) {
			tvNamed.setText("已点名");
			tvNamed.setBackgroundResource(R.drawable.btn_hasnamed_selector);
			tvNamed.setTextColor(Color.parseColor("#8A8A8A"));
		} else {
			tvNamed.setText("点名");
			tvNamed.setBackgroundResource(R.drawable.btn_named_selector);
			tvNamed.setTextColor(Color.parseColor("#FE9D41"));
		}
		// Even positions (0, 2, 4…) get the light grey #f9f9f9 background and odd ones white,
		// which stripes the rows.
		if (position % 2 == 0) {
			llCourseLessonItem.setBackgroundColor(Color.parseColor("#f9f9f9"));
		} else {
			llCourseLessonItem.setBackgroundColor(Color.parseColor("#ffffff"));
		}
		// The tag and the listener are replaced on each bind, so a tap on a recycled row opens the
		// lesson it shows now, not the one it held before.
		tvNamed.setTag(position);
		tvNamed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag holds a boxed Integer, and the cast unboxes it to the position.
				int position = (int) v.getTag();
				Intent intent = new Intent(mContext, NamedActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("courseLesson", courseLessonList.get(position));
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});
		// Tapping the course name opens the daily detail screen with the same extra key as the
		// roll-call button.
		tvLesson.setTag(position);
		tvLesson.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int position = (int) v.getTag();
				Intent intent = new Intent(mContext, CourseDailyDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("courseLesson", courseLessonList.get(position));
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}

		});

		return convertView;
	}
}
