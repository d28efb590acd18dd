/*
 * Lists place orders, one row each, with the order code, place name and address, price, purchased
 * sessions and order state. getView inflates a row once and keeps its text views in a Holder
 * stored as the view tag. Every field is filled on each bind, so recycled rows show only the
 * current order. The state line either marks the order as ended or shows the remaining session
 * count, each in its own colour.
 */
package com.bc.ggj.teacher.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.model.PlaceOrder;
import com.bc.ggj.teacher.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MyPlaceAdapter extends BaseAdapter {

    private Context context;
    /**
     * Replaced in the constructor by the caller's list; a null list yields zero rows.
     */
    private List<PlaceOrder> list = new ArrayList<PlaceOrder>();
    private LayoutInflater inflater;

    public MyPlaceAdapter(Context context, List<PlaceOrder> list) {
        this.context = context;
        this.inflater = BaseApplication.getLayoutInflater();
        setList(list);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
            convertView = inflater.inflate(R.layout.my_place_item, null);
            holder.tvOrderNo = (TextView) convertView.findViewById(R.id.tvOrderNo);
            holder.tvOrderState = (TextView) convertView.findViewById(R.id.tvOrderState);
            holder.tvPlaceAddress = (TextView) convertView.findViewById(R.id.tvPlaceAddress);
            holder.tvPlaceName = (TextView) convertView.findViewById(R.id.tvPlaceName);
            holder.tvPlacePrice = (TextView) convertView.findViewById(R.id.tvPlacePrice);
            holder.tvPlaceTimes = (TextView) convertView.findViewById(R.id.tvPlaceTimes);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        PlaceOrder data = list.get(position);
        // The order-number label 订单号： is always shown, with the code appended only when present.
        if (StringUtil.isEmpty(data.getPlaceOrderCode())) {
            holder.tvOrderNo.setText("订单号：");
        } else {
            holder.tvOrderNo.setText("订单号：" + data.getPlaceOrderCode());
        }
        if (!StringUtil.isEmpty(data.getPlaceName())) {
            holder.tvPlaceName.setText(data.getPlaceName());
        } else {
            holder.tvPlaceName.setText("");
        }
        if (!StringUtil.isEmpty(data.getPlaceAddress())) {
            holder.tvPlaceAddress.setText(data.getPlaceAddress());
        } else {
            holder.tvPlaceAddress.setText("");
        }

        // getTotalAmount is scaled by 0.01 and printed with Java's default double formatting, e.g.
        // 5000 shows as ￥50.0.
        holder.tvPlacePrice.setText("￥" + data.getTotalAmount() * 0.01);

        // Shows purchases and hours per session; e.g. 3 purchases of 2 hours each read 3次
        // （每次2小时）.
        holder.tvPlaceTimes.setText(data.getBuyTimes() + "次" + "    （每次" + data.getHourPerTimes() + "小时）");

        // State 3 shows the ended label in grey. Every other state shows the remaining uses in
        // orange, e.g. 4次可用 for 4. Both branches set the colour so a recycled row does not keep
        // the other one.
        if (data.getState() == 3) { //结束
            holder.tvOrderState.setText("已结束");
            holder.tvOrderState.setTextColor(Color.parseColor("#333333"));
        } else {
            holder.tvOrderState.setText(data.getRemainTimes() + "次可用");
            holder.tvOrderState.setTextColor(Color.parseColor("#ff7000"));
        }

        return convertView;
    }

    class Holder {
        TextView tvOrderNo, tvOrderState, tvPlaceAddress, tvPlaceName, tvPlacePrice, tvPlaceTimes;
    }

    public List<PlaceOrder> getList() {
        return list;
    }

    public void setList(List<PlaceOrder> list) {
        // Swaps the reference without notifying; the caller triggers the redraw.
        this.list = list;
    }
}
