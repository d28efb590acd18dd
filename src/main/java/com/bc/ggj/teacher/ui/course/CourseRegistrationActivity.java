/*
 * Shows a teacher's courses in a paged, pull-to-refresh list loaded with Volley, and allows
 * releasing a new course only once the teacher's profile completeness is non-zero. onCreate loads
 * the saved teacher. initData then queues a request for page 1 of the courses and a request for
 * the completeness value. The shared responeListener merges each returned page into
 * courseDataList, which the adapter displays. onRefresh and onLoadMore only change pageNo before
 * issuing the same POST, so pageNo is the state shared between the list callbacks and the request
 * body.
 */
package com.bc.ggj.teacher.ui.course;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.adapter.CurriculumAdapter;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.base.URLConfig;
import com.bc.ggj.teacher.chat.chatui.activity.BaseChatActivity;
import com.bc.ggj.teacher.model.CourseData;
import com.bc.ggj.teacher.model.CourseList;
import com.bc.ggj.teacher.model.Teacher;
import com.bc.ggj.teacher.model.TeacherStatNum;
import com.bc.ggj.teacher.util.CustomSharedPref;
import com.bc.ggj.teacher.widget.CustomListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程管理
 */
public class CourseRegistrationActivity extends BaseChatActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, CustomListView.OnLoadMoreListener, CustomListView.OnRefreshListener {

