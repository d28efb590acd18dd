/*
 * Shows the logged-in teacher's average rating and the first page of comments. initView starts two
 * independent Volley requests: getTeacherViewTask fills the score and the rating bar, and
 * getCommentList fills the list or the no-data text. Both use teacherId from the stored teacher,
 * and either callback may hide the shared loading view.
 */
package com.bc.ggj.teacher.ui.personal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.adapter.CommentAdapter;
import com.bc.ggj.teacher.base.URLConfig;
import com.bc.ggj.teacher.model.CommentListModel;
import com.bc.ggj.teacher.model.CommentModel;
import com.bc.ggj.teacher.model.Teacher;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.bc.ggj.teacher.util.CustomSharedPref;
import com.bc.ggj.teacher.util.ToastUtil;
import com.bc.ggj.teacher.volley.VolleyInterface;
import com.bc.ggj.teacher.volley.VolleyRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class CommentActivity extends BaseActivity {

    private RatingBar top_rating;
    private TextView top_score;
    private ListView comment_list;
    private LayoutInflater inflater;
    private View actionBar;
    private CommentAdapter madapter;
    private View loadingView;
    private TextView tvNoData;

    /**
     * Only page 1 with 10 comments is requested; neither value changes in the shown code.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    private TextView title;
    private TextView right;
    Teacher teacher;
    /**
     * The raw sum of scores and the number of ratings, both taken from the getTeacher response.
     */
    int totalScore, gradeTimes;
    private String teacherId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comments_activity);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        actionBar = inflater.inflate(R.layout.actionbar_base, null);
        setCustomActionBar(actionBar);
        teacher = (Teacher) CustomSharedPref.getObj(mContext, "teacherBean");
        // Without a stored teacher there is no id for either request, so the screen closes before
        // initView runs.
        if (teacher == null) {
            ToastUtil.showShort(mContext, "数据异常，请重试");
            finish();
            return;
        }
        teacherId = String.valueOf(teacher.getTeacherId());
        initView();
    }

    /**
     * The adapter is created before the requests start, so the list callback can fill it.
     */
    private void initView() {
        madapter = new CommentAdapter(this);
        top_rating = (RatingBar) findViewById(R.id.comment_rating_bar);
        top_score = (TextView) findViewById(R.id.comment_total_score);
        comment_list = (ListView) findViewById(R.id.comment_list);
        tvNoData = (TextView) findViewById(R.id.tvNoData);
        loadingView = findViewById(R.id.loading_view);
        title = (TextView) findViewById(R.id.title);
        right = (TextView) findViewById(R.id.illustrate);
        right.setVisibility(View.GONE);
        title.setText("评价");
        loadingView.setVisibility(View.VISIBLE);
        getTeacherViewTask();
        getCommentList();
    }

    public void getCommentList() {
        // With teacherId 42 the request goes to BASEADDRESS +
        // /evaluation/listEvaluationsOfTeacher/42/1/10.
        String baseUrl = URLConfig.BASEADDRESS + "/evaluation/listEvaluationsOfTeacher/%s/%s/%s";
        VolleyRequest.RequestGet(mContext, String.format(baseUrl, teacherId, pageNo, pageSize), "listEvaluationsOfTeacher", new VolleyInterface(mContext, VolleyInterface.mListener, VolleyInterface.mErrorListener) {

            @Override
            public void onMySuccess(String result) {
                List<CommentModel> temp = new ArrayList<CommentModel>();
                CommentListModel commentListModel = new Gson().fromJson(result, CommentListModel.class);
                // A null parse and a null data list both leave temp empty or null, and both end in
                // the no-data branch.
                if (commentListModel != null)
                    temp = commentListModel.getData();
                if (temp == null || temp.size() == 0) {
                    tvNoData.setVisibility(View.VISIBLE);
                    comment_list.setVisibility(View.GONE);
                } else {
                    madapter.setList(temp);
                    comment_list.setAdapter(madapter);
                    comment_list.setVisibility(View.VISIBLE);
                    tvNoData.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onMyError(VolleyError arg0) {
                ToastUtil.showShort(mContext, "数据加载失败");
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    public void getTeacherViewTask() {
        // Built on URLConfig.baseUrl rather than the BASEADDRESS used for the comment list.
        String baseUrl = URLConfig.baseUrl + "getTeacher/%s";
        VolleyRequest.RequestGet(mContext, String.format(baseUrl, teacherId), "getTeacher", new VolleyInterface(mContext, VolleyInterface.mListener, VolleyInterface.mErrorListener) {

            @Override
            public void onMySuccess(String result) {
                Gson gson = new Gson();
                Teacher teacherBean = gson.fromJson(result, Teacher.class);
                totalScore = teacherBean.getTotalScore();
                gradeTimes = teacherBean.getGradeTimes();
                int mScore;
                // The average uses integer division, so a totalScore of 47 over 10 ratings shows 4
                // and sets the rating bar to 4. With zero ratings the raw total is shown, which
                // also avoids dividing by zero.
                if (gradeTimes == 0)
                    mScore = totalScore;
                else
                    mScore = totalScore / gradeTimes;
                top_score.setText(mScore + "");
                top_rating.setRating(mScore);
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onMyError(VolleyError arg0) {
                // A failure of either request shows a toast and hides the loading view.
                ToastUtil.showShort(mContext, "数据加载失败");
                loadingView.setVisibility(View.GONE);
            }
        });
    }

}
