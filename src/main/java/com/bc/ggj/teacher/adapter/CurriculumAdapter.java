/*
 * Shows course entries as rows with the name, a status label and color, the getSignedFromApp
 * value, the price, the formatted start time, a schedule description and, for some class types, a
 * lessons-taken progress line. The status comes from parsing the course's state string as an
 * integer and mapping it through a switch. The list passed in is held as is, so getDataList and
 * clearDataList act on the caller's list.
 */
package com.bc.ggj.teacher.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.model.CourseData;
import com.bc.ggj.teacher.util.DateUtil;
import com.bc.ggj.teacher.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CurriculumAdapter extends BaseAdapter {

	private List<CourseData> courseDataList = new ArrayList<CourseData>();
	private Context mContext = null;

	LayoutInflater inflater = BaseApplication.getLayoutInflater();

	public CurriculumAdapter(Context c, final List<CourseData> courseDataList) {
		mContext = c;
		this.courseDataList = courseDataList;
	}

	public List<CourseData> getDataList() {
		return courseDataList;
	}

	public void clearDataList() {
		courseDataList.clear();
	}

	@Override
	public int getCount() {
		return courseDataList.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(R.layout.curriculum_list_item, null);

		TextView tvCourseName = (TextView) ViewHolder.get(convertView, R.id.tvCourseName);
		TextView tvState = (TextView) ViewHolder.get(convertView, R.id.tvState);
		TextView tvNum = (TextView) ViewHolder.get(convertView, R.id.tvNum);
		TextView tvPrice = (TextView) ViewHolder.get(convertView, R.id.tvPrice);
		TextView tvCourseTime = (TextView) ViewHolder.get(convertView, R.id.tvCourseTime);// 上课时间
		TextView tvTimeDetail = (TextView) ViewHolder.get(convertView, R.id.tvTimeDetail);

		TextView tvLessonState = (TextView) ViewHolder.get(convertView, R.id.tvLessonState);

		CourseData courseData = courseDataList.get(position);
		tvCourseName.setText(courseData.getCourseName());

		// getState must hold a decimal integer, because a null or non-numeric string makes
		// Integer.parseInt throw while the row binds.
		int state = Integer.parseInt(courseData.getState());
		// 只有 classType 为 1 或 4 时显示课时进度，其他都不显示
		if (courseData.getClassType() == 1 || courseData.getClassType() == 4) {
			if (courseData.getLessonNum() == null) {
				// A null lesson total is printed as 0. For example, 3 lessons taken with no total
				// reads "已上3节/共0节".
				tvLessonState.setText("已上" + courseData.getOverLessonNum() + "节/共0节");
			} else {
				tvLessonState.setText(
						"已上" + courseData.getOverLessonNum() + "节/共" + courseData.getLessonNum() + "节");
			}
		} else {
			tvLessonState.setText("");
		}

		// 途标值
		String strState = "已结束";
		// The orange color is used only for state 2, and every other state, including 12, is grey.
		int color1 = mContext.getResources().getColor(R.color.course_text_orange_second);
		int color2 = mContext.getResources().getColor(R.color.course_text_grey);
		int color = color2;
		// A state missing from the switch, e.g. 5, keeps the default label and grey color set
		// above.
		switch (state) {
		case 1:
			strState = "已结束";
			color = color2;
			break;
		case 2:
			strState = "报名中";
			color = color1;
			break;
		case 3:
			strState = "已结束";
			color = color2;
			break;
		case 4:
			strState = "已结束";
			color = color2;
			break;
		case 9:
			strState = "已结束";
			color = color2;
			break;
		case 12:
			strState = "上课中";
			color = color2;
			break;
		case 13:
			strState = "已结束";
			color = color2;
			break;
		}
		tvState.setText(strState);
		tvState.setTextColor(color);
		tvNum.setText(courseData.getSignedFromApp());
		// The price is treated as hundredths of a yuan and divided by 100.0, and the double is
		// printed without fixed decimals, e.g. 12550 shows ¥125.5 and 5000 shows ¥50.0.
		double cney = courseData.getLessonPrice() / 100.0;

		tvPrice.setText("¥" + cney);

		// The course start time goes through DateUtil.getTimel, and its result is shown unchanged.
		String startTime = DateUtil.getTimel(courseData.getCourseStartTime());
		tvCourseTime.setText(startTime);

		tvTimeDetail.setText(courseData.getScheduleDescription());

		return convertView;
	}
}
