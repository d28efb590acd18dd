/*
 * Binds TeacherVisitor records to cells that show a rounded portrait, a name and a visit date. The
 * constructor computes one square size from the screen width. getView applies that size to each
 * newly inflated portrait container and reuses rows through a Holder stored in the view tag.
 * setList swaps the backing list, and the owner must then notify the adapter itself.
 */
package com.bc.ggj.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.model.TeacherVisitor;
import com.bc.ggj.teacher.util.DateUtil;
import com.bc.ggj.teacher.util.PortraitLoad;
import com.bc.ggj.teacher.util.ScreenUtil;
import com.bc.ggj.teacher.util.StringUtil;

import java.util.List;

public class HomeRecentAdapter extends BaseAdapter {
    private Context context;
    private List<TeacherVisitor> list;
    /**
     * Side length in pixels of each square portrait container, fixed at construction.
     */
    private int width=0;
    private LayoutInflater inflater;

    public HomeRecentAdapter(Context context , List<TeacherVisitor> list) {
        this.context = context;
        this.list = list;
        inflater = BaseApplication.getLayoutInflater();
        width = ScreenUtil.ScreenWidth(context);
        // Screen width minus the pixels dip2px returns for 40, split into five columns with
        // integer division; e.g. a 1080-px screen where dip2px returns 120 gives (1080 - 120) / 5
        // = 192.
        width = (width - ScreenUtil.dip2px(context, 40)) / 5;
    }

    @Override
    public int getCount() {
        return list==null?0:list.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows are not exposed through getItem; the backing list is read through getList instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;
        if (view == null) {
            holder = new Holder();
            view = inflater.inflate(R.layout.home_recent_visitor_item, null);
            holder.ivPortrait = (ImageView)view.findViewById(R.id.ivPortrait);
            holder.tvVisiorName = (TextView)view.findViewById(R.id.tvVisiorName);
            holder.tvVisitorDate = (TextView)view.findViewById(R.id.tvVisitorDate);

            // Sizing happens only on inflation, because a recycled view keeps the params already
            // set. The cast requires llPortrait to sit inside a LinearLayout in the item layout.
            holder.llPortrait = (LinearLayout)view.findViewById(R.id.llPortrait);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)holder.llPortrait.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = width;
            holder.llPortrait.setLayoutParams(layoutParams);

            view.setTag(holder);
        } else{
            holder=(Holder)view.getTag();
        }
        TeacherVisitor teacherVisitor = list.get(i);

        // An empty portrait path falls back to the default image, so every bind loads a picture
        // and a recycled cell never keeps the previous visitor's one.
        if(StringUtil.isEmpty(teacherVisitor.getPortrait())) {
            PortraitLoad.RoundImage("/default/default.png", holder.ivPortrait, context);
        }else {
            PortraitLoad.RoundImage(teacherVisitor.getPortrait(), holder.ivPortrait, context);
        }

        // A missing real name shows the placeholder text for an unknown visitor.
        if(StringUtil.isEmpty(teacherVisitor.getRealName()))
            holder.tvVisiorName.setText("未知访客");
        else
            holder.tvVisiorName.setText(teacherVisitor.getRealName());

        // The last visit time is made a string by concatenation before DateUtil.gettimeMMdd
        // formats it.
        holder.tvVisitorDate.setText(DateUtil.gettimeMMdd(teacherVisitor.getLastVistTime()+""));
        return view;
    }

    static class Holder{
        TextView tvVisiorName,tvVisitorDate;
        ImageView ivPortrait;
        LinearLayout llPortrait;

    }


    public List<TeacherVisitor> getList() {
        return list;
    }

    /**
     * Only swaps the reference; calling notifyDataSetChanged is left to the caller.
     */
    public void setList(List<TeacherVisitor> list) {
        this.list = list;
    }
}
