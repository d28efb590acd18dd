/*
 * Lists recent visitors with a round portrait, a name and the last visit time, and reuses row
 * views through a tagged Holder. The visitor list may be null, which gives no rows, and it can be
 * swapped with setList.
 */
package com.bc.ggj.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.model.TeacherVisitor;
import com.bc.ggj.teacher.util.DateUtil;
import com.bc.ggj.teacher.util.PortraitLoad;
import com.bc.ggj.teacher.util.StringUtil;

import java.util.List;

public class RecentVisitorAdapter extends BaseAdapter{
	
	private Context context;
	private LayoutInflater inflater;
	private List<TeacherVisitor> list;

	public RecentVisitorAdapter(Context context,List<TeacherVisitor> list) {
		this.context=context;
		this.list=list;
		inflater=BaseApplication.getLayoutInflater();
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before any data arrives.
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
		if(convertView==null){
			holder=new Holder();
			convertView=inflater.inflate(R.layout.recent_visitor_item, null);
			holder.ivPortrait=(ImageView) convertView.findViewById(R.id.ivPortrait);
			holder.tvVisiorName=(TextView) convertView.findViewById(R.id.tvVisiorName);
			holder.tvVisitorDate=(TextView) convertView.findViewById(R.id.tvVisitorDate);
			convertView.setTag(holder);
		}else{
			holder=(Holder) convertView.getTag();
		}
		TeacherVisitor data=list.get(position);
		// When StringUtil.isEmpty reports the portrait path empty, the default image path is
		// loaded instead, so every bind requests some image.
		if(StringUtil.isEmpty(data.getPortrait())){
			PortraitLoad.RoundImage("/default/default.png", holder.ivPortrait,context);
		}else{
		PortraitLoad.RoundImage(data.getPortrait(), holder.ivPortrait, context);
		}
		if(StringUtil.isEmpty(data.getRealName())){
			// A visitor with no real name is shown as 未知访客.
			holder.tvVisiorName.setText("未知访客");
		}else{
			holder.tvVisiorName.setText(data.getRealName());
		}
		// The last visit time is converted to a string by concatenation before DateUtil formats
		// it.
		holder.tvVisitorDate.setText(DateUtil.gettimeHHMM(data.getLastVistTime()+""));
		return convertView;
	}

	static class Holder{
		ImageView ivPortrait;
		TextView tvVisiorName;
		TextView tvVisitorDate;
	}

    public List<TeacherVisitor> getList() {
        return list;
    }

    public void setList(List<TeacherVisitor> list) {
        // Swapping the list does not redraw the rows by itself. BaseAdapter's notifyDataSetChanged
        // is the usual way to trigger a redraw.
        this.list = list;
    }
}
