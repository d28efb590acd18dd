/*
 * Binds a list of Order objects to list rows, one row per order, inflating a row only when no
 * recycled view is given and finding its children through ViewHolder.get. getView maps the numeric
 * order state to a status label and shows the red dot only for state 1. It turns the total price
 * from hundredths into a decimal amount and picks how the class time is shown from the class type.
 * getItem and getItemId return null and 0, so callers read orders through getList.
 */
package com.bc.ggj.teacher.adapter;

import android.annotation.SuppressLint;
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
import com.bc.ggj.teacher.model.Order;
import com.bc.ggj.teacher.util.DateUtil;
import com.bc.ggj.teacher.util.StringUtil;
import com.bc.ggj.teacher.util.ViewHolder;

import java.util.List;

public class OrderAdapter extends BaseAdapter {

    private Context mContext;

    private List<Order> list;


    /**
     * Taken from BaseApplication when the field is initialised, before the constructor body runs,
     * so every row is inflated by that shared inflater rather than one built from mContext.
     */
    LayoutInflater inflater = BaseApplication.getLayoutInflater();
    Resources res;

    /**
     * The context must be non-null because its resources are read at once; the list may be null,
     * in which case getCount reports 0 rows.
     */
    public OrderAdapter(Context context, List<Order> list) {
        mContext = context;
        res = mContext.getResources();
        this.list = list;

    }


    public List<Order> getList() {
        return list;
    }


    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // AdapterView.getItemAtPosition will therefore return null; use getList().get(position) to
        // reach an order.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Inflating with a null parent means the root's layout_* attributes in order_class_item
        // are not applied, which is what the lint suppression covers.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.order_class_item, null);

        TextView tvParentName = ViewHolder.get(convertView, R.id.tvParentName);//联系人
        TextView tvOrderNo = ViewHolder.get(convertView, R.id.tvOrderNo);//订单号
        TextView tvState = ViewHolder.get(convertView, R.id.tvState);//订单状态
        TextView tvOrderLessonName = ViewHolder.get(convertView, R.id.tvOrderLessonName);//课程名称
        TextView tvWholePrice = ViewHolder.get(convertView, R.id.tvWholePrice);//课程费用
        TextView tvOrderLessonTime = ViewHolder.get(convertView, R.id.tvOrderLessonTime);//上课时间
        TextView tvOrderStudentName = ViewHolder.get(convertView, R.id.tvOrderStudentName);//学生
        ImageView ivRedDot = ViewHolder.get(convertView, R.id.ivRedDot);//未支付提示的红点


        Order order = list.get(position);
        tvParentName.setText(order.getContactName());
        // An empty attr3 still shows the label with nothing after it, as "(订单号：)".
        if (StringUtil.isEmpty(order.getAttr3()))
            tvOrderNo.setText("(订单号：" + "" + ")");
        else
            tvOrderNo.setText("(订单号：" + order.getAttr3() + ")");
        // These defaults hold for any state outside the switch: for example, state 5 shows "未支付"
        // but keeps the red dot hidden.
        boolean isShowTip = false;
        String strState = "未支付";
        switch (order.getState()) {
            case 1://创建状态
                isShowTip = true;
                strState = "未支付";
                break;
            case 2://支付成功
                isShowTip = false;
                strState = "上课中";

                break;
            case 3://已完成（没评论）
                isShowTip = false;
                strState = "待评价";
                break;
            case 4://已评价
                isShowTip = false;
                strState = "已评价";
                break;
            case 9://已取消
                isShowTip = false;
                strState = "已取消";
                break;
        }
        tvState.setText(strState);
        tvOrderLessonName.setText(order.getCourseName());//课程名称
        // The price is stored in hundredths and shown as a double, so 12345 gives "¥123.45" and
        // 12000 gives "¥120.0".
        tvWholePrice.setText("¥" + (order.getTotalPrice() / 100.0));

        tvOrderStudentName.setText(order.getStudentName());

        // Only class types 1 and 2 show a time. For other types the time is cleared.
        if (order.getClassType() == 1) {
            tvOrderLessonTime.setText(order.getScheduleDescription());//时间说明
        } else if (order.getClassType() == 2) {
            // The formatted start time's last eight characters are taken as the time part and the
            // rest as the date. The string must be at least eight characters long, or substring
            // throws.
            String time = DateUtil.gettimeHHMMss(order.getCourseStartTime() + "");
            String t = time.substring(time.length() - 8, time.length());
            time = time.replace(t, "");
            // The weekday is computed from the trimmed date text, with "周" passed as its prefix.
            String weekDay = DateUtil.getWeek("周", time.trim());
            // The row shows date, weekday and time joined by single spaces.
            tvOrderLessonTime.setText(time.trim() + " " + weekDay.trim() + " " + t);
        } else {
            tvOrderLessonTime.setText("");
        }

        // GONE rather than INVISIBLE, so the dot takes no space. It is set on every bind, so a
        // recycled row never keeps another order's dot.
        ivRedDot.setVisibility(isShowTip ? View.VISIBLE : View.GONE);

        return convertView;
    }


}
