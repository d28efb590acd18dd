/*
 * Feeds a list view one row per coupon ticket, numbering the rows from 1, showing each ticket
 * code, and styling a state label and an optional use date by the ticket's state value. Rows are
 * inflated once and then reused, so getView rewrites the text, color and date visibility of each
 * row it binds.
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
import com.bc.ggj.teacher.model.PlaceOrderTicket;
import com.bc.ggj.teacher.util.StringUtil;
import com.bc.ggj.teacher.util.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 优惠券使用状态 adapter
 */
public class PlaceOrderCouponUseStateAdapter extends BaseAdapter {
    /**
     * One formatter is shared by all rows, and it is given a millisecond value when the use date
     * is shown.
     */
    SimpleDateFormat sdfDateFormat = new SimpleDateFormat("yyyy/MM/dd");

    private Context mContext;
    private List<PlaceOrderTicket> list;

    public PlaceOrderCouponUseStateAdapter(Context context, List<PlaceOrderTicket> list) {
        mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The constructor keeps the caller's list by reference, so this count follows that list
        // and needs it to be non-null.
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
            // The row is inflated without a parent. A view handed back by the list is reused as it
            // is, and only its children are rebound below.
            conventView = LayoutInflater.from(mContext).inflate(R.layout.place_order_item_state_layout, null);
        }

        TextView tvPosition = ViewHolder.get(conventView, R.id.tvPosition);
        TextView tvPassword = ViewHolder.get(conventView, R.id.tvPassword);
        TextView tvDate = ViewHolder.get(conventView, R.id.tvDate);
        TextView tvState = ViewHolder.get(conventView, R.id.tvState);

        PlaceOrderTicket placeOrderTicket = list.get(position);
        // The label uses position + 1, so the first row is built from StringUtil.addZero(1) after
        // 密码.
        tvPosition.setText("密码"+StringUtil.addZero(position + 1) + ":   ");
        tvPassword.setText(placeOrderTicket.getTicketCode());

        //1:已使用,0:未使用,2:已过期
        String strStateString = "未使用";
        //3种状态  1:已使用,0:未使用,2:已过期
        if(placeOrderTicket.getState() == 1){
            strStateString = "已使用";
            tvState.setTextColor (Color.parseColor("#DADADA")) ; //变色
            tvDate.setVisibility(View.VISIBLE);
            // getUseTime is scaled by 1000 because SimpleDateFormat.format reads a Number as
            // milliseconds since the epoch. The result is shown as yyyy/MM/dd.
            tvDate.setText(sdfDateFormat.format(placeOrderTicket.getUseTime() * 1000));
        }else if (placeOrderTicket.getState() == 0){
            strStateString = "未使用";
            tvState.setTextColor (Color.parseColor("#FFB133")) ; //变色
            tvDate.setVisibility(View.GONE);
        }else if(placeOrderTicket.getState() == 2){
            strStateString = "已过期";
            tvState.setTextColor (Color.parseColor("#EA251F")) ; //变色
            tvDate.setVisibility(View.GONE);
        }

        // A state other than 0, 1 or 2 keeps the default 未使用 text. It leaves the color and date
        // visibility as the reused row already had them.
        tvState.setText(strStateString);

        return conventView;
    }
}
