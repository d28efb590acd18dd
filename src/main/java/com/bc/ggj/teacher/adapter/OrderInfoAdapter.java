/*
 * Shows StudentCourseCalendar entries as rows with a course day, an amount and a paid-state label.
 * A Holder stored in each row's tag avoids repeated findViewById calls. The amount is stored in
 * hundredths and formatted to two decimals. The paid state then sets the colours and the label,
 * and states 0 and 1 replace the amount with "0". Colours come from the res field, which the
 * constructor fills from the context and setRes can replace.
 */
package com.bc.ggj.teacher.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.model.StudentCourseCalendar;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 订单信息适配器
 */
public class OrderInfoAdapter extends BaseAdapter {
	/**
	 * The empty list is replaced by the constructor argument, which may be null; getCount then
	 * returns 0.
	 */
	List<StudentCourseCalendar> mlist = new ArrayList<>();
	LayoutInflater inflater =  BaseApplication.getLayoutInflater();
	private Context mContext;
	Resources res;

	public OrderInfoAdapter(Context context, List<StudentCourseCalendar> mList) {
		mContext = context;
		res=context.getResources();
		this.mlist = mList;
	}
	
	public LayoutInflater getInflater() {
		return inflater;
	}

	public void setInflater(LayoutInflater inflater) {
		this.inflater = inflater;
	}

	public Context getmContext() {
		return mContext;
	}

	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}

	public List<StudentCourseCalendar> getMlist() {
		return mlist;
	}

	/**
	 * Nothing here calls notifyDataSetChanged, so the caller must do so after swapping the list
	 * for the rows to redraw.
	 */
	public void setMlist(List<StudentCourseCalendar> mlist) {
		this.mlist = mlist;
	}

	public Resources getRes() {
		return res;
	}

	/**
	 * getView reads every colour from this object, so a replacement affects only rows bound after
	 * it.
	 */
	public void setRes(Resources res) {
		this.res = res;
	}

	@Override
	public int getCount() {
		return mlist==null? 0 :mlist.size();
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
	public View getView(int poisition, View convertView, ViewGroup parent) {
		Holder holder = null;
		// The holder is built once per inflated row and read back from the tag when the row is
		// recycled.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.order_info_list_item, null);
			holder = new Holder();
			holder.courseDay = (TextView) convertView
					.findViewById(R.id.order_ll_courseTime);
			holder.payAmount = (TextView) convertView
					.findViewById(R.id.order_tv_cousePrice);
			holder.tvPlus = (TextView) convertView
					.findViewById(R.id.order_tv_plus);
			holder.OrderState = (TextView) convertView
					.findViewById(R.id.order_tv_state);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		StudentCourseCalendar data=mlist.get(poisition);
		// A null entry skips all binding for that position.
		if(data!=null){
	        // The pattern always gives two decimals and at least one integer digit: 1250 * 0.01
	        // becomes "12.50", and 5 becomes "0.05".
	        DecimalFormat  df = new DecimalFormat("######0.00");   
			holder.courseDay.setText(data.getCourseDay());
			holder.payAmount.setText(df.format(data.getPayAmount()*0.01)+ "");
			// A state outside 0–3 keeps the formatted amount and sets no colours or label.
			switch (data.getPaidState()) {
			case 0://待上课
				holder.payAmount.setTextColor(res.getColor(R.color.black));
				holder.tvPlus.setTextColor(res.getColor(R.color.black));
				holder.OrderState.setText("(待上课)");
				// This overwrites the amount formatted above, so a lesson still to be taught
				// always shows 0 whatever payAmount holds.
				holder.payAmount.setText("0");
				holder.OrderState.setTextColor(res.getColor(R.color.order_light_grey));
				holder.OrderState.setVisibility(View.VISIBLE);
				break;
			case 1://试听
				holder.payAmount.setTextColor(res.getColor(R.color.order_to_comment));
				holder.tvPlus.setTextColor(res.getColor(R.color.order_to_comment));
				holder.OrderState.setText("(试听课)");
				holder.payAmount.setText("0");
				holder.OrderState.setTextColor(res.getColor(R.color.order_light_grey));
				holder.OrderState.setVisibility(View.VISIBLE);
				break;
			case 2://已付款
				holder.payAmount.setTextColor(res.getColor(R.color.order_to_comment));
				holder.tvPlus.setTextColor(res.getColor(R.color.order_to_comment));
				holder.OrderState.setText("");
				holder.OrderState.setVisibility(View.VISIBLE);
				break;
			// Unlike states 0 and 1, a rejected entry keeps its formatted amount and only turns it
			// black.
			case 3://拒绝
				holder.payAmount.setTextColor(res.getColor(R.color.black));
				holder.tvPlus.setTextColor(res.getColor(R.color.black));
				holder.OrderState.setText("(被拒绝)");
			    holder.OrderState.setTextColor(res.getColor(R.color.order_light_grey));
			    holder.OrderState.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
		return convertView;
	}

	/**
	 * Static, so it holds no reference to the adapter.
	 */
	static class Holder {
		TextView courseDay, payAmount, tvPlus, OrderState;

	}

}
