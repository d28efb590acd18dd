/*
 * Lists a course's lessons with their roll-call state. Each row shows whether roll has been
 * called, with matching text and icon, plus "星期" with the weekday and the lesson date. Row views
 * are held in a ClassStateCache built from the inflated layout and stored as its tag.
 */
package com.bc.ggj.teacher.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.model.CourseLesson;
import com.bc.ggj.teacher.ui.course.ClassStateCache;

import java.util.List;

public class ClassStateAdapter extends BaseAdapter {

	List<CourseLesson> lessonList;
	LayoutInflater inflater = BaseApplication.getLayoutInflater();
	private Resources res;
	/**
	 * Keeps the context's Resources for reading the two state strings on each bind.
	 */
	public ClassStateAdapter(Context c) {
		res = c.getResources();
	}
	public List<CourseLesson> getLessonList() {
		return lessonList;
	}
	public void setLessonList(List<CourseLesson> lessonList) {
		// A null list shows no rows.
		this.lessonList = lessonList;
	}
	@Override
	public int getCount() {
		return lessonList != null?lessonList.size():0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ClassStateCache cache ;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.class_state_adapter_layout, null);
			cache = new ClassStateCache(convertView);
			convertView.setTag(cache);
		}else{
			cache = (ClassStateCache)convertView.getTag();
		}
		CourseLesson lesson = lessonList.get(position);
		// Only the value 1 counts as called. Any other value, such as 0 or 2, shows the uncalled
		// text and icon.
		if(lesson.getIsCallRoll() == 1){//已经点名
			cache.getCall().setText(res.getString(R.string.hadcalled));
			cache.getStateImg().setImageResource(R.drawable.iscaled);
		}else{//未点名
			cache.getCall().setText(res.getString(R.string.uncalled));
			cache.getStateImg().setImageResource(R.drawable.uncalled);
		}
		// Weekday 3 shows as "星期3".
		cache.getWeek().setText("星期"+lesson.getWeekday());
		cache.getDate().setText(lesson.getDay());
		return convertView;
	}

}
