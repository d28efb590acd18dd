/*
 * Lists lessons of one course, fetched page by page from the listUnCalledCourseLessonOfCourse
 * endpoint. It supports pull-to-refresh and load-more, and opens either AdjustLessonActivity or
 * NamedActivity for the tapped lesson. pageNo, list and mAdapter are shared state: onRefresh
 * resets pageNo to 1 and empties list, onLoadMore advances pageNo, and every successful response
 * appends its page to list. Both the back button and the back key call finishAdjustActivities on
 * the stack that onCreate joined through adjustActivity.
 */
package com.bc.ggj.teacher.ui.course;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.adapter.ChooseCourseLessonAdapter;
import com.bc.ggj.teacher.base.URLConfig;
import com.bc.ggj.teacher.model.CourseLesson;
import com.bc.ggj.teacher.model.DataPage;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.bc.ggj.teacher.ui.lesson.NamedActivity;
import com.bc.ggj.teacher.util.ActivityStack;
import com.bc.ggj.teacher.volley.VolleyInterface;
import com.bc.ggj.teacher.volley.VolleyRequest;
import com.bc.ggj.teacher.widget.CustomListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChooseCourseLessonActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        CustomListView.OnRefreshListener, CustomListView.OnLoadMoreListener, View.OnClickListener {
    private CustomListView clvCourseLesson;// 头布局上拉刷新和下加载
    private int pageNo = 1;
    private int pageSize = 10;
    private ChooseCourseLessonAdapter mAdapter;
    private List<CourseLesson> list = new ArrayList<CourseLesson>();
    /**
     * Mode flag read once from the "tag" extra. True picks the adjust-lesson title, tip and target
     * activity; false picks the roll-call ones.
     */
    private boolean tag = false;
    private TextView tvTip;
    private String courseId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_named);
        ActivityStack.instance.adjustActivity(this);
        tag = getIntent().getBooleanExtra("tag", false);
        courseId = getIntent().getStringExtra("courseId");
        initView();
        getCourseLesson();
    }

    private void getCourseLesson() {
        String urlBase = URLConfig.BASEADDRESS + "/course/listUnCalledCourseLessonOfCourse";
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("courseId", courseId);
        maps.put("pageNo", pageNo + "");
        maps.put("pageSize", pageSize + "");
        VolleyRequest.RequestPost(this, urlBase, "courseLesson", maps, new VolleyInterface(this,
                VolleyInterface.mListener, VolleyInterface.mErrorListener) {

            @Override
            public void onMySuccess(String result) {
                Log.e("wk", result);
                // Both indicators are stopped on every response, because the same request serves a
                // refresh and a load-more.
                clvCourseLesson.onRefreshComplete();
                clvCourseLesson.onLoadMoreComplete();
                if (result.contains("errorId")) {
                    // An error body stops further load-more but keeps the rows already shown.
                    clvCourseLesson.onNoLoadMore();
                } else {
                    DataPage<CourseLesson> data = new Gson().fromJson(result,
                            new TypeToken<DataPage<CourseLesson>>() {
                            }.getType());
                    // Appends rather than replaces; onRefresh empties the list before requesting
                    // page 1.
                    list.addAll(data.getData());
                    // Paging stops once the adapter count equals the server's totalCount. For
                    // example, with totalCount 23 the pages bring 10, 10 and 3 rows, and after the
                    // third page 23 == 23.
                    if (data.getTotalCount() == mAdapter.getCount()) {
                        clvCourseLesson.onNoLoadMore();
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                clvCourseLesson.onRefreshComplete();
                clvCourseLesson.onLoadMoreComplete();
                clvCourseLesson.onNoLoadMore();
            }

        });

    }

    private void initView() {
        initTopBar();
        tvTip = (TextView) findViewById(R.id.tvTip);
        if (tag) {
            centerTV.setText("选择调课节数");
            tvTip.setText("请选择您要调整哪一节课");
        } else {
            centerTV.setText("选择点名课程");
            tvTip.setText("请选择您要对哪一节课进行点名");
        }
        leftTV.setOnClickListener(this);
        clvCourseLesson = (CustomListView) findViewById(R.id.clvCourseLesson);
        mAdapter = new ChooseCourseLessonAdapter(this, list);
        clvCourseLesson.setAdapter(mAdapter);
        clvCourseLesson.setOnRefreshListener(this);
        clvCourseLesson.setOnLoadListener(this);
        clvCourseLesson.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent;
        if (tag) {
            intent = new Intent(this, AdjustLessonActivity.class);
        } else {
            intent = new Intent(this, NamedActivity.class);
        }
        Bundle bundle = new Bundle();
        // Subtracts one because the CustomListView's header row takes position 0, so a tap at
        // position 1 picks the first lesson. The cast requires CourseLesson to be Serializable.
        bundle.putSerializable("courseLesson", (Serializable) mAdapter.getList().get(position - 1));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onLoadMore() {
        // 底部上拉加载更多
        pageNo++;
        // The next page is appended to list by the success callback, not swapped in.
        getCourseLesson();
    }

    @Override
    public void onRefresh() {
        // 顶部下拉刷新
        pageNo = 1;
        // Emptying the list and notifying before the request keeps stale rows off screen and keeps
        // click positions matching the list while page 1 loads.
        list.clear();
        mAdapter.notifyDataSetChanged();
        getCourseLesson();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            ActivityStack.instance.finishAdjustActivities();
            break;

        default:
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Handles the back key the same way as the back button, closing the whole set of
            // adjust activities. Returning true consumes the event so the default finish does not
            // also run.
            ActivityStack.instance.finishAdjustActivities();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
