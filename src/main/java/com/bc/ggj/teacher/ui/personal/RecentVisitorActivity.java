/*
 * Shows a paged list of the logged-in teacher's recent visitors and opens a chat with one when
 * tapped. onCreate reads the teacher from shared preferences, wires the list view and requests
 * page 1. Pull-to-refresh resets to page 1 and empties the list, while load-more raises pageNo and
 * appends. Every path goes through initRecentVisitor, whose callback appends parsed rows into the
 * list the adapter was built on and turns off further loading on error or once all entries are in.
 */
package com.bc.ggj.teacher.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.adapter.RecentVisitorAdapter;
import com.bc.ggj.teacher.base.URLConfig;
import com.bc.ggj.teacher.chat.chatui.activity.ChatActivity;
import com.bc.ggj.teacher.model.DataPage;
import com.bc.ggj.teacher.model.Teacher;
import com.bc.ggj.teacher.model.TeacherVisitor;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.bc.ggj.teacher.util.CustomSharedPref;
import com.bc.ggj.teacher.volley.VolleyInterface;
import com.bc.ggj.teacher.volley.VolleyRequest;
import com.bc.ggj.teacher.widget.CustomListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近访客的界面
 */

public class RecentVisitorActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        CustomListView.OnLoadMoreListener, CustomListView.OnRefreshListener {

    /**
     * Sent as the page-size path segment of every request.
     */
    private static final int pageSize = 10;
    private ImageView ivLeft;
    // 最近访客列表 listview
    private CustomListView clListView;
    // 最近访客适配器
    private RecentVisitorAdapter mAdapter;
    private View loadingView;

    /**
     * The adapter is built on this same instance, so rows are added or cleared here in place and
     * then announced with notifyDataSetChanged.
     */
    private List<TeacherVisitor> list = new ArrayList<>();
    private int pageNo = 1; // 页码

    private TextView tvTitle, tvRight;

    private Teacher teacher;
    private String teacherId = "-99";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recent_visitor_activity);
        // The teacher id must be read before initRecentVisitor runs, because it becomes the first
        // segment of the request URL.
        teacher = (Teacher) CustomSharedPref.getObj(this, "teacherBean");
        teacherId = teacher.getTeacherId() + "";
        initView();
        initRecentVisitor();
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.title);
        tvTitle.setText("最近访客");

        tvRight = (TextView) findViewById(R.id.illustrate);
        tvRight.setVisibility(View.GONE);
        ivLeft = (ImageView) findViewById(R.id.back);
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecentVisitorActivity.this.finish();
            }
        });
        loadingView = findViewById(R.id.loading_view);
        // Stays visible until the first response or error hides it.
        loadingView.setVisibility(View.VISIBLE);
        clListView = (CustomListView) findViewById(R.id.clRecentVisitor);
        // 最近访客适配器
        mAdapter = new RecentVisitorAdapter(this, list);
        // 设置适配器
        clListView.setAdapter(mAdapter);
        clListView.setOnRefreshListener(this);
        clListView.setOnLoadListener(this);
        clListView.setOnItemClickListener(this);
    }

    /**
     * 初始化最近访客情况
     */
    private void initRecentVisitor() {
        // The three placeholders take the teacher id, page number and page size, so page 2 for
        // teacher 7 ends in /listVisitor/7/2/10.
        String url = URLConfig.BASEADDRESS + "/teacher/listVisitor/%s/%s/%s";
        VolleyRequest.RequestGet(mContext, String.format(url, teacherId, pageNo + "", pageSize + ""), "listVisitor",
                new VolleyInterface(mContext, VolleyInterface.mListener, VolleyInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        // Both completion calls run on every response, because the callback does
                        // not know whether a refresh or a load-more started it.
                        clListView.onRefreshComplete();
                        clListView.onLoadMoreComplete();
                        loadingView.setVisibility(View.GONE);
                        // A body containing errorId is treated as a failure: it is not parsed, and
                        // loading more is switched off.
                        if (result.contains("errorId")) {
                            clListView.onNoLoadMore();// 禁止加载更多
                        } else {
                            DataPage<TeacherVisitor> data = new Gson().fromJson(result,
                                    new TypeToken<DataPage<TeacherVisitor>>() {
                                    }.getType());
                            if (data.getData().size() > 0) {
                                list.addAll(data.getData());
                                mAdapter.notifyDataSetChanged();
                            }

                            // With totalCount 23, the third page adds 3 rows; if the adapter then
                            // counts 23, loading more stops.
                            if (data.getTotalCount() == mAdapter.getCount()) {// 已加载到最后一页
                                clListView.onNoLoadMore();// 禁止加载更多
                            }
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        clListView.onRefreshComplete();
                        clListView.onLoadMoreComplete();
                        // An error also ends paging until a refresh.
                        clListView.onNoLoadMore();// 禁止加载更多
                        loadingView.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The clicked position is shifted down by one, so position 1 maps to list entry 0.
        TeacherVisitor teacherVisitor = (TeacherVisitor) mAdapter.getList().get(position - 1);
        String parentId = teacherVisitor.getImUserName() + "";
        String parentNickname = teacherVisitor.getNickName();
        String parentPortait = teacherVisitor.getPortrait();
        Intent intent = new Intent(RecentVisitorActivity.this, ChatActivity.class);
        intent.putExtra("userId", parentId);
        intent.putExtra("receiverName", parentNickname);
        intent.putExtra("receiverPortrait", parentPortait);
        intent.putExtra("chatType", 1);
        startActivity(intent);

    }

    @Override
    public void onRefresh() {
        // The list is cleared and the adapter notified before the request, so old rows are gone
        // while page 1 loads.
        pageNo = 1;
        list.clear();
        mAdapter.notifyDataSetChanged();
        initRecentVisitor();
    }

    @Override
    public void onLoadMore() {
        // The page number is raised before the request, so the URL asks for the next page and its
        // rows are appended after the current ones.
        pageNo++;
        initRecentVisitor();
    }
}
