/*
 * Shows one row per custom site, pairing each CustomSiteInfo with the CourseSchedules at the same
 * index in a second list. Row text combines the place and agency names, a weekly day with a start
 * hour, a start date and a total week count. A non-null convertView is reused as is, and its text
 * views are looked up through ViewHolder.get on each bind.
 */
package com.bc.ggj.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.model.CourseSchedules;
import com.bc.ggj.teacher.model.CustomSiteInfo;
import com.bc.ggj.teacher.util.ViewHolder;

import java.util.List;

public class IncludeStep2Adapter extends BaseAdapter {
    /**
     * Drives the row count. courseSchedulesList must hold at least as many entries, since both
     * lists are read at the same position.
     */
    private List<CustomSiteInfo> list;
    private List<CourseSchedules> courseSchedulesList;
    private Context mContext;

    public IncludeStep2Adapter(Context c, List<CustomSiteInfo> stringList,List<CourseSchedules> courseSchedulesList) {
        mContext = c;
        list = stringList;
        this.courseSchedulesList = courseSchedulesList;
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.include_step2_item, null);
        }
        TextView tvWeekInfo = (TextView) ViewHolder.get(convertView,
                R.id.tvWeekInfo);
        TextView tvPlaceName = (TextView) ViewHolder.get(convertView,
                R.id.tvPlaceName);
        TextView tvAgencyName = (TextView) ViewHolder.get(convertView,
                R.id.tvAgencyName);
        TextView tvDateInfo = (TextView) ViewHolder.get(convertView,
                R.id.tvDateInfo);
        TextView tvLastWeek = (TextView) ViewHolder.get(convertView,
                R.id.tvLastWeek);

        CustomSiteInfo customSiteInfo = list.get(position);
        CourseSchedules courseSchedules = courseSchedulesList.get(position);

        // getAgencyPlace must be non-null for every entry. The agency name is wrapped in
        // parentheses after the place name.
        tvPlaceName.setText(customSiteInfo.getAgencyPlace().getPlaceName());
        tvAgencyName.setText(" ("+ customSiteInfo.getAgencyPlace().getAgencyName() + ")");
        // Prefixes the week value with 每周 (every week) and adds the start hour; e.g. a week of 三
        // and a start hour of 9:00 give 每周三 9:00.
        tvWeekInfo.setText("每周"+ customSiteInfo.getWeek() + " " +courseSchedules.getStartHour());
        tvDateInfo.setText(courseSchedules.getStartDate());
        // Shows the total week count, e.g. 共12周 for a lastweek of 12.
        tvLastWeek.setText("共" + customSiteInfo.getLastweek()+ "周");

        return convertView;
    }

    @Override
    public int getCount() {
        // Needs a non-null list, because the size is read without a guard.
        return list.size();
    }

}
