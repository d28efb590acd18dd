/*
 * Shows a paged list of the teacher's in-progress orders and opens OrderInfoActivity for a tapped
 * row. onCreate loads the teacher from shared preferences and requests page 1. Pull-to-refresh
 * resets to page 1 and empties the list, and load-more advances pageNo. Both paths call
 * getOrderList, whose success callback appends the returned page and turns off load-more once
 * every order is shown. Its error callback steps pageNo back.
 */
package com.bc.ggj.teacher.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.VolleyError;
import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.adapter.OrderAdapter;
import com.bc.ggj.teacher.base.URLConfig;
import com.bc.ggj.teacher.model.DataPage;
import com.bc.ggj.teacher.model.Order;
import com.bc.ggj.teacher.model.Teacher;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.bc.ggj.teacher.util.CustomSharedPref;
import com.bc.ggj.teacher.util.ToastUtil;
import com.bc.ggj.teacher.volley.VolleyInterface;
import com.bc.ggj.teacher.volley.VolleyRequest;
import com.bc.ggj.teacher.widget.CustomListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//正在上课的订单列表
public class OrderLessoningListActivity extends BaseActivity implements CustomListView.OnRefreshListener,
        CustomListView.OnLoadMoreListener {

    /**
     * Set in onCreate to the most recently created instance, giving other classes a static handle
     * on this screen.
     */
    public static OrderLessoningListActivity instance = null;
    CustomListView clvOrderList;
    OrderAdapter mOrderAdapter;
    List<Order> orderList = new ArrayList<Order>();
    Teacher teacherBean;
    /**
     * pageNo is 1-based and is sent with the fixed pageSize of 10 on every request.
     */
    int pageNo = 1;
    int pageSize = 10;
    int totalPage = 0;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_list_layout);
        instance = this;
        mContext = this;
        // The stored teacher supplies the teacherId that getOrderList sends, so it must be present
        // before the first request.
        teacherBean = (Teacher) CustomSharedPref.getObj(mContext, "teacherBean");
        findView();
        getOrderList();
    }

    /**
     * 初始化view
     */
    public void findView() {
        clvOrderList = (CustomListView) findViewById(R.id.clvOrderList);
        mOrderAdapter = new OrderAdapter(mContext, orderList);
        clvOrderList.setAdapter(mOrderAdapter);
        clvOrderList.setOnRefreshListener(this);// 刷新监听
        clvOrderList.setOnLoadListener(this);// 加载监听
        clvOrderList.setAutoLoadMore(true);// 设置自动加载更多
        clvOrderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Intent intent = new Intent(mContext, OrderInfoActivity.class);
                // The tapped position minus one is used as the orderList index, so position 1
                // opens the first order.
                intent.putExtra("orderId", orderList.get(arg2 - 1).getOrderId());
                startActivity(intent);
            }
        });
    }

    /**
     * 获取订单列表
     */
    public void getOrderList() {
        // Posts teacherId, pageNo, pageSize and classType as form values to
        // listOrdersInProgressOfTeacherV2.
        String url = URLConfig.BASEADDRESS + "/order/listOrdersInProgressOfTeacherV2";
        Map<String, String> map = new HashMap<String, String>();
        map.put("teacherId", teacherBean.getTeacherId() + "");
        map.put("pageNo", pageNo + "");
        map.put("pageSize", pageSize + "");
        // classType is read through the static OrderClassActivity.instance field rather than from
        // this activity's intent.
        map.put("classType", OrderClassActivity.instance.classType + "");
        VolleyRequest.RequestPost(mContext, url, "listOrdersInProgressOfTeacherV2", map, new VolleyInterface(mContext,
                VolleyInterface.mListener, VolleyInterface.mErrorListener) {

            @Override
            public void onMySuccess(String result) {
                clvOrderList.onRefreshComplete();// 取消刷新，加载状态
                clvOrderList.onLoadMoreComplete();
                DataPage<Order> orderPage = new Gson().fromJson(result, new TypeToken<DataPage<Order>>() {
                }.getType());
                List<Order> orderTempList = orderPage.getData();
                // Each page is appended to the rows already shown, which is why onRefresh clears
                // the list before asking for page 1 again.
                orderList.addAll(orderTempList);
                mOrderAdapter.notifyDataSetChanged();
                // Load-more stops when the server's total equals the adapter's count; for example,
                // with a total of 23, pages of 10, 10 and 3 bring the count to 23 and switch it
                // off.
                if (orderPage.getTotalCount() == mOrderAdapter.getCount()) {
                    clvOrderList.onNoLoadMore();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                clvOrderList.onRefreshComplete();
                clvOrderList.onLoadMoreComplete();
                ToastUtil.showShort(mContext, "数据加载失败");
                // On failure, pageNo has already been incremented by onLoadMore, so it is stepped
                // back here and the next load-more requests the failed page again.
                if (pageNo > 1) {
                    pageNo--;
                }
                mOrderAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 加载完毕
     */
    public void NoloadMore() {
        clvOrderList.onRefreshComplete();// 取消刷新，加载状态
        clvOrderList.onLoadMoreComplete();
        clvOrderList.onNoLoadMore();
    }

    /**
     * 加载更多完成
     */
    public void loadComplete() {
        clvOrderList.onLoadMoreComplete();
    }

    @Override
    public void onLoadMore() {
        // Advances to the next page before requesting it; the error callback undoes this step.
        pageNo++;
        getOrderList();
    }

    @Override
    public void onRefresh() {
        // Resets to page 1 and empties the visible list at once, before the new first page
        // arrives.
        pageNo = 1;
        orderList.clear();
        mOrderAdapter.notifyDataSetChanged();
        getOrderList();
    }

    /**
     * Lets other classes trigger the same reset and reload as a pull-to-refresh.
     */
    public void onInitRefresh() {
        onRefresh();
    }
}
