/*
 * Shows push messages as list rows with an icon, a title, the content and a creation time, and
 * picks the icon from the title text. The constructor does not set the message list: callers
 * supply it through setList, and getCount reads it directly. Each row's child views are looked up
 * once and kept in a Holder stored as the view's tag, so a reused row only has its data rebound.
 */
package com.bc.ggj.teacher.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.model.Message;
import com.bc.ggj.teacher.util.DateUtil;

import java.util.List;

public class PushMsgAdapter extends BaseAdapter{
	
	private Context mContext;

	private List<Message> list;
	/**
	 * This shared inflater comes from the application class when the adapter is created, not from
	 * the given context.
	 */
	LayoutInflater inflater = BaseApplication.getLayoutInflater();
	Resources res;

	public PushMsgAdapter(Context context) {
		setmContext(context);
		res = mContext.getResources();
    }
	
	public Context getmContext() {
		return mContext;
	}

	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}


	public List<Message> getList() {
		return list;
	}


	public void setList(List<Message> list) {
		this.list = list;
	}


	@Override
    public int getCount() {

        // The list starts null, so calling this before setList throws a NullPointerException.
        return list.size();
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
    public View getView(int position,  View convertView,  ViewGroup parent) {
      Holder holder;
        if (convertView == null) {
        	convertView = inflater.inflate(R.layout.push_msg_item,
					null);
        	// Views are looked up only for newly inflated rows. The holder stays with the view
        	// through setTag and getTag.
        	holder= new Holder();
        	holder . msg_icon = (ImageView) convertView
					. findViewById ( R.id. msg_icon );
        	holder . msg_info = (TextView) convertView
					. findViewById ( R.id. msg_tv_info );
        	holder . msg_time = (TextView) convertView
					. findViewById ( R.id. msg_tv_time );
        	holder. msg_tongzhi = (TextView) convertView
					. findViewById ( R.id. msg_tv_tongzhi );
        	convertView.setTag(holder);
		}else{
			holder=(Holder) convertView.getTag();
		}
    Message data=list.get(position);
    // A null entry leaves the row untouched, so a reused view keeps whatever message it showed
    // before.
    if(data!=null){
    	if(data.getMessageTitle() == null){
    		holder.msg_icon.setBackgroundResource(R.drawable.push_msg);
			holder.msg_tongzhi.setText("消息通知");
    	} else if (data.getMessageTitle().contains("上课")) {
    		holder.msg_icon.setBackgroundResource(R.drawable.push_lesson);
			holder.msg_tongzhi.setText(data.getMessageTitle());
			}else{
				holder.msg_icon.setBackgroundResource(R.drawable.push_msg);
			holder.msg_tongzhi.setText(data.getMessageTitle());
			}
			holder.msg_info.setText(data.getMessageContent());
			// The creation timestamp is turned into a string before DateUtil formats it.
			holder. msg_time.setText ( DateUtil.gettimeHHMM(String.valueOf(
					data. getCreatedTimestamp ())));
    }

        return convertView;
    }
	
	static class Holder {
		ImageView msg_icon;
		TextView msg_tongzhi;
		TextView msg_time;
		TextView msg_info;
	}
	
}
