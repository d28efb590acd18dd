/*
 * Shows a teacher's course list as a paged, pull-to-refresh list, with a drop-down filter and a
 * pop-up for adding courses. Each time the screen resumes, initData resets to page 1 and sends two
 * GET requests. The first fetches the course list, keyed by the stored teacher id, the filter code
 * searchStyle, pageNo and pageSize. The second fetches the teacher's stat numbers, whose
 * data-integrity value is kept in state and gates the add button. The list callback replaces
 * courseDataList for page 1 and appends to it for later pages, then notifies the adapter built
 * over that same list. Refresh, a filter choice and a successful course release all return to page
 * 1, while load-more advances pageNo only while the row count shows more pages remain.
 */
package com.bc.ggj.teacher.ui.course;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.adapter.CurriculumAdapter;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.base.URLConfig;
import com.bc.ggj.teacher.model.CourseData;
import com.bc.ggj.teacher.model.CourseList;
import com.bc.ggj.teacher.model.Teacher;
import com.bc.ggj.teacher.model.TeacherStatNum;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.bc.ggj.teacher.util.CustomSharedPref;
import com.bc.ggj.teacher.volley.VolleyInterface;
import com.bc.ggj.teacher.volley.VolleyRequest;
import com.bc.ggj.teacher.widget.CustomListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页我的课程
 */
public class HomeCurriculumActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, CustomListView.OnLoadMoreListener, CustomListView.OnRefreshListener {
    private Context mContext = null;// 应用程序上下文对象

    /** 流水筛选 */
    private int searchStyle = -99;
    /**
     * The 1-based page sent in the next list request; it is reset to 1 by every full reload and
     * incremented only in onLoadMore.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Total row count reported by the last successful list response; onLoadMore derives the page
     * count from it.
     */
    private int totalCount = 0;

    // actionbar
    private TextView title;
    View actionbarview;
    /**
     * Request code for the release screen; onActivityResult reloads only when this code comes back
     * together with RESULT_OK.
     */
    public static final int RELEASE_COURSE = 12321;

    // 下拉菜单
    public boolean isShow = false;
    /**
     * Non-null only while the filter drop-down is open; closeSelect and the item listener null it,
     * so the next title tap builds a fresh window.
     */
    private PopupWindow selectWindow;
    private PopupWindow addCourse;

    // 自定义下拉刷新上拉加载的ListView
    private CustomListView clvCourse;
    private TextView textView;
    private CurriculumAdapter mCurriculumAdapter;
    /**
     * The same list instance is handed to the adapter in initView, and the response callback
     * changes it in place with clear and addAll instead of replacing it.
     */
    private List<CourseData> courseDataList = new ArrayList<CourseData>();

    // 加载中
    private View loadingView;
    private View top;
    /**
     * Time of the last back press that showed the exit hint; it starts at 0, so the first press
     * always shows the hint.
     */
    private long mExitTime;
    Teacher teacher;
    private SharedPreferences mShare;
    /** 判断该老师信息是否填写完全 */
    private int state = 0;
    /**
     * Public static reference assigned in onCreate; it holds the most recently created instance of
     * this screen.
     */
    public static HomeCurriculumActivity instance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        mContext = this;
        setContentView(R.layout.my_curriculum_fragment);

        mShare = BaseApplication.getSharedPreferences();
        teacher = (Teacher) CustomSharedPref.getObj(mContext, "teacherBean");

