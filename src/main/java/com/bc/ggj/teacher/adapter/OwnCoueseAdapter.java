/*
 * Lists Course items with name, sign-up count, start time, schedule text, lesson progress and a
 * coloured state label. A Holder kept in each row's tag avoids repeated lookups. Every read goes
 * through getList, so a list passed to setList is used by the next getCount and getView calls.
 */
package com.bc.ggj.teacher.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.model.Course;
import com.bc.ggj.teacher.util.DateUtil;
import com.bc.ggj.teacher.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Description: 课程列表adapter
 */
public class OwnCoueseAdapter extends BaseAdapter{
	private Context context;
	private List<Course> list=new ArrayList<Course>();
	private LayoutInflater inflater;
	
	public OwnCoueseAdapter(Context context,List<Course> list){
		this.context=context;
		// Goes through setList, so the initial empty ArrayList is replaced even when the argument
		// is null.
		setList(list);
		inflater = BaseApplication.getLayoutInflater();
	}

	@Override
	public int getCount() {
		return getList()==null?0:getList().size();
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
		if(convertView==null){
			holder=new Holder();
			convertView=inflater.inflate(R.layout.item_own_course, null);
			holder.tvOwnCourseName=(TextView) convertView.findViewById(R.id.tvOwnCourseName);
			holder.tvOwnState=(TextView) convertView.findViewById(R.id.tvOwnState);
			holder.tvOwnStuNum=(TextView) convertView.findViewById(R.id.tvOwnStuNum);
			holder.tvOwnTime=(TextView) convertView.findViewById(R.id.tvOwnTime);
			holder.tvOwnWeek=(TextView) convertView.findViewById(R.id.tvOwnWeek);
			holder.tvLessonState=(TextView) convertView.findViewById(R.id.tvLessonState);
			convertView.setTag(holder);
		}else{
			holder=(Holder) convertView.getTag();
		}
		
		Course data=getList().get(position);
		if(!StringUtil.isEmpty(data.getCourseName()))
			holder.tvOwnCourseName.setText(data.getCourseName());
		// Concatenating with "" makes the count text. Passing an int to setText would instead be
		// read as a string resource id.
		holder.tvOwnStuNum.setText(data.getSignedFromApp()+"");
		// The start time is passed to DateUtil.getTime as its decimal string.
		holder.tvOwnTime.setText(DateUtil.getTime(data.getCourseStartTime()+""));
		if(!StringUtil.isEmpty(data.getScheduleDescription()))
			holder.tvOwnWeek.setText(data.getScheduleDescription());
		// Only class types 1 and 4 show progress. For example, 3 lessons done out of 10 gives
		// "已上3节/共10节", and a null total shows "共0节".
		if(data.getClassType()==1||data.getClassType()==4){
			if(data.getLessonNum()==null)
				holder.tvLessonState.setText("已上"+data.getOverLessonNum()+"节/共0节");
			else
				holder.tvLessonState.setText("已上"+data.getOverLessonNum()+"节/共"+data.getLessonNum()+"节");
		}else{
			holder.tvLessonState.setText("");
		}
		
		// States 2 and 12 are orange and 13 is grey; any other state leaves the label's text and
		// colour as they were.
		switch(data.getState()){
		case 2:
			holder.tvOwnState.setText("报名中");
			holder.tvOwnState.setTextColor(Color.parseColor("#ff7800"));
			break;
		case 12:
			holder.tvOwnState.setText("上课中");
			holder.tvOwnState.setTextColor(Color.parseColor("#ff7800"));
			break;
		case 13:
			holder.tvOwnState.setText("已结束");
			holder.tvOwnState.setTextColor(Color.parseColor("#8d8d8d"));
			break;
		}
		return convertView;
	}
	
	class Holder{
		TextView tvOwnCourseName;
		TextView tvOwnState;
		TextView tvOwnStuNum;
		TextView tvOwnTime;
		TextView tvOwnWeek;
		TextView tvLessonState;
	}

	public List<Course> getList() {
		return list;
	}

	public void setList(List<Course> list) {
		this.list = list;
	}
}
