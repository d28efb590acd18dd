/*
 * Lists a course's lessons, one line each, showing the lesson day followed by 周 and the weekday
 * value. The list comes from the constructor or setList, and a null list shows no rows. Rows reuse
 * recycled views through a Holder tag.
 */
package com.bc.ggj.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.model.CourseLesson;

import java.util.ArrayList;
import java.util.List;

public class ChooseCourseLessonAdapter extends BaseAdapter {
	
	private List<CourseLesson> list = new ArrayList<CourseLesson>();
	private Context context;
	private LayoutInflater inflater;
	
	public ChooseCourseLessonAdapter(Context context,List<CourseLesson> list){
		this.context = context;
		this.setList(list);
		this.inflater = BaseApplication.getLayoutInflater();
	}
	@Override
	public int getCount() {
		// Reads through getList so the null check covers a list replaced by setList.
		return getList() == null?0:getList().size();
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
		Holder holder;
		if(convertView == null){
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_course_lesson, null);
			holder.tvCourseLesssonTime = (TextView)convertView.findViewById(R.id.tvCourseLessonTime);
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}
		// Only reached for positions below getCount, so the list is non-null here.
		CourseLesson data = getList().get(position);
		
		// A day string d with weekday 3 shows as "d    周3", with four spaces between the two
		// parts.
		holder.tvCourseLesssonTime.setText(data.getDay()+"    周"+data.getWeekday());
		return convertView;
	}
	public List<CourseLesson> getList() {
		return list;
	}
	public void setList(List<CourseLesson> list) {
		this.list = list;
	}
	
	class Holder{
		TextView tvCourseLesssonTime;
	}
}
