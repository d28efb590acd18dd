/*
 * Shows a history of course messages, one row per message, with recipients, content and send time.
 * Text messages (mode 1) show their content plainly. Every other mode is drawn as a voice clip
 * with a shared icon, a record background and its length. The constructor loads and sizes the icon
 * once; getView recycles rows through a Holder in the view tag and rewrites every field on each
 * bind.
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

public class NoticeRecordAdapter extends BaseAdapter {
    private Context context;
    private List<CourseMessage> list = new ArrayList<CourseMessage>();
    private LayoutInflater inflater;
    /**
     * Bounds are set once in the constructor because setCompoundDrawables uses a drawable's
     * current bounds. One instance is shared by all rows.
     */
    private Drawable voice;

    public NoticeRecordAdapter(Context context, List<CourseMessage> list) {
        this.context = context;
        setList(list);
        inflater = BaseApplication.getLayoutInflater();
        voice = context.getResources().getDrawable(R.drawable.icon_record_voice);
        voice.setBounds(0, 0, voice.getMinimumWidth(), voice.getMinimumHeight());
    }

    @Override
    public int getCount() {
        // A null list, which setList accepts, counts as zero rows.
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
            convertView = inflater.inflate(R.layout.item_notice_record, null);
            holder.tvRecordTime = (TextView) convertView.findViewById(R.id.tvRecordTime);
            holder.tvRecordStudent = (TextView) convertView.findViewById(R.id.tvRecordStudent);
            holder.tvRecordInfo = (TextView) convertView.findViewById(R.id.tvRecordInfo);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        CourseMessage data = getList().get(position);
        // An isAllSend of 0 means named recipients, and an empty name string clears the text so a
        // recycled row keeps no old names. Other values show the whole class with the student
        // count, e.g. 全班（25人）.
        if (data.getIsAllSend() == 0) {
            if (!StringUtil.isEmpty(data.getStudentNames())) {
                holder.tvRecordStudent.setText(data.getStudentNames());
            } else {
                holder.tvRecordStudent.setText("");
            }
        } else {
            holder.tvRecordStudent.setText("全班（" + data.getStudentNum() + "人）");
        }
        // Reset on each bind so the info view always carries the position of the row it now shows.
        holder.tvRecordInfo.setTag(position);
        if (data.getMessageMode() == 1) {
            // Clearing both the background and the icon matters for rows reused from a voice
            // message.
            holder.tvRecordInfo.setBackgroundDrawable(null);
            holder.tvRecordInfo.setCompoundDrawables(null, null, null, null);
            if (!StringUtil.isEmpty(data.getContent())) {
                holder.tvRecordInfo.setText(data.getContent());
            } else {
                holder.tvRecordInfo.setText("");
            }
        } else {
            // A voice row's text is its record time plus an apostrophe, e.g. 8 gives 8'. A null
            // time leaves the text empty.
            holder.tvRecordInfo.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_record_bg));
            holder.tvRecordInfo.setCompoundDrawables(voice, null, null, null);
            if (data.getRecordTime() != null) {
                holder.tvRecordInfo.setText(data.getRecordTime() + "'");
            } else {
                holder.tvRecordInfo.setText("");
            }
        }
        // The creation timestamp is made a string by concatenation before DateUtil.getTime formats
        // it.
        holder.tvRecordTime.setText(DateUtil.getTime(data.getCreatedTimestamp() + ""));
        return convertView;
    }

    public List<CourseMessage> getList() {
        return list;
    }

    public void setList(List<CourseMessage> list) {
        // Only swaps the reference; a following notifyDataSetChanged is the caller's job.
        this.list = list;
    }

    class Holder {
        TextView tvRecordTime, tvRecordStudent, tvRecordInfo;

    }
}
