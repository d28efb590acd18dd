/*
 * Shows a summary of the course being released, built from values kept in shared preferences: the
 * address with the classroom name, the start time, the weekly times, and the total length. The
 * weekly string is also parsed into CourseSchedules objects and added to the static
 * Constant.courseSchedulesList. A background task works out the end date and the number of weeks,
 * then writes them into tvTotalWeek when it finishes.
 */
package com.bc.ggj.teacher.ui.course;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.base.Constant;
import com.bc.ggj.teacher.model.CourseSchedules;
import com.bc.ggj.teacher.util.CalendarUtil;
import com.bc.ggj.teacher.util.DateCourseUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 地址页
 */
public class ReleaseCourseAddressFragment extends Fragment {

	private View rootView;
	private SharedPreferences mShare = BaseApplication.getSharedPreferences();
	private FragmentActivity mActivity;

	private TextView tvPlaceAddress, tvStartTime, tvTimeDetail, tvTotalWeek;
	private String place;
	private String tip;// 教室名
	private String begin;// 开始时间
	private String week;
	private String endTime = "";
	/** 结束周数 */
	private int WeekNum = 0;
	private TimeTask task;

	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);
		mActivity = (FragmentActivity) activity;
		mShare = BaseApplication.getSharedPreferences();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.include_release_course_layout,
				null);

		tvPlaceAddress = (TextView) rootView.findViewById(R.id.tvPlaceAddress);
		tvStartTime = (TextView) rootView.findViewById(R.id.tvStartTime);
		tvTimeDetail = (TextView) rootView.findViewById(R.id.tvTimeDetail);
		tvTotalWeek = (TextView) rootView.findViewById(R.id.tvTotalWeek);

		place = mShare.getString("COURSEADD", "");// 地址
		tip = mShare.getString("COURSETIP", "");// 教室名
		begin = mShare.getString("COURSEBEGIN", "");// 开始时间
		week = mShare.getString("COURSEWEEK", "");

		// The classroom name is added in parentheses only when it is non-empty; otherwise the
		// address stands alone.
		if (tip != null && tip.length() > 0)
			tvPlaceAddress.setText(place + "(" + tip + ")");
		else
			tvPlaceAddress.setText(place);

		tvStartTime.setText(begin);

		task = new TimeTask();
		// begin and week must be read before this call, because the task reads both fields on a
		// pool thread.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");

		// Each weekday character gets a "每周" prefix, so "一9:00,三14:00," becomes
		// "每周一9:00,每周三14:00,". The trailing comma is then trimmed.
		String week1 = week.replace("一", "每周一").replace("二", "每周二").replace("三", "每周三")
				.replace("四", "每周四").replace("五", "每周五").replace("六", "每周六")
				.replace("日", "每周日");

		if (week1.endsWith(","))
			week1 = week1.substring(0, week1.length() - 1);

		tvTimeDetail.setText(week1);
		// Java's split drops the trailing empty item, so "一9:00,三14:00," yields two entries, and
		// each entry's first character is its weekday. For example, "三14:00" becomes weekday "三"
		// with start hour "14:00".
		String[] strings = week.split(",");
		Log.e("week", strings + "");
		for (int i = 0; i < strings.length; i++) {
			CourseSchedules courseSchedules = new CourseSchedules();
			courseSchedules.setStartHour(strings[i].substring(1,
					strings[i].length()));
			courseSchedules.setWeekday(strings[i].substring(0, 1));
			// Entries are appended to the static shared list; nothing in this method empties it.
			Constant.courseSchedulesList.add(courseSchedules);
		}

		return rootView;
	}

	/** 计算课程总周数并显示 */
	private class TimeTask extends AsyncTask<String, Void, Void> {
		/**
		 * This field belongs to the task and is the one onPostExecute shows.
		 */
		String endTime = "";

		@SuppressLint("SimpleDateFormat")
		@Override
		protected Void doInBackground(String... params) {
			// The lesson count defaults to -1 when the LESSONNUMBER preference is unset.
			int frequence = mShare.getInt(BaseApplication.LESSONNUMBER, -1);

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			try {
				// Only the first 10 characters of begin, the yyyy-MM-dd part, are parsed.
				java.util.Date startDate = sdf.parse(begin.substring(0, 10));

				// The end date is the day of the last lesson, counted from begin over the weekly
				// times in week ("一9:00,三14:00,").
				this.endTime = DateCourseUtil.gainCourseDayWeek(begin, frequence, 0, week.replace(",", "@"))[1];
				java.util.Date endDate = sdf.parse(this.endTime);

				// Every exception is swallowed, so a failure leaves WeekNum at 0 and endTime
				// empty. The text then reads one week with no end date.
				WeekNum = CalendarUtil.getGapCount(startDate, endDate);

			} catch (Exception e) {

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);
			// A gap count of 0 is shown as 1 week, because the starting week itself counts.
			tvTotalWeek.setText("本课程共需" + (WeekNum + 1) + "周，预计到"
					+ this.endTime + "结束");
		}
	}

}
