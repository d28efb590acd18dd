/*
 * Shows PlaceOrder entries as rows with place name, hours per visit and remaining visits, finding
 * views through ViewHolder.get on inflated or recycled rows. Nothing here handles clicks or
 * changes data.
 */
package com.bc.ggj.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.model.PlaceOrder;
import com.bc.ggj.teacher.util.ViewHolder;

import java.util.List;

/**
 * 代金券适配
 */
public class PlaceOrderCouponAdapter extends BaseAdapter {

	private Context mContext;
	private List<PlaceOrder> list;

	public PlaceOrderCouponAdapter(Context context,
			List<PlaceOrder> list) {
		this.mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// Unlike the other adapters, this has no null check, so the list passed to the constructor
		// must be non-null.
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
	public View getView(int position, View conventView, ViewGroup parent) {
		if (conventView == null) {
			conventView = LayoutInflater.from(mContext).inflate(
					R.layout.place_order_item_layout, null);
		}
		TextView tvPlaceName = ViewHolder.get(conventView, R.id.tvPlaceName);
		TextView tvHourPerTimes = ViewHolder.get(conventView,
				R.id.tvHourPerTimes);
		TextView tvRemainTimes = ViewHolder.get(conventView,
				R.id.tvRemainTimes);
		
		
		final PlaceOrder placeOrder = list.get(position);
		tvPlaceName.setText(placeOrder.getPlaceName());
		// For example, 2 hours per visit shows "每次2小时".
		tvHourPerTimes.setText("每次" + placeOrder.getHourPerTimes() + "小时");
		// Concatenating with "" turns the value into text; a bare int passed to setText would be
		// read as a resource id.
		tvRemainTimes.setText(placeOrder.getRemainTimes() + "");
		return conventView;
	}

}
