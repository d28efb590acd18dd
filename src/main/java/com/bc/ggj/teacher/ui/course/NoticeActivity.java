/*
 * Lets a teacher send a notice to the students of one course, either as typed text or as a
 * recorded voice clip. onCreate reads the course id and name from the launching intent and the
 * teacher from shared preferences. It then prepares the recorder and player and fetches the
 * course's signed-up students, all of whom start out selected. NoticeStudentActivity can change
 * that selection; its result replaces the student list, the selection flags, the ids and the
 * names. A tap on tvNotice checks noticeMode and posts either a form map through Volley or a
 * multipart request carrying the audio file; a reply with errorId "0" closes the screen.
 */
package com.bc.ggj.teacher.ui.course;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.base.URLConfig;
import com.bc.ggj.teacher.model.DataPage;
import com.bc.ggj.teacher.model.Student;
import com.bc.ggj.teacher.model.Teacher;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.bc.ggj.teacher.util.CustomSharedPref;
import com.bc.ggj.teacher.util.StringUtil;
import com.bc.ggj.teacher.util.image.HttpClient;
import com.bc.ggj.teacher.volley.VolleyInterface;
import com.bc.ggj.teacher.volley.VolleyRequest;
import com.bc.ggj.teacher.widget.CustomPopUpWindow;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

/**
 * 通知学生
 */
