/*
 * Lists the tickets of a place order: each row shows a numbered label, the ticket code and, only
 * when getExpireTime is not null, the expiry date formatted as yyyy/MM/dd. The adapter reads the
 * caller's list directly, and the single formatter field is reused for every row.
 */
package com.bc.ggj.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.model.PlaceOrderTicket;
import com.bc.ggj.teacher.util.StringUtil;
import com.bc.ggj.teacher.util.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 场地券密码列表：序号、券密码，有有效期时显示到期日（expireTime 为秒）
 */
public class PlaceOrderCouponPasswordAdapter extends BaseAdapter {

	/**
	 * One formatter instance serves every getView call, and it formats in the device's default
	 * time zone.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
	private Context mContext;
	private List<PlaceOrderTicket> list;

	public PlaceOrderCouponPasswordAdapter(Context context, List<PlaceOrderTicket> list) {
		this.mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.coupon_password_row, parent, false);
		}
		TextView tvPosition = ViewHolder.get(convertView, R.id.tvPosition);
		TextView tvPassword = ViewHolder.get(convertView, R.id.tvPassword);
		TextView tvDate = ViewHolder.get(convertView, R.id.tvDate);

		PlaceOrderTicket ticket = list.get(position);
		// 序号从 1 开始，补足两位："密码01:"
		tvPosition.setText("密码" + StringUtil.addZero(position + 1) + ":   ");
		tvPassword.setText(ticket.getTicketCode());
		if (ticket.getExpireTime() != null) {
			// The expiry is in seconds, so it is multiplied by 1000 to give the milliseconds that
			// format expects.
			tvDate.setText(sdf.format(ticket.getExpireTime() * 1000) + "到期");
			tvDate.setVisibility(View.VISIBLE);
		} else {
			// Hiding the date when expiry is null also clears a date left over in a recycled row.
			tvDate.setVisibility(View.GONE);
		}
		return convertView;
	}
}
