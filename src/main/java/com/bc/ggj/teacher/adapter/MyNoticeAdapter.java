/*
 * Renders sent course messages as rows with a course name, recipients, a body and a creation time.
 * A message in mode 1 shows as text. Any other mode shows as a voice clip, with its length beside
 * a voice icon on a record background. The voice icon is loaded and sized once in the constructor
 * and shared by every row. Rows are recycled through a Holder kept in the view tag, and each bind
 * sets every text, background and drawable.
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
import com.bc.ggj.teacher.model.CourseMessage;
import com.bc.ggj.teacher.util.DateUtil;
import com.bc.ggj.teacher.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MyNoticeAdapter extends BaseAdapter {
    private Context context;
    private List<CourseMessage> list = new ArrayList<CourseMessage>();
    private LayoutInflater inflater;
    /**
     * Shared icon for voice messages. Its bounds are set once because setCompoundDrawables draws a
     * drawable at its existing bounds.
     */
    private Drawable voice;

    public MyNoticeAdapter(Context context, List<CourseMessage> list) {
        this.context = context;
        // Replaces the field's initial empty list, possibly with null, which getCount treats as
        // zero rows.
        setList(list);
        inflater = BaseApplication.getLayoutInflater();
        voice = context.getResources().getDrawable(R.drawable.icon_notice_voice);
        voice.setBounds(0, 0, voice.getMinimumWidth(), voice.getMinimumHeight());
    }

    @Override
    public int getCount() {
        return getList() == null ? 0 : getList().size();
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
            convertView = inflater.inflate(R.layout.item_my_record, null);
            // The layout's tvNoticeTime view is held as tvRecordTime and receives the creation
            // time.
            holder.tvRecordTime = (TextView) convertView.findViewById(R.id.tvNoticeTime);
            holder.tvRecordStudent = (TextView) convertView.findViewById(R.id.tvRecordStudent);
            holder.tvRecordInfo = (TextView) convertView.findViewById(R.id.tvRecordInfo);
            holder.tvCourseName = (TextView) convertView.findViewById(R.id.tvCourseName);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        CourseMessage data = getList().get(position);

        // Fields that are absent are cleared, so a recycled row does not show the previous item's
        // course name, students or content.
        if (!StringUtil.isEmpty(data.getCourseName())) {
            holder.tvCourseName.setText(data.getCourseName());
        } else {
            holder.tvCourseName.setText("");
        }
        // An isAllSend of 0 lists the chosen students' names. Any other value shows the whole
        // class with its count, e.g. 全班（30人） for 30 students.
        if (data.getIsAllSend() == 0) {
            if (!StringUtil.isEmpty(data.getStudentNames())) {
                holder.tvRecordStudent.setText(data.getStudentNames());
            } else {
                holder.tvRecordStudent.setText("");
            }
        } else {
            holder.tvRecordStudent.setText("全班（" + data.getStudentNum() + "人）");
        }
        // The info view carries its current row position. It is rewritten on each bind, so a
        // recycled view never holds a stale index.
        holder.tvRecordInfo.setTag(position);
        // Mode 1 is plain text. The voice background and icon are removed so a row reused from a
        // voice message shows neither.
        if (data.getMessageMode() == 1) {
            holder.tvRecordInfo.setBackgroundDrawable(null);
            holder.tvRecordInfo.setCompoundDrawables(null, null, null, null);
            if (!StringUtil.isEmpty(data.getContent())) {
                holder.tvRecordInfo.setText(data.getContent());
            } else {
                holder.tvRecordInfo.setText("");
            }
        } else {
            // Any mode other than 1 is a voice message. Its text is the record time followed by an
            // apostrophe, e.g. 15 becomes 15', and a null time leaves the text empty.
            holder.tvRecordInfo.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_record_bg));
            holder.tvRecordInfo.setCompoundDrawables(voice, null, null, null);
            if (data.getRecordTime() != null) {
                holder.tvRecordInfo.setText(data.getRecordTime() + "'");
            } else {
                holder.tvRecordInfo.setText("");
            }
        }

        // The creation timestamp is made a string by concatenation, then formatted by
        // DateUtil.getTime.
        holder.tvRecordTime.setText(DateUtil.getTime(data.getCreatedTimestamp() + ""));
        return convertView;
    }

    public List<CourseMessage> getList() {
        return list;
    }

    public void setList(List<CourseMessage> list) {
        // Replaces the reference only; the owner must call notifyDataSetChanged for the list to
        // redraw.
        this.list = list;
    }

    class Holder {
        TextView tvRecordTime, tvRecordStudent, tvRecordInfo,tvCourseName;

    }
}