public class NoticeActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout llNoticeStudent;//选择学生
	private RelativeLayout rlNoticeVideo;//录音区域
	private ImageView ivStartRecord;//开始录音
	private ImageView ivStartPlaying;//开始播放
	private ImageView authentication;
	private EditText etNoticeInfo;//文字编辑框
	
	private TextView tvStudentName;//学生名字
	private TextView tvRecordTime;//录音时长
	private TextView tvRestart;//重新录制
	private TextView tvNoticeMode;//模式切换
	private TextView tvNotice;//发布公告
	private CustomPopUpWindow mPopWindow;
	private List<Student> list = new ArrayList<Student>();//学生列表
	/**
	 * Parallel to list: entry i is true when student i is selected.
	 */
	private List<Boolean> tagList = new ArrayList<Boolean>();//用于反馈选择学生的列表
	
	/** 录音类对象 **/
	private MediaRecorder mRecorder;
	
	/**
	 * Shown to the left of the mode toggle; initDrawable sets their bounds because
	 * setCompoundDrawables draws nothing without them.
	 */
	private Drawable txt;
	private Drawable voice;
	
	private Timer timer;
	/**
	 * Appended to BaseApplication.SD_SAVEDIR in onCreate to build audioPath.
	 */
	private String fileName = "/notice.mp3";
	/** 录音状态 **/
	private boolean isRecording = false;
	/**录音计时**/
	private int recordTime = 0;
    public MediaPlayer mMediaPlayer = null;
    /** 录音保存的路径  **/
    private String audioPath;
    
    /**
     * After initVoice this points at audioPath; it is checked before a voice upload and sent as
     * the audio part.
     */
    private File file;
    
    private Bitmap photo;
    //课程信息
    private String courseId = "-99";
	private String courseName;
    //教师信息
    private String teacherId;
    private String teacherName;
    //学生信息
    private String studentIds = "";
    private String studentNames = "";
    /**
     * "1" when every student is selected, "0" otherwise; onActivityResult recomputes it.
     */
    private String isAllSend = "1";
    
    private boolean noticeMode = false;//true语音模式，false文字模式
    
	/**
	 * Runs on the timer's own thread, so it hands the count to recordTimeHandler, which updates
	 * the view on the main thread.
	 */
	TimerTask task = new TimerTask() {
        @Override
        public void run() {
            recordTime++;
            recordTimeHandler.sendEmptyMessage(recordTime);
        }
    };
    
    @SuppressLint("HandlerLeak")
	Handler recordTimeHandler = new Handler() {
        public void handleMessage(Message msg) {
            // msg.what carries the elapsed seconds, e.g. 3 shows "3秒".
            tvRecordTime.setText(msg.what + "秒");
        }
    };
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice);
		
        audioPath = BaseApplication.SD_SAVEDIR + fileName;
        courseId = getIntent().getStringExtra("courseId");
        courseName = getIntent().getStringExtra("courseName");
        // The teacher bean is read from shared preferences; both fields are turned into strings by
        // appending "".
        Teacher teacher =  (Teacher) CustomSharedPref.getObj(NoticeActivity.this, "teacherBean");
		teacherId = teacher.getTeacherId()+"";
		teacherName = teacher.getTeacherName()+"";
        
        // initView runs before getStudent because the student callback writes to tvStudentName.
        initDrawable();
		initView();
		initVoice();
		initMediaPlayer();
		getStudent();
	}
	
	private void initDrawable(){
		txt = getResources().getDrawable(R.drawable.icon_notice_txt);
		// Sized to the drawable's minimum size so setCompoundDrawables has bounds to draw with.
		txt.setBounds(0, 0, txt.getMinimumWidth(),
				txt.getMinimumHeight());
		voice = getResources().getDrawable(R.drawable.icon_notice_voice);
		voice.setBounds(0, 0, voice.getMinimumWidth(),
				voice.getMinimumHeight());
	}
	
	private void initMediaPlayer(){
		mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
	}
	
	@Override
	protected void onDestroy() {
		// The timer is stopped and pending ticks are removed, so no count reaches the views after
		// destroy.
		stopTimer();
		recordTimeHandler.removeCallbacksAndMessages(null);
		if (mRecorder != null) {
			// stop runs only while recording, and its exceptions are caught so release always
			// runs.
			if (isRecording) {
				isRecording = false;
				try {
					mRecorder.stop();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			mRecorder.release();
		}
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		super.onDestroy();
	}
	
	private void initVoice(){
		file = new File(BaseApplication.SD_SAVEDIR);
        // mkdir creates only the last directory of SD_SAVEDIR.
        if (!file.exists()) {
            file.mkdir();
        }
        file = new File(audioPath);
        if (file.exists()) {
            // deleteOnExit only schedules deletion for when the VM exits; the file is not removed
            // now.
            file.deleteOnExit();
        }
        // 初始化录音器
        mRecorder = new MediaRecorder();
        mRecorder.setOutputFile(audioPath);
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
	}

	private void initView(){
		initTopBar();
		centerTV.setText("通知学生");
		ivStartRecord = (ImageView) findViewById(R.id.ivStartRecord);
		ivStartRecord.setOnClickListener(this);
		ivStartPlaying = (ImageView) findViewById(R.id.ivStartPlaying);
		ivStartPlaying.setOnClickListener(this);
		tvNoticeMode = (TextView) findViewById(R.id.tvNoticeMode);
		tvNoticeMode.setOnClickListener(this);
		tvRecordTime = (TextView) findViewById(R.id.tvRecordTime);
		tvRestart = (TextView) findViewById(R.id.tvRestart);
		tvRestart.setOnClickListener(this);
		tvNotice = (TextView) findViewById(R.id.tvNotice);
		tvNotice.setOnClickListener(this);
		llNoticeStudent = (LinearLayout) findViewById(R.id.llNoticeStudent);
		llNoticeStudent.setOnClickListener(this);
		tvStudentName = (TextView) findViewById(R.id.tvStudentName);
		
		etNoticeInfo = (EditText) findViewById(R.id.etNoticeInfo);
		rlNoticeVideo = (RelativeLayout) findViewById(R.id.rlNoticeVideo);
	}

	/**
	 * 获取该课程下的所有学生
	 */
	private void getStudent() {
		// The three slots take courseId, "1" and "-99", e.g. course 7 gives
		// ".../getSignupStudentsOfCourse/7/1/-99".
		String url = URLConfig.BASEADDRESS + "/order/getSignupStudentsOfCourse/%s/%s/%s";
		VolleyRequest.RequestGet(mContext,
				String.format(url, courseId, "1", "-99"), "getStudent",
				new VolleyInterface(mContext, VolleyInterface.mListener,
						VolleyInterface.mErrorListener) {

					@Override
					public void onMySuccess(String result) {
						// A body containing "errorId" is ignored, and so are network errors, so
						// the list and the label keep their previous state.
						if (!result.contains("errorId")) {
							Gson gson = new Gson();
							DataPage<Student> data = gson.fromJson(result,
									new TypeToken<DataPage<Student>>() {
									}.getType());
							// Cleared before adding so a repeated fetch doesn't duplicate
							// students.
							list.clear();
							list.addAll(data.getData());
							// The count shown is the server's totalCount, not list.size().
							tvStudentName.setText("全班(" + data.getTotalCount() + "名)");
							createTagList();
						}
					}

					@Override
					public void onMyError(VolleyError error) {

					}
				});
	}
	
	/**
	 * Appends without clearing: students 5 and 9 give tagList [true, true] and studentIds "5|9|",
	 * so all start selected.
	 */
	protected void createTagList() {
		for (int i = 0; i < list.size(); i++) {
			tagList.add(true);
			studentIds = studentIds + list.get(i).getStudentId()
					+ "|";
		}
	}
	
	//模式切换，开始录音，重新录音，发布公告，学生选择
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivStartRecord://开始录音
			startRecordVoice();
			break;
        case R.id.ivStartPlaying://播放录音
        	playRecorder();
            break;
        case R.id.tvRestart://重新录音
        	initRecordView();
			break;
        case R.id.llNoticeStudent://选择学生
        	Intent intent = new Intent(NoticeActivity.this,
					NoticeStudentActivity.class);
			// The picker gets the current list and flags and returns the edited ones under request
			// code 100.
			intent.putExtra("studentList", (Serializable) list);
			intent.putExtra("tagList", (Serializable) tagList);
			startActivityForResult(intent, 100);
			break;
        case R.id.tvNoticeMode:
        	changeMode();
			break;
		case R.id.tvNotice://发送通告
			if (noticeMode) {// 语音模式
				// Voice mode needs the file to exist and at least one timer tick, i.e. one second
				// of recording.
				if (!file.exists() || recordTime == 0) {
					BaseApplication.showPormpt("录音成功后方可提交");
				}else {
					uploadVoiceNotice();
				}
			}else {// 文字模式
				// Trimmed first, so whitespace-only text is rejected.
				if (StringUtil.isEmpty(etNoticeInfo.getText().toString().trim())) {
					BaseApplication.showPormpt("请输入提示信息");
				}else {
					uploadTxtNotice();
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Each branch asks for confirmation in a popup; nothing changes unless the user confirms.
	 */
	private void changeMode(){
		if (noticeMode) {
			mPopWindow = new CustomPopUpWindow(mContext, "已录制的语音内容将被清除，确定切换到文字吗？", 
					new CustomPopUpWindow.ClickResultListener(){
				@Override
				public void ClickResult(boolean clickresult) {
					if (clickresult) {
						noticeMode = false;
						// The recorder is stopped and released only while a recording runs.
						if (isRecording) {
							try {
								mRecorder.stop();
							} catch (Exception e) {
								e.printStackTrace();
							}
							mRecorder.release();
							stopTimer();
						}
						isRecording = false;
						tvNoticeMode.setText("切换语音");
						tvNoticeMode.setCompoundDrawables(voice,null,null,null);
						rlNoticeVideo.setVisibility(View.GONE);
						etNoticeInfo.setVisibility(View.VISIBLE);
						etNoticeInfo.setText("");
						etNoticeInfo.setHint("请输入文字，200字以内");
						if (file.exists()) {
							file.deleteOnExit();
						}
					}
			}});
			mPopWindow.showAtLocation(tvNotice, Gravity.NO_GRAVITY, 0, 0);
		}else {
			mPopWindow = new CustomPopUpWindow(mContext, "已输入的文字内容将被清除，确定切换到语音吗？", 
					new CustomPopUpWindow.ClickResultListener(){
				@Override
				public void ClickResult(boolean clickresult) {
					if (clickresult) {
						// Switching to voice calls initRecordView, which resets recordTime and
						// builds a new recorder.
						noticeMode = true;
						isRecording = false;
						tvNoticeMode.setText("切换文字");
						tvNoticeMode.setCompoundDrawables(txt,null,null,null);
						rlNoticeVideo.setVisibility(View.VISIBLE);
						etNoticeInfo.setVisibility(View.GONE);
						initRecordView();
					}
			}});
			mPopWindow.showAtLocation(tvNotice, Gravity.NO_GRAVITY, 0, 0);
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returns early when the picker finishes without result data.
		if (data == null) {
			return;
		}
		if (requestCode == 100 && resultCode == RESULT_OK) {
			list = (List<Student>) data.getSerializableExtra("studentList");
			tagList = (List<Boolean>) data.getSerializableExtra("tagList");
			studentIds = data.getStringExtra("studentIds");
			studentNames  = data.getStringExtra("studentNames");
			int chooseNum = 0;
			
			// Counts the selected flags.
			for (Boolean temp : tagList) {
				if (temp) {
					chooseNum++;
				}
			}
			// If all are selected, the label shows the whole class. Otherwise studentNames loses
			// its last character, e.g. "A,B," becomes "A,B(2)名".
			if (chooseNum == tagList.size()) {
				isAllSend = "1";
				tvStudentName.setText("全班(" + chooseNum + "名)");
			}else {
				isAllSend = "0";
				tvStudentName.setText(studentNames.substring(0,studentNames.length()-1) + "("+chooseNum+")名");
			}
		}
	}
	
	
	/**
	 * Returns to the pre-recording state. initVoice is needed here because the earlier recorder is
	 * released after stopping.
	 */
	private void initRecordView(){
		recordTime = 0;
		ivStartPlaying.setVisibility(View.GONE);
		tvRestart.setVisibility(View.GONE);
		// 录音按钮 circle
		ivStartRecord.setVisibility(View.VISIBLE);
		tvRecordTime.setVisibility(View.VISIBLE);
		ivStartRecord.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.icon_start_record));
		tvRecordTime.setText("点击开始录音");
		initVoice();
		isRecording = false;
	}
	
	private void initPlayingView(){
		ivStartRecord.setVisibility(View.GONE);
		tvRecordTime.setVisibility(View.GONE);
		ivStartPlaying.setVisibility(View.VISIBLE);
		tvRestart.setVisibility(View.VISIBLE);
		// 播放录音按钮 circle
		ivStartPlaying.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.icon_start_playing));
	}

	/**
	 * 开始/停止录音
	 */
	private void startRecordVoice() {
		// Toggles recording. On stop, initPlayingView runs before stop inside the try, so the play
		// button shows even if stop throws. After release, the recorder is unusable until
		// initVoice runs again.
		if (isRecording) {
			isRecording = false;
			try {
				initPlayingView();
				mRecorder.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mRecorder.release();
			stopTimer();
		} else {
			// Starts a recording. prepare must come before start, and the timer begins only after
			// both succeed.
			try {
				ivStartRecord.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.icon_stop_record));
				tvRecordTime.setText("0秒");
				isRecording = true;
				mRecorder.prepare();
				mRecorder.start();
				startTime();
			} catch (Exception e) {
			}
		}
	}
	
	private void startTime() {
		Log.e("wk", "start");
		// A daemon timer, so it does not keep the VM alive.
		timer = new Timer(true);
		// task is never null here, so a fresh task is always made; a TimerTask can be scheduled
		// only once.
		if (task != null) {
			task = new TimerTask() {
				@Override
				public void run() {
					recordTime++;
					recordTimeHandler.sendEmptyMessage(recordTime);
				}
			};
		}
		// First tick after one second, then one every second, so recordTime counts whole seconds.
		timer.schedule(task, 1000, 1000);
	}

	private void stopTimer() {
		// Setting timer to null makes later calls harmless, e.g. from onDestroy after recording
		// has stopped.
		if (timer != null)
			timer.cancel();
		timer = null;
	}
	
	/**
	 * Tracks playback so the same button toggles between play and stop.
	 */
	boolean isPlaying = false;

	@SuppressWarnings("deprecation")
	private void playRecorder() {
		try {
			// Only onDestroy sets the player to null; this rebuilds it if that has happened.
			if (mMediaPlayer == null) {
				mMediaPlayer = new MediaPlayer();
			}

			// A stopped player cannot be restarted directly; the start branch calls reset before
			// setting the data source again.
			if (isPlaying) {
				ivStartPlaying.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_start_playing));
				mMediaPlayer.stop();
				isPlaying  = false;
			}else {
				ivStartPlaying.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_stop_playing));
				isPlaying =true;
				String pathString = audioPath;
				mMediaPlayer.reset();
				// information:
				// MediaPlayer是一个有状态的对像,比如数据播放完成或播放停止后，需要到MediaPlayer.reset()对像重置,
				// 不然不能再接着播放音乐
				mMediaPlayer.setDataSource(pathString);
				// 为MediaPlayer设置播放文件的路径
				mMediaPlayer
						.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								// On completion the flag and the icon go back to the play state,
								// so the next tap starts playback again.
								mp.stop();
								isPlaying = false;
								ivStartPlaying.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_start_playing));
							}
						});
				// prepare runs synchronously on the local file before start.
				mMediaPlayer.prepare();
				mMediaPlayer.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * 发送表单到远程服务器  语音
	 */
	private void uploadVoiceNotice() {
		String url = URLConfig.BASEADDRESS
				+ "/message/addCourseMessageAudio"; 
		// The audio file travels as a multipart part, which is why HttpClient is used here instead
		// of Volley.
		HttpClient.post(url, getParams_2(), new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String response) {
				Gson gson = new Gson();
				com.bc.ggj.teacher.model.Error error = gson.fromJson(response, com.bc.ggj.teacher.model.Error.class);
				// Only "-99" and "0" are handled; any other errorId shows nothing and the screen
				// stays open.
				if (error.getErrorId().equals("-99")) {
					BaseApplication.showPormpt("服务器未知异常，请稍后再试");
				} else if (error.getErrorId().equals("0")) {
					BaseApplication.showPormpt("发布成功");
					NoticeActivity.this.finish();
				}
			}

			@Override
			public void onFailure(int statusCode,
					Header[] headers, byte[] responseBody,
					Throwable error) {
				BaseApplication.showPormpt("发布失败");
			}
		});
	}
	
	/**
	 * Sends the same fields as getMaps, but with the recorded file instead of messageText, plus
	 * recordTime in seconds.
	 */
	private RequestParams getParams_2() {
		RequestParams params = new RequestParams();
		params.put("studentIds", studentIds);
		params.put("courseId", courseId);
		params.put("courseName", courseName);
		params.put("teacherId", teacherId);
		params.put("teacherName", teacherName);
		params.put("isAllSend", isAllSend);
		try {
			// If the file is missing, the exception is caught and the request goes out without an
			// audio part.
			params.put("audio", file, "audio/*");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		params.put("recordTime", recordTime+ "");
		Log.e("wk", "map===" + params);
		return params;
	}
	
	/**
	 * 发送表单到远程服务器  文本
	 */
	private void uploadTxtNotice() {
		String url = URLConfig.BASEADDRESS + "/message/addCourseMessageText";
		// A Volley POST tagged "addTxt" that sends the form built by getMaps.
		VolleyRequest.RequestPost(NoticeActivity.this, url, "addTxt",getMaps(),
				(new VolleyInterface(NoticeActivity.this, VolleyInterface.mListener,
						VolleyInterface.mErrorListener) {

					@Override
					public void onMySuccess(String result) {
						Log.e("wk", result);
						Gson gson = new Gson();
						com.bc.ggj.teacher.model.Error error = gson.fromJson(result, com.bc.ggj.teacher.model.Error.class);
						if (error.getErrorId().equals("-99")) {
							BaseApplication.showPormpt("服务器未知异常，请稍后再试");
						} else if (error.getErrorId().equals("0")) {
							BaseApplication.showPormpt("发布成功");
							NoticeActivity.this.finish();
						}
					}

					@Override
					public void onMyError(VolleyError error) {
						BaseApplication.showPormpt("发布失败");
					}
				}));
	}

	/**
	 * Builds the text-notice form; messageText is the trimmed editor text that onClick already
	 * checked for emptiness.
	 */
	private HashMap<String, String> getMaps() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("studentIds", studentIds);
		map.put("courseId", courseId);
		map.put("courseName", courseName);
		map.put("teacherId", teacherId);
		map.put("teacherName", teacherName);
		map.put("messageText", etNoticeInfo.getText().toString().trim());
		map.put("isAllSend", isAllSend);
		Log.e("wk", "map===" + map);
		return map;
	}
}
