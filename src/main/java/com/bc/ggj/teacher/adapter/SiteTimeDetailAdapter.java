/*
 * Shows one row per course time slot, pairing the site entry and the schedule entry that share an
 * index in two parallel lists. getView fills each row with place, agency, weekly time and date
 * range, and wires the row's delete label to deleteAction. deleteAction asks for confirmation in a
 * dialog, then removes the slot at that index from the two lists held in Constant and asks the
 * list to redraw. Rows are counted from the site list, but each row also reads the schedule list
 * at its position, so both lists must be the same length.
 */
package com.bc.ggj.teacher.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.base.Constant;
import com.bc.ggj.teacher.model.CourseSchedules;
import com.bc.ggj.teacher.model.CustomSiteInfo;
import com.bc.ggj.teacher.util.ViewHolder;

import java.util.List;

public class SiteTimeDetailAdapter extends BaseAdapter {

	private Context mContext;
	private List<CustomSiteInfo> list;
	private List<CourseSchedules> courseSchedulesList;

	public SiteTimeDetailAdapter(Context c, List<CustomSiteInfo> stringList,
			List<CourseSchedules> courseSchedulesList) {
		this.mContext = c;
		this.list = stringList;
		this.courseSchedulesList = courseSchedulesList;
	}

	@Override
	public int getCount() {
		// The row count comes from the site list alone, so courseSchedulesList needs at least as
		// many entries or getView fails on the schedule lookup.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A recycled row is reused when one is passed in; the layout is inflated with no parent,
		// so layout params on its root are not applied.
		if (convertView == null) {
			LayoutInflater mInflater = LayoutInflater.from(mContext);
			convertView = mInflater.inflate(R.layout.site_time_item_layout,
					null);
		}

		TextView tvCourseTimes = (TextView) ViewHolder.get(convertView,
				R.id.tvCourseTimes);
		TextView tvDelete = (TextView) ViewHolder.get(convertView,
				R.id.tvDelete);
		LinearLayout llClassTime = (LinearLayout) ViewHolder.get(convertView,
				R.id.llClassTime);
		TextView tvClassTime1 = (TextView) ViewHolder.get(convertView,
				R.id.tvClassTime1);

		TextView tvPlaceName = (TextView) ViewHolder.get(convertView,
				R.id.tvPlaceName);
		TextView tvAgencyName = (TextView) ViewHolder.get(convertView,
				R.id.tvAgencyName);
		TextView tvLastWeek = (TextView) ViewHolder.get(convertView,
				R.id.tvLastWeek);
		TextView tvWeekInfo = (TextView) ViewHolder.get(convertView,
				R.id.tvWeekInfo);
		TextView tvDateInfo = (TextView) ViewHolder.get(convertView,
				R.id.tvDateInfo);

		CustomSiteInfo customSiteInfo = list.get(position);
		CourseSchedules courseSchedules = courseSchedulesList.get(position);
		// 课程安排
		tvCourseTimes.setText("课程时段" + (position + 1));
		// The listener captures the final position the row was bound with; a recycled row gets a
		// new listener on each bind, so it always deletes its current index.
		tvDelete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				deleteAction(position);
			}
		});

		tvClassTime1.setText(courseSchedules.getStartHour());

		tvPlaceName.setText(customSiteInfo.getAgencyPlace().getPlaceName());
		tvAgencyName.setText(customSiteInfo.getAgencyPlace().getAgencyName());
		tvLastWeek.setText(customSiteInfo.getLastweek());
		// With a start hour of 09:00 and an end hour of 10:00, the text ends in " 09:00-10:00"
		// after the week value.
		tvWeekInfo.setText("每周" + customSiteInfo.getWeek() + " "
				+ courseSchedules.getStartHour() + "-"
				+ courseSchedules.getEndHour());
		tvDateInfo.setText("  " + courseSchedules.getStartDate() + "-"
				+ courseSchedules.getEndDate());

		llClassTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		return convertView;
	}

	protected void deleteAction(final int position) {
		// The builder uses mContext, so the adapter must be given an Activity context for the
		// dialog to be shown.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("退出").setMessage("您确定要删除该时段吗？")
				.setPositiveButton("删除", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Both lists are trimmed at the same index to keep them aligned for
						// getView. notifyDataSetChanged then rebinds the rows, which renumbers the
						// labels of later slots.
						Constant.customSiteInfos.remove(position);
						Constant.courseSchedulesList.remove(position);
						SiteTimeDetailAdapter.this.notifyDataSetChanged();
						Toast.makeText(mContext, "时段删除完成！", Toast.LENGTH_LONG)
								.show();
						dialog.cancel();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	public interface SelectListener {
		public void count(int p);
	}

	public interface ClickListener {
		public void click(int p);
	}

}
