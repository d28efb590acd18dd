/*
 * Shows one course notice to the teacher. onCreate reads the message id and the tag flag from the
 * intent and posts the id to the server; setCourseMessage then fills the views from the parsed
 * CourseMessage. A message with messageMode 1 is shown as plain text. Any other mode turns
 * tvNoticeInfo into a voice bubble, and clicking it streams the recording through mMediaPlayer.
 * When tag is true, the course block is made visible, and once the message supplies courseId a
 * second request loads the course name and start time. Clicking that block opens
 * CourseDetailActivity, and onDestroy releases the player.
 */
package com.bc.ggj.teacher.ui.course;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.base.URLConfig;
import com.bc.ggj.teacher.model.Course;
import com.bc.ggj.teacher.model.CourseMessage;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.bc.ggj.teacher.util.DateUtil;
import com.bc.ggj.teacher.util.StringUtil;
import com.bc.ggj.teacher.volley.VolleyInterface;
import com.bc.ggj.teacher.volley.VolleyRequest;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class NoticeInfoActivity extends BaseActivity implements View.OnClickListener {

	private TextView tvCourseName;
	private TextView tvCourseTime;
	private TextView tvNoticeInfo;
	private TextView tvNoticeStudent;
	private TextView tvNoticeTime;
	private LinearLayout llCourseInfo;
	private String courseId;
	private String courseMessageId;
	private CourseMessage courseMessage;
	private Course course;

	private String audioPath;
	/**
	 * Read from the intent extra "tag" and false when absent; it decides whether the course block
	 * is shown and whether the course is fetched.
	 */
	private boolean tag = false;
	/**
	 * Created in initAudio, recreated in playRecorder if it was nulled, and released and nulled in
	 * onDestroy.
	 */
	public MediaPlayer mMediaPlayer = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_info);

		// setCompoundDrawables draws a drawable using its existing bounds, so bounds are set once
		// here before setCourseMessage attaches this icon.
		voice = getResources().getDrawable(R.drawable.icon_record_voice);
		voice.setBounds(0, 0, voice.getMinimumWidth(), voice.getMinimumHeight());
		courseMessageId = getIntent().getStringExtra("courseMessageId");
		tag = getIntent().getBooleanExtra("tag", false);
		// The notice request is started before initView, but the views its response fills are
		// assigned by initView within this same onCreate.
		getNoticeInfo();
		initView();
		// Must follow initView, which sets llCourseInfo to GONE and would undo an earlier VISIBLE.
		if (tag) {
			llCourseInfo.setVisibility(View.VISIBLE);
		}
		initAudio();
	}

	private void initAudio() {
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
	}

	/**
	 * Inserts courseId into the path with String.format. A reply containing "errorId" is ignored
	 * without a prompt, and only a network error shows a message.
	 */
	private void getCourseInfo() {
		String url = URLConfig.BASEADDRESS + "/course/getCourseBySelf/%s";
		VolleyRequest.RequestGet(NoticeInfoActivity.this, String.format(url, courseId), "getCourseInfo",
				new VolleyInterface(NoticeInfoActivity.this, VolleyInterface.mListener, VolleyInterface.mErrorListener) {

					@Override
					public void onMySuccess(String result) {
						if (!result.contains("errorId")) {
							course = new Gson().fromJson(result, Course.class);
							setCourse();
						}
					}

					@Override
					public void onMyError(VolleyError error) {
						BaseApplication.showPormpt("网络异常，请检查网络设置");

					}
				});
	}

	protected void setCourse() {
		if (!StringUtil.isEmpty(course.getCourseName())) {
			tvCourseName.setText(course.getCourseName());
		}
		// The start time is concatenated into a string, formatted by DateUtil.getTime, and
		// followed by a fixed suffix. Unlike the name, it is set even when empty.
		tvCourseTime.setText(DateUtil.getTime(course.getCourseStartTime() + "") + "开课");
	}

	/**
	 * Acts as a toggle driven by isPlaying: a click while playing stops playback, and a click
	 * while idle streams the recording at audioPath from the start. Exceptions thrown by the
	 * player calls are printed and not shown to the user.
	 */
	private void playRecorder() {
		try {
			if (mMediaPlayer == null) {
				mMediaPlayer = new MediaPlayer();
			}
			if (isPlaying) {
				mMediaPlayer.stop();
				isPlaying = false;
			} else {
				isPlaying = true;
				// After stop or completion the player must return to the idle state before
				// setDataSource is accepted, and reset does that.
				mMediaPlayer.reset();
				mMediaPlayer.setDataSource("http://audio.coursehub.example/audio" + audioPath);
				mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						// Stopping and clearing the flag here means the next click starts a fresh
						// playback instead of calling stop again.
						mp.stop();
						isPlaying = false;
					}
				});
				// playback starts once the remote stream is ready, without blocking the main thread.
				mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						mp.start();
					}
				});
				mMediaPlayer.prepareAsync();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * True from the moment a playback is requested until it is stopped by a click or reaches
	 * completion.
	 */
	boolean isPlaying = false;

	private void initView() {
		initTopBar();
		centerTV.setText("通知详情");
		llCourseInfo = (LinearLayout) findViewById(R.id.llCourseInfo);

		llCourseInfo.setOnClickListener(this);
		llCourseInfo.setVisibility(View.GONE);
		tvCourseName = (TextView) findViewById(R.id.tvCourseName);
		tvCourseTime = (TextView) findViewById(R.id.tvCourseTime);
		tvNoticeInfo = (TextView) findViewById(R.id.tvNoticeInfo);
		tvNoticeStudent = (TextView) findViewById(R.id.tvNoticeStudent);
		tvNoticeTime = (TextView) findViewById(R.id.tvNoticeTime);

	}

	private void getNoticeInfo() {
		String url = URLConfig.BASEADDRESS + "/message/getCourseMessageByTeacher";

		VolleyRequest.RequestPost(NoticeInfoActivity.this, url, "getNoticeInfo", getMaps(),
				new VolleyInterface(NoticeInfoActivity.this, VolleyInterface.mListener, VolleyInterface.mErrorListener) {

					@Override
					public void onMySuccess(String result) {
						if (result.contains("errorId")) {
							BaseApplication.showPormpt("服务器未知异常");
						}
						// Parsed and shown even after the error prompt above, because the branch
						// only shows the prompt.
						courseMessage = new Gson().fromJson(result, CourseMessage.class);
						setCourseMessage();
					}

					@Override
					public void onMyError(VolleyError error) {
						BaseApplication.showPormpt("网络异常，请检查网络设置");
					}
				});
	}

	protected void setCourseMessage() {
		// Saved both for getCourseInfo and for the extra that onClick passes to
		// CourseDetailActivity.
		courseId = courseMessage.getCourseId() + "";
		// the course can only be requested once its id is known from the message
		if (tag) {
			getCourseInfo();
		}
		// A message sent to the whole class shows the student count in a fixed template. Otherwise
		// the name list is shown, and the view is left as it was when the names are empty.
		if (courseMessage.getIsAllSend() == 1) {
			tvNoticeStudent.setText("全班（" + courseMessage.getStudentNum() + "人）");
		} else {
			if (!StringUtil.isEmpty(courseMessage.getStudentNames()))
				tvNoticeStudent.setText(courseMessage.getStudentNames());
		}
		tvNoticeTime.setText(DateUtil.getTime(courseMessage.getCreatedTimestamp() + ""));
		if (courseMessage.getMessageMode() == 1) {
			// A text notice drops the click listener so tapping it does not try to play audio, and
			// its bubble background and icon are cleared.
			tvNoticeInfo.setOnClickListener(null);
			if (!StringUtil.isEmpty(courseMessage.getContent())) {
				tvNoticeInfo.setText(courseMessage.getContent());
				tvNoticeInfo.setBackgroundDrawable(null);
				tvNoticeInfo.setCompoundDrawables(null, null, null, null);
			}
		} else {
			// Any other mode is treated as a voice note: the view becomes clickable and gets the
			// record background and the voice icon.
			tvNoticeInfo.setOnClickListener(this);
			tvNoticeInfo.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_record_bg));
			tvNoticeInfo.setCompoundDrawables(voice, null, null, null);
			if (courseMessage.getRecordTime() != null) {
				// The recording length is followed by an apostrophe, so 12 is shown as "12'".
				tvNoticeInfo.setText(courseMessage.getRecordTime() + "'");
			}
			if (!StringUtil.isEmpty(courseMessage.getContent())) {
				// audioPath keeps its earlier value (null at first) when the content is empty.
				audioPath = courseMessage.getContent();
			}
		}
	}

	private Map<String, String> getMaps() {
		HashMap<String, String> map = new HashMap<String, String>();
		// The server identifies the notice only by the id received in the intent.
		map.put("courseMessageId", courseMessageId);
		return map;
	}

	private Drawable voice;

	@Override
	protected void onDestroy() {
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llCourseInfo:
			Intent intent = new Intent(NoticeInfoActivity.this, CourseDetailActivity.class);
			intent.putExtra("courseid", courseId);
			startActivity(intent);
			break;
		case R.id.tvNoticeInfo:
			playRecorder();
			break;
		default:
			break;
		}
	}
}
