/*
 * Shows students as selectable rows, each with a checked or unchecked icon beside the name, plus
 * gender and age. Selection lives in tagList, a Boolean list indexed like the student list and
 * held by reference. The owner can change its entries and refresh the adapter to move the icons.
 * Both icons are loaded and sized once in the constructor and shared by all rows.
 */
package com.bc.ggj.teacher.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.model.Student;
import com.bc.ggj.teacher.util.TimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NoticeStudentAdapter extends BaseAdapter {
    private Context context;
    private List<Student> list = new ArrayList<Student>();
    /**
     * Must have a non-null entry for each student position, because getView unboxes
     * tagList.get(position) directly.
     */
    private List <Boolean>tagList = new ArrayList<Boolean>();
    private LayoutInflater inflater;
    private Drawable checked,unchecked;

    public NoticeStudentAdapter(Context context, List<Student> list, List <Boolean>tagList) {
        this.context = context;
        this.tagList = tagList;
        this.list = list;
        inflater = BaseApplication.getLayoutInflater();
        checked = context.getResources().getDrawable(R.drawable.icon_notice_checked);
        unchecked = context.getResources().getDrawable(R.drawable.icon_notice_uncheck);
        // setCompoundDrawables draws at a drawable's existing bounds, so each icon is sized to its
        // minimum dimensions here.
        checked.setBounds(0, 0, checked.getMinimumWidth(), checked.getMinimumHeight());
        unchecked.setBounds(0, 0, unchecked.getMinimumWidth(), unchecked.getMinimumHeight());
    }

    @Override
    public int getCount() {
        return list==null?0:list.size();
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
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.item_notice_student, null);
            holder.tvStuName = (TextView) convertView.findViewById(R.id.tvStuName);
            holder.tvAge = (TextView) convertView.findViewById(R.id.tvAge);
            holder.tvGender = (TextView) convertView.findViewById(R.id.tvGender);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        Student data = list.get(position);
        // The name view carries its row position, refreshed on every bind.
        holder.tvStuName.setTag(position);
        holder.tvStuName.setText(data.getStudentName());

        if(tagList.get(position)){
            holder.tvStuName.setCompoundDrawables(checked, null, null, null);
        }else {
            holder.tvStuName.setCompoundDrawables(unchecked, null, null, null);
        }

        // Gender 1 shows 男 (male); any other value, including 0, shows 女 (female).
        if(data.getGender() == 1){
            holder.tvGender.setText("男");
        }else {
            holder.tvGender.setText("女");
        }
        // The current year is read on every bind by formatting now as yyyy and parsing it. Age is
        // that year minus the birth year, so it ignores whether the birthday has passed yet.
        int nowYear = Integer.parseInt(TimeUtil.getStringFromTime(new Date(System.currentTimeMillis()), "yyyy"));
        holder.tvAge.setText((nowYear - data.getBirthYear())+"岁");

        return convertView;
    }

    class Holder {
        TextView tvStuName, tvAge, tvGender;

    }
}