        initView();
    }

    private void initView() {
        // 上拉刷新/下拉加载
        clvCourse = (CustomListView) findViewById(R.id.clvCourse);
        // The adapter wraps courseDataList itself, so rows added or cleared in the response
        // callback appear once notifyDataSetChanged runs.
        mCurriculumAdapter = new CurriculumAdapter(mContext, courseDataList);
        clvCourse.setAdapter(mCurriculumAdapter);
        clvCourse.setAutoLoadMore(true);
        clvCourse.setOnRefreshListener(this);
        clvCourse.setOnLoadListener(this);
        clvCourse.setOnItemClickListener(this);

        loadingView = findViewById(R.id.loading_view);

        textView = (TextView) findViewById(R.id.curriculum_tv);
        top = findViewById(R.id.top);

        title = (TextView) findViewById(R.id.tv_list);
        title.setText(getResources().getString(R.string.my_curriculum));
        title.setOnClickListener(this);

        ImageView right = (ImageView) findViewById(R.id.iv_add);
        right.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        // Runs on every resume, so coming back from another screen reloads page 1 and re-reads the
        // integrity state.
        super.onResume();
        initData();
    }
    
    private void initData(){
        pageNo = 1;
        getCourseDataList();
        getState();
    }

    /**
     * 获取老师状态值
     */
    private void getState() {
        String url = URLConfig.baseUrl + "getTeacherStatNum/%s";
        url = String.format(url, mShare.getString(BaseApplication.TEACHERID, null));

        loadingView.setVisibility(View.VISIBLE);
        VolleyRequest.RequestGet(mContext, url, "getTeacherStatNum",
                new VolleyInterface(mContext, VolleyInterface.mListener, VolleyInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        TeacherStatNum teacherStatNum = new Gson().fromJson(result, TeacherStatNum.class);
                        // state stays 0 until this succeeds, so the add button shows the
                        // complete-info prompt before the response arrives and after an error.
                        state = teacherStatNum.getDataIntegrity();
                        loadingView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        loadingView.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * 创建课程回来后,更新列表信息
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == RELEASE_COURSE && resultCode == RESULT_OK) {
            initData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_list:
            // isShow tracks the drop-down, so a second tap on the title closes it instead of
            // stacking a second window.
            if (isShow)
                closeSelect();
            else {
                showSelectWindow();
                isShow = true;
            }
            break;
        case R.id.iv_add:
            // state holds the data-integrity value from getState, and 0 blocks course creation
            // with a prompt.
            if (state==0) {
                BaseApplication.showPormpt("请先完善信息");
            } else {
                showAddCourse();
            }
            break;
        }
    }

    /**
     * 关闭分类下拉框
     */
    public boolean closeSelect() {
        // Returns true only when no drop-down was open, which tells the caller that nothing was
        // closed.
        boolean flag = false;
        if (selectWindow != null) {
            selectWindow.dismiss();
            selectWindow = null;
            isShow = false;
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * ListView节点的点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list view's positions run one ahead of courseDataList, with the first course
        // arriving as position 1, so position - 1 indexes the data.
        String courseid = courseDataList.get(position - 1).getCourseId();
        String state = courseDataList.get(position - 1).getState();

        startCourseDetail(courseid, state);
    }

    /**
     * Opens the course detail screen and passes the course id and its state string as the extras
     * "courseid" and "state".
     */
    public void startCourseDetail(String courseid, String state) {
        Intent intent = new Intent(mContext, CourseDetailActivity.class);
        intent.putExtra("courseid", courseid);
        intent.putExtra("state", state);
        startActivity(intent);
    }

    /**
     * 课程列表
     */
    private void getCourseDataList() {
        String url = URLConfig.courseBaseUrl + "listCoursesOfTeacher/%s/%s/%s/%s";
        // The path segments are, in order, teacher id, filter code, page number and page size; for
        // example, filter -99 with page 2 and size 10 asks for the second page of ten.
        url = String.format(url, mShare.getString(BaseApplication.TEACHERID, null), searchStyle, pageNo, pageSize);

        // 悬置加载
        loadingView.setVisibility(View.VISIBLE);

        VolleyRequest.RequestGet(mContext, url,
                "listCoursesOfTeacher", new VolleyInterface(mContext, VolleyInterface.mListener, VolleyInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        if (result != null) {
                            CourseList courseList = new Gson().fromJson(result, CourseList.class);
                            if (courseList != null) {
                                totalCount = courseList.getTotalCount();

                                List<CourseData> data = courseList.getData();
                                if (data != null && data.size() > 0) {
                                    textView.setVisibility(View.GONE);

                                    if (pageNo == 1)// 这里判断只能判断第一次，在第一次判断就行，没必要在下面判断
                                        courseDataList.clear();

                                    courseDataList.addAll(data);
                                } else {
                                    // An empty first page drops old rows. Otherwise the empty-state
                                    // text only shows if the adapter has nothing from earlier pages.
                                    if (pageNo == 1)
                                        courseDataList.clear();
                                    if (mCurriculumAdapter.getDataList().size() > 0) {
                                        textView.setVisibility(View.GONE);
                                    } else {
                                        textView.setVisibility(View.VISIBLE);
                                    }
                                }

                                mCurriculumAdapter.notifyDataSetChanged();
                            }
                        }

                        loadingView.setVisibility(View.GONE);
                        // Both completion calls run regardless of which action started the
                        // request, so the list view leaves both the refresh state and the
                        // load-more state.
                        clvCourse.onRefreshComplete();
                        clvCourse.onLoadMoreComplete();
                        loadingView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        // On failure the rows already shown are kept, and the adapter is notified
                        // only so the list redraws.
                        mCurriculumAdapter.notifyDataSetChanged();

                        loadingView.setVisibility(View.GONE);
                        clvCourse.onRefreshComplete();
                        clvCourse.onLoadMoreComplete();
                        loadingView.setVisibility(View.GONE);
                    }

                });

    }

    /**
     * Each call inflates a new full-screen drop-down and shows it below the top bar; tapping its
     * empty area closes it through closeSelect.
     */
    @SuppressLint("InflateParams")
    public void showSelectWindow() {

        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view_list = layoutInflater.inflate(R.layout.select_window, null);
        ListView selectLv = (ListView) view_list.findViewById(R.id.select_list);
        LinearLayout ll = (LinearLayout) view_list.findViewById(R.id.select_null);
        ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                case R.id.select_null:
                    closeSelect();
                    break;
                }
            }
        });

        SelectSearchAdapter selectAdapter = new SelectSearchAdapter(mContext);

        selectLv.setAdapter(selectAdapter);
        selectLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions map to server filter codes: 0 to -99, 1 to 2, 2 to 12 and 3 to
                // 13. Each choice resets to page 1 and reloads, and any other position only closes
                // the window.
                switch (position) {
                case 0:
                    searchStyle = -99;
                    pageNo = 1;
                    getCourseDataList();
                    break;
                case 1:
                    searchStyle = 2;
                    pageNo = 1;
                    getCourseDataList();
                    break;
                case 2:
                    searchStyle = 12;
                    pageNo = 1;
                    getCourseDataList();
                    break;
                case 3:
                    searchStyle = 13;
                    pageNo = 1;
                    getCourseDataList();
                    break;
                }

                // Closes the window after any pick, doing what closeSelect does but without its
                // return value.
                if (selectWindow != null) {
                    selectWindow.dismiss();
                    selectWindow = null;
                    isShow = false;
                }
            }

        });

        // Setting the window focusable lets it take touches and the back key while it is open.
        selectWindow = new PopupWindow(view_list, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        selectWindow.setFocusable(true);
        selectWindow.showAsDropDown(top);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A second back press within 2000 ms of the hint ends the process; otherwise the hint
            // shows and the timer restarts. For example, presses 1.5 s apart exit, while presses 3
            // s apart only show the hint twice.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                System.exit(0);

            }
            // The back key is always consumed here, so the default back handling never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLoadMore() {
        // Both values are ceiling divisions by pageSize. With 20 rows loaded and totalCount 25,
        // currentPage is 2 and totalPage is 3, so page 3 is requested; with 25 rows loaded both
        // are 3, so onNoLoadMore runs instead.
        int currentPage = (courseDataList.size() / pageSize) + ((courseDataList.size() % pageSize) > 0 ? 1 : 0);
        int totalPage = (totalCount / pageSize) + ((totalCount % pageSize) > 0 ? 1 : 0);

        if ((currentPage + 1) <= totalPage) {
            pageNo++;
            getCourseDataList();
        } else {
            clvCourse.onNoLoadMore();
        }
    }

    @Override
    public void onRefresh() {
        // searchStyle is kept, so a refresh reloads the first page under the current filter.
        pageNo = 1;
        getCourseDataList();
    }
    
    /**
     * Builds a full-screen pop-up with several choices. Only the public-class option opens another
     * screen, while the own-class option and both cancel views only dismiss the pop-up.
     */
    private void showAddCourse() {
        View add = LayoutInflater.from(HomeCurriculumActivity.this).inflate(R.layout.pop_add_course, null);

        View cancel = add.findViewById(R.id.vCancel);
        TextView tvAddPublicClass = (TextView) add.findViewById(R.id.tvAddPublicClass);
        LinearLayout llAddOwnClass = (LinearLayout) add.findViewById(R.id.llAddOwnClass);
        TextView tvCancel = (TextView) add.findViewById(R.id.tvCancel);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCourseDismiss();
                addCourseDismiss();
            }
        });

        // 添加到课程库
        tvAddPublicClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeCurriculumActivity.this.mContext, ReleaseCourseActvity.class);
                // Started with RELEASE_COURSE, so a successful release triggers the reload in
                // onActivityResult.
                startActivityForResult(intent, RELEASE_COURSE);
                addCourseDismiss();
            }
        });
        // 添加自己的课程
        llAddOwnClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCourseDismiss();
            }
        });
        // 取消操作
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCourseDismiss();
            }
        });

        // -1 is MATCH_PARENT for both sizes, and true makes the window focusable. A background
        // drawable is set so that outside touches and the back key can dismiss it.
        addCourse = new PopupWindow(add, -1, -1, true);
        addCourse.setBackgroundDrawable(new BitmapDrawable());
        // Gravity 0 with offsets 0,0 places the pop-up at the window origin; title only supplies
        // the window it attaches to.
        addCourse.showAtLocation(title, 0, 0, 0);
    }

    /**
     * The check and the reset to null mean that calling this again after dismissal does nothing.
     */
    protected void addCourseDismiss() {
        if (addCourse != null) {
            addCourse.dismiss();
            addCourse = null;
        }
    }
}
