/*
 * Lists a lesson's students, each with a check icon, and keeps the ids of the selected students in
 * idList, a list the caller supplies and can read back. The icon is chosen in this order:
 * NamedActivity's static select-all flag, then a roll-call result of 1, then whether roll call is
 * already done, then whether the student's id is in idList. A tap toggles that student's id in
 * idList and updates the icon, unless roll call is done, in which case the tap is only logged.
 */
package com.bc.ggj.teacher.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.model.StudentCourseCalendar;
import com.bc.ggj.teacher.ui.lesson.NamedActivity;
import com.bc.ggj.teacher.util.StringUtil;
import com.bc.ggj.teacher.util.ViewHolder;

import java.util.List;

public class CourseNameAdapter extends BaseAdapter {

	private Context mContext;// 操作当前上下文
	List<StudentCourseCalendar> studentCourseCalendarList;// 上课记录数据
	/**
	 * When true, absent students show the absent icon and icon taps do not change idList.
	 */
	public Boolean isHasCallRoll;
	public List<Integer> idList;

	public CourseNameAdapter(Context context, List<StudentCourseCalendar> studentCourseCalendarList, List<Integer> ids,
			Boolean isHasCall) {
		mContext = context;
		this.studentCourseCalendarList = studentCourseCalendarList;
		idList = ids;
		isHasCallRoll = isHasCall;

	}

	public List<Integer> getIdList() {
		return idList;
	}

	public void setIdList(List<Integer> idList) {
		this.idList = idList;
	}

	@Override
	public int getCount() {
		return studentCourseCalendarList.size();
	}

	@Override
	public Object getItem(int position) {
		return studentCourseCalendarList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("UseValueOf")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.name_item_layout, null);
		}

		TextView tv_name = ViewHolder.get(convertView, R.id.tvStudentName);
		final ImageView iv_state = ViewHolder.get(convertView, R.id.ivState);

		StudentCourseCalendar studentCourseCalendar = (StudentCourseCalendar) getItem(position);
		tv_name.setText(studentCourseCalendar.getStudentName());

		// While select-all is set, each bind clears idList and refills it with every student's id
		// in list order. For example, binding three rows of a three-student list leaves idList
		// with those three ids once each, not nine.
		if (NamedActivity.isSelectAllBoolean) {

			iv_state.setBackgroundResource(R.drawable.icon_select_choose);
			idList.clear();

			for (int i = 0; i < studentCourseCalendarList.size(); i++) {

				idList.add(studentCourseCalendarList.get(i).getStudentId());
			}

		} else if (!StringUtil.isEmpty(studentCourseCalendar.getRollCallResult() + "")
				&& studentCourseCalendar.getRollCallResult() == 1) {
			// 已点名且出勤
			iv_state.setBackgroundResource(R.drawable.icon_select_choose);
		} else if (isHasCallRoll) {
			// 已点名未出勤
			iv_state.setBackgroundResource(R.drawable.undao);
		} else {
			// 未点名：按选中列表显示勾
			iv_state.setBackgroundResource(idList.contains(studentCourseCalendar.getStudentId())
					? R.drawable.icon_select_choose : R.drawable.icon_select_none);
		}
		// The position tag lets the listener find the student shown in this row even after the row
		// is recycled.
		iv_state.setTag(position);
		iv_state.setFocusable(true);
		iv_state.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// After roll call the selection is frozen, so a tap only writes a log line.
				if (isHasCallRoll) {
					Log.e("zcx", "can't click");
				} else {
					int position = (Integer) v.getTag();
					Log.i("zcx", "index=" + position);
					// 选中
					int studentId = studentCourseCalendarList.get(position).getStudentId();
					// 已选中则取消选中，否则加入选中列表
					Boolean isContainBoolean = idList.contains(studentId);
					if (isContainBoolean) {
						// Boxing the id makes this call List.remove(Object), which removes the id
						// value. A raw int would call remove(int index) and remove whatever sits
						// at that position.
						idList.remove(new Integer(studentId));
						// iv_state is the final local captured when this row was bound, so it is
						// the icon that was tapped.
						iv_state.setBackgroundResource(R.drawable.icon_select_none);
					} else {
						idList.add(studentId);
						iv_state.setBackgroundResource(R.drawable.icon_select_choose);
					}
				}
			}

		});

		return convertView;
	}

}
