/*
 * Lists the evaluations of one course, whose id comes from the "courseId" intent extra. Pages are
 * fetched with a GET URL built from the course id, pageNo and pageSize. Each page that arrives is
 * appended to the list the adapter displays. Pulling down clears the list and reloads page 1, and
 * pulling up moves to the next page. Both the success and error paths stop both list indicators
 * and hide the loading view.
 */
package com.bc.ggj.teacher.ui.course;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.adapter.CourseCommentAdapter;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.base.URLConfig;
import com.bc.ggj.teacher.model.DataPage;
import com.bc.ggj.teacher.model.Evaluation;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.bc.ggj.teacher.volley.VolleyInterface;
import com.bc.ggj.teacher.volley.VolleyRequest;
import com.bc.ggj.teacher.widget.PulltoRefashinterface;
import com.bc.ggj.teacher.widget.Pulltorefashandloadmore;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class CourseComment extends BaseActivity implements View.OnClickListener,PulltoRefashinterface{

	private CourseCommentAdapter mAdapter;
	private LayoutInflater inflater;
	private String courseId;
	private View loadingView;
	private LinearLayout ll_nodata;
	private Pulltorefashandloadmore ls_comment;
	private int pageNo = 1;
	private int pageSize = 10;
	/**
	 * This same list instance is given to the adapter, so each change is followed by
	 * notifyDataSetChanged.
	 */
	private List<Evaluation> list = new ArrayList<Evaluation>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_comment);
		courseId = getIntent().getStringExtra("courseId");
		initView();
		getCourseComment();
	}

	private void initView() {
		inflater = BaseApplication.getLayoutInflater();
		View actionbar = inflater.inflate(R.layout.actionbar_base, null);
		setCustomActionBar(actionbar);
		initTopBar();
		centerTV.setText("课程评价");
		leftTV.setOnClickListener(this);
		rightTV.setVisibility(View.GONE);
		loadingView = findViewById(R.id.loading_view);
		// Stays visible from the start until the first response, success or error, hides it.
		loadingView.setVisibility(View.VISIBLE);
		ll_nodata = (LinearLayout) findViewById(R.id.llNoData);
		ls_comment = (Pulltorefashandloadmore) findViewById(R.id.course_comment_ls);
		ls_comment.setPulltoRefashinterface(this);
		mAdapter = new CourseCommentAdapter(CourseComment.this, list);
		ls_comment.setAdapter(mAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first page is loaded once in onCreate; returning to this screen keeps the loaded list.
	}

	@Override
	public void loadmore() {
		// The page is raised before the request; the error handler lowers it again so a retry asks
		// for the same page.
		pageNo++;
		getCourseComment();
		
	}
	@Override
	public void refash() {
		pageNo = 1;
		// The rows are cleared at once, so the list stays empty until page 1 comes back.
		list.clear();
		mAdapter.notifyDataSetChanged();
		getCourseComment();
		
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}
	public void getCourseComment(){
		String baseUrl = URLConfig.BASEADDRESS + "/evaluation/listEvaluationsOfCourse/%s/%s/%s";
		loadingView.setVisibility(View.VISIBLE);
		// The path segments are course id, page and size, so the second page ends in
		// "/<courseId>/2/10".
		VolleyRequest.RequestGet(mContext, String.format(baseUrl, courseId,pageNo,pageSize), "listEvaluationsOfCourse",
				new VolleyInterface(mContext, VolleyInterface.mListener,
						VolleyInterface.mErrorListener) {

					@Override
					public void onMySuccess(String result) {
						DataPage<Evaluation> temp = (DataPage<Evaluation>) new Gson()
						.fromJson(result,new TypeToken<DataPage<Evaluation>>(){}.getType());
						List<Evaluation> mList = temp.getData();
						loadingView.setVisibility(View.GONE);
						// A non-empty page is only ever appended, because a refresh has already
						// cleared the list before its request.
						if (mList != null && mList.size() > 0) {
							list.addAll(mList);
							mAdapter.notifyDataSetChanged();
						} else {
							// An empty page shows the no-data view only when nothing has been
							// loaded; an empty page after earlier data hides it.
							if (mAdapter.getList().size() == 0) {
								ll_nodata.setVisibility(View.VISIBLE);
							} else {
								ll_nodata.setVisibility(View.GONE);
							}
						}
						ls_comment.loadmorefinish();
						ls_comment.updatefinish();
						loadingView.setVisibility(View.GONE);
					}

					@Override
					public void onMyError(VolleyError arg0) {
						// On error the page number goes back and the pull-to-refresh and load-more indicators finish.
						if (pageNo > 1) {
							pageNo--;
						}
						ls_comment.loadmorefinish();
						ls_comment.updatefinish();
						loadingView.setVisibility(View.GONE);
						
					}
				});
	}
}
