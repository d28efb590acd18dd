/*
 * Shows the details of one course for the signed-in teacher and links to the screens that manage
 * it. onCreate reads the course id from the launching intent and binds the views; each onResume
 * then fetches the course detail from the server. A success response is stored in course and drawn
 * by initViewContent, which may also replace courseId with the server's value. onClick passes
 * courseId, and for some screens the loaded course name, to the activity it opens. The detail
 * request uses loadingView, so initView must run before the first onResume.
 */
package com.bc.ggj.teacher.ui.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.base.URLConfig;
import com.bc.ggj.teacher.model.Course;
import com.bc.ggj.teacher.model.Teacher;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.bc.ggj.teacher.util.CustomSharedPref;
import com.bc.ggj.teacher.util.StringUtil;
import com.bc.ggj.teacher.volley.VolleyInterface;
import com.bc.ggj.teacher.volley.VolleyRequest;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OwnCourseInfoActivity extends BaseActivity
		implements View.OnClickListener {
	private ImageView ivBack;
	private LinearLayout llBaoming, llChange;
	private LinearLayout llNamed, llNotice;
	private LinearLayout llLesson, llComment, llNoticeRecord;
	private LinearLayout llBottom;
	private TextView tvTitle, tvCourseName, tvBaomingNum, tvCommentNum,
			tvLessonState, tvNoticeNum, tvLessonNum, tvStartTime, tvClassWeek;
	private Teacher teacher;
	private String teacherId;
	private String courseId;
	private int pageNo = 0;
	private int pageSize = 10;
	private Course course;
	private View loadingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_add);
		// The teacher is read from shared preferences under the key "teacherBean", the same key
		// the other course screens use.
		teacher = (Teacher) CustomSharedPref.getObj(this, "teacherBean");
		teacherId = teacher.getTeacherId() + "";
		// If reading the extra throws, courseId becomes "-99", and that value then goes into the
		// detail request URL.
		try {
			courseId = getIntent().getStringExtra("courseId");
		} catch (Exception e) {
			courseId = "-99";
		}

		initView();
	}

	private void initView() {
		tvCourseName = (TextView) findViewById(R.id.tvCourseName);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText("课程详情");
		tvBaomingNum = (TextView) findViewById(R.id.tvBaomingNum);
		tvLessonState = (TextView) findViewById(R.id.tvLessonState);
		tvCommentNum = (TextView) findViewById(R.id.tvCommentNum);
		tvNoticeNum = (TextView) findViewById(R.id.tvNoticeNum);
		tvLessonNum = (TextView) findViewById(R.id.tvLessonNum);
		tvStartTime = (TextView) findViewById(R.id.tvStartTime);
		tvClassWeek = (TextView) findViewById(R.id.tvClassWeek);

		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setOnClickListener(this);
		llBaoming = (LinearLayout) findViewById(R.id.llBaoming);
		llBaoming.setOnClickListener(this);
		llLesson = (LinearLayout) findViewById(R.id.llLesson);
		llLesson.setOnClickListener(this);
		llComment = (LinearLayout) findViewById(R.id.llComment);
		llComment.setOnClickListener(this);
		llNoticeRecord = (LinearLayout) findViewById(R.id.llNoticeRecord);
		llNoticeRecord.setOnClickListener(this);
		llBottom = (LinearLayout) findViewById(R.id.llbottom);
		llBottom.setOnClickListener(this);
		llChange = (LinearLayout) findViewById(R.id.llChange);
		llChange.setOnClickListener(this);
		llNamed = (LinearLayout) findViewById(R.id.llNamed);
		llNamed.setOnClickListener(this);
		llNotice = (LinearLayout) findViewById(R.id.llNotice);
		llNotice.setOnClickListener(this);
		loadingView = findViewById(R.id.loading_view);
	}

	/**
	 * The detail is fetched on every return to the foreground, including the first one after
	 * onCreate, so the counts shown pick up changes made on screens opened from here.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		getAllData();
	}

	private void getAllData() {
		GetCourseDetail();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:
			finish();
			break;
		case R.id.llBaoming:
			Intent baoming = new Intent(this, OwnCourseStudentActivity.class);
			baoming.putExtra("courseid", courseId);
			startActivity(baoming);
			break;
		// This case and the two notice cases read course.getCourseName(). Until a detail response
		// has set course, these taps do nothing.
		case R.id.llLesson:
			if (course == null) {
				break;
			}
			Intent lesson = new Intent(this, ClassStateActivity.class);
			lesson.putExtra("courseid", courseId);
			lesson.putExtra("name", course.getCourseName());
			lesson.putExtra("click", false);
			startActivity(lesson);
			break;
		case R.id.llComment:
			Intent intent = new Intent(this, CourseComment.class);
			intent.putExtra("courseId", courseId);
			startActivity(intent);
			break;
		case R.id.llNoticeRecord:
			if (course == null) {
				break;
			}
			Intent record = new Intent(this, NoticeRecordActivity.class);
			record.putExtra("courseId", courseId);
			record.putExtra("courseName", course.getCourseName());
			startActivity(record);
			break;
		case R.id.llChange:
			Intent change = new Intent(this, ChooseCourseLessonActivity.class);
			change.putExtra("courseId", courseId);
			change.putExtra("tag", true);
			startActivity(change);

			break;
		case R.id.llNamed:
			Intent named = new Intent(this, ChooseCourseLessonActivity.class);
			named.putExtra("courseId", courseId);
			named.putExtra("tag", false);
			startActivity(named);
			break;
		case R.id.llNotice:
			if (course == null) {
				break;
			}
			Intent intent2 = new Intent(this, NoticeActivity.class);
			intent2.putExtra("courseId", courseId);
			intent2.putExtra("courseName", course.getCourseName());
			startActivity(intent2);
			break;
		}
	}

	/**
	 * Fills the views from one detail response and ignores null input. Name and schedule are
	 * written only when non-empty, so earlier text stays otherwise. The four counts are always
	 * written as the number plus a fixed suffix. A null lesson count shows 0 with the same suffix.
	 */
	public void initViewContent(Course data) {
		if (data != null) {
			if (data.getCourseId() != null) {
				// Later taps use this id, so an id from the server takes over from the one in the
				// intent.
				courseId = data.getCourseId() + "";
			}
			// State 13 hides the bottom bar; any other state shows it again. This matters because
			// the view is reused on every refresh.
			if (data.getState() == 13) {
				llBottom.setVisibility(View.GONE);
			} else {
				llBottom.setVisibility(View.VISIBLE);
			}
			if (!StringUtil.isEmpty(data.getCourseName())) {
				tvCourseName.setText(data.getCourseName());
			}
			tvBaomingNum
					.setText(new StringBuilder(String.valueOf(data.getSignedFromApp())).append("人").toString());
			tvCommentNum
					.setText(new StringBuilder(String.valueOf(data.getCommentNum())).append("条").toString());
			tvLessonState
					.setText(new StringBuilder(String.valueOf(data.getHaveLessonNum())).append("节待上").toString());
			tvNoticeNum
					.setText(new StringBuilder(String.valueOf(data.getCourseMessageNum())).append("条").toString());

			if (data.getLessonNum() != null) {
				tvLessonNum.setText(data.getLessonNum() + "节");
			}else{
				tvLessonNum.setText("0节");
			}
			if (data.getCourseStartTime() != null) {
				SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd");
				// The start time is taken as seconds and multiplied by 1000 to get milliseconds.
				// For example, 86400 becomes 86400000, one day after the epoch, and is shown as
				// yyyy-MM-dd in the device's time zone.
				Date d = new Date(Long.parseLong(data.getCourseStartTime()+"")*1000);
				String date = sdf.format(d);
				tvStartTime.setText(date);
			}
			if (!StringUtil.isEmpty(data.getScheduleDescription())) {
				tvClassWeek.setText(data.getScheduleDescription());
			}
		}
	}

	/**
	 * Issues a GET with courseId as the last path segment and hides the loader on success. The
	 * error callback is empty, so a failed request leaves the screen unchanged.
	 */
	public void GetCourseDetail(){
		loadingView.setVisibility(View.VISIBLE);
		String url = URLConfig.courseBaseUrl + "getCourseBySelf/%s";
		VolleyRequest.RequestGet(mContext, String.format(url, courseId),
				"getCourseBySelf", new VolleyInterface(mContext,
						VolleyInterface.mListener,
						VolleyInterface.mErrorListener) {

					@Override
					public void onMySuccess(String result) {
						loadingView.setVisibility(View.GONE);
						// Any body that contains the text errorId is read as an Error. Id -21
						// shows a prompt and closes the screen, -99 shows a prompt, and other ids
						// only hide the loader. Every other body is parsed as a Course.
						if (result.contains("errorId")) {
							com.bc.ggj.teacher.model.Error error = new Gson().fromJson(result,
									com.bc.ggj.teacher.model.Error.class);
							if (error.getErrorId().equals("-21")) {
								BaseApplication.showPormpt("此课程不存在");
								finish();
							} else if (error.getErrorId().equals("-99")) {
								BaseApplication.showPormpt("服务器未知异常");
							}
						} else {
							course = new Gson().fromJson(result,
									Course.class);
							initViewContent(course);
						}

					}

					@Override
					public void onMyError(VolleyError error) {

					}
				});
	}
}