    /**
     * Request code for the release screen; onActivityResult checks it before reloading.
     */
    public static final int RELEASE_COURSE = 12321;
    private CurriculumAdapter mCurriculumAdapter;
    private Context mContext = null;
    /**
     * Sent unchanged as the state parameter of every course list request.
     */
    private int searchState = 2;
    /**
     * Read by getParams and the response listener; the value 1 makes the listener replace the rows
     * instead of appending.
     */
    private int pageNo = 1; //页码
    private int pageSize = 10;
    /**
     * Course total from the last list response; onLoadMore turns it into a page count.
     */
    private int totalCount = 0;
    private CustomListView clvCourse;
    private View loadingView;
    private List<CourseData> courseDataList = new ArrayList<CourseData>();
    /**
     * Holds the most recently created screen; assigned in onCreate.
     */
    public static CourseRegistrationActivity instance;
    Teacher teacher;
    RequestQueue mRequestQueue;
    TextView tvNodata;
    /**
     * Profile completeness from getState; it stays 0 until that request succeeds, and 0 makes the
     * add button show a prompt.
     */
    private int state = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_all_layout);
        instance = this;
        mContext = this;
        mRequestQueue = Volley.newRequestQueue(mContext);
        // The teacher is loaded before any request is queued, since both requests use its id.
        teacher = (Teacher)CustomSharedPref.getObj(mContext, "teacherBean");
        initView();
        initData();
    }

    private void initView() {
        clvCourse = (CustomListView) findViewById(R.id.clvCourse);
        mCurriculumAdapter = new CurriculumAdapter(mContext, courseDataList);
        clvCourse.setAdapter(mCurriculumAdapter);
        clvCourse.setAutoLoadMore(true);
        clvCourse.setOnRefreshListener(this);
        clvCourse.setOnLoadListener(this);
        clvCourse.setOnItemClickListener(this);
        loadingView = findViewById(R.id.loading_view);
        tvNodata = (TextView)findViewById(R.id.tvNodata);
    }

    private void initData() {
        pageNo = 1;
        getCourseDataList();
        getState();
    }

    /**
     * 获取教师资料完整度
     */
    private void getState() {
        String url = URLConfig.baseUrl + "getTeacherStatNum/%s";
        StringRequest stringRequest = new StringRequest(String.format(url, teacher.getTeacherId()),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String json) {
                        Log.i("zcx", "json="+json);
                        TeacherStatNum result = new Gson().fromJson(json, TeacherStatNum.class);
                        // Any non-zero completeness unlocks course release in onClick.
                        state = result.getDataIntegrity();
                    }
                }, new Response.ErrorListener() {

                    // Failures are ignored, so state keeps its previous value.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
        mRequestQueue.add(stringRequest);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RELEASE_COURSE
                && resultCode == Activity.RESULT_OK) {
            // A released course reloads page 1 and refreshes the completeness value.
            initData();
        }
    }

    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.iv_add:
                if (state == 0) {
                    BaseApplication.showPormpt("请先完善信息");
                } else {
                    Intent intent2 = new Intent(mContext,
                            ReleaseCourseActvity.class);
                    startActivityForResult(intent2, RELEASE_COURSE);
                }
                break;

            default:
                break;
        }
    }

    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Row positions are offset by one from courseDataList, so position 1 maps to index 0.
        String course_id = courseDataList.get(
                position - 1).getCourseId();
        String state = courseDataList.get(
                position - 1).getState();
        startCourseDetail(course_id, state);
    }

    public void startCourseDetail(String courseId, String state) {
        Intent intent = new Intent(mContext, CourseDetailActivity.class);
        intent.putExtra("courseid", courseId);
        intent.putExtra("state", state);
        startActivity(intent);
    }

    /**
     * Used by every list request: on failure it leaves the rows as they are, hides the loading
     * view and ends both the refresh and the load-more indicators.
     */
    private Response.ErrorListener errorListener = new Response.ErrorListener() {
        public void onErrorResponse(VolleyError error) {
            mCurriculumAdapter.notifyDataSetChanged();
            loadingView.setVisibility(View.GONE);
            clvCourse.onRefreshComplete();
            clvCourse.onLoadMoreComplete();
        }
    };

    private Response.Listener<String> responeListener = new Response.Listener<String>() {
        public void onResponse(String json) {
            Log.i("zcx", "json="+json);
            if(json != null) {
                CourseList data = new Gson().fromJson(json, CourseList.class);
                if(data != null) {
                    totalCount = data.getTotalCount();
                    List<CourseData> dataList = data.getData();
                    if (dataList != null && dataList.size() > 0) {
                        tvNodata.setVisibility(View.GONE);
                        // Page 1 replaces the list and later pages append. For example, a refresh
                        // that returns 10 items clears 23 cached rows and leaves 10.
                        if (pageNo == 1) {
                            courseDataList.clear();
                        }
                        courseDataList.addAll(dataList);
                    } else {
                        // An empty page shows the no-data text only when nothing is listed yet, so
                        // an empty later page keeps the earlier rows visible.
                        if (mCurriculumAdapter.getDataList().size() > 0) {
                            tvNodata.setVisibility(View.GONE);
                        } else {
                            tvNodata.setVisibility(View.VISIBLE);
                        }
                    }
                    mCurriculumAdapter.notifyDataSetChanged();
                }
            }
            // These also run when the body is null, so the loading view and indicators are cleared
            // in that case too.
            loadingView.setVisibility(View.GONE);
            clvCourse.onRefreshComplete();
            clvCourse.onLoadMoreComplete();
        }
    };
    private void getCourseDataList() {
        String url = URLConfig.courseBaseUrl + "listCoursesOfTeacherV2";
        Log.i("zcx", "url="+url);
        StringRequest respone = new StringRequest(Request.Method.POST, url, responeListener,
                errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // Volley reads these values when it builds the body, so the pageNo set just before
                // the request is queued is the one sent.
                map.put("teacherId", teacher.getTeacherId()+"");
                map.put("state", searchState+"");
                map.put("pageNo", pageNo+"");
                map.put("pageSize", pageSize+"");
                // classType comes from HomeCourseManagerActivity's static instance, which has to
                // be non-null when the body is built.
                map.put("classType", HomeCourseManagerActivity.instance.classType+"");
                return map;
            }
        };
        mRequestQueue.add(respone);
    }

    /**
     * Pages are counted by rounding up in steps of 10. Example: with 23 rows loaded, loadedPages
     * is 2 + 1 = 3; with totalCount 45, totalPage is 4 + 1 = 5; since 4 <= 5, page 4 is requested.
     */
    public void onLoadMore() {
        // 已经加载的页数
        int loadedPages = (courseDataList.size() / 10)
                + (courseDataList.size() % 10 > 0 ? 1 : 0);
        // 总页数
        int totalPage = (totalCount / 10) + (totalCount % 10 > 0 ? 1 : 0);
        // pageNo is taken from the pages already loaded, so a failed request is asked for again.
        if (loadedPages + 1 <= totalPage) {
            pageNo = loadedPages + 1;
            getCourseDataList();
        } else {
            // No pages remain, so the list is told to stop loading more.
            clvCourse.onNoLoadMore();
        }
    }

    public void onRefresh() {
        // Resetting to page 1 makes the response listener clear the old rows.
        pageNo = 1;
        getCourseDataList();
    }
    public void onInitRefresh() {
        onRefresh();
    }
}
