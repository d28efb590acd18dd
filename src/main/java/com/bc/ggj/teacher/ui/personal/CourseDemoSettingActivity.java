/*
 * Shows a single toggle for whether the teacher accepts trial lessons and keeps it in step with
 * the server and the locally cached teacher. onCreate loads the cached Teacher from
 * CustomSharedPref under "teacherBean". initView sets the toggle from that teacher's attr3 before
 * attaching a listener. Each user flip then posts the new value, and only a reply with errorId "0"
 * writes attr3 back to the cache.
 */
package com.bc.ggj.teacher.ui.personal;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.android.volley.VolleyError;
import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.base.URLConfig;
import com.bc.ggj.teacher.model.Teacher;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.bc.ggj.teacher.util.ActivityStack;
import com.bc.ggj.teacher.util.CustomSharedPref;
import com.bc.ggj.teacher.util.ToastUtil;
import com.bc.ggj.teacher.volley.VolleyInterface;
import com.bc.ggj.teacher.volley.VolleyRequest;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class CourseDemoSettingActivity extends BaseActivity {

	private ToggleButton toggleButton;

	public TextView tvLeft;
	public TextView tvRight;
	public TextView tvTitle;

	Teacher teacher;

	boolean first=true;

	protected void onCreate(Bundle savedInstanceState) {
		ActivityStack.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_demo_setting_layout);
		teacher = (Teacher) CustomSharedPref.getObj(mContext, "teacherBean");
		initView();

	}

	@SuppressLint("InflateParams")
	private void initView() {

		tvLeft = (TextView) this.findViewById(R.id.tvLeft);
		tvLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tvTitle = (TextView) this.findViewById(R.id.tvTitle);
		tvTitle.setText("试听课设置");
		tvRight = (TextView) this.findViewById(R.id.tvRight);
		tvRight.setVisibility(View.GONE);

		toggleButton = (ToggleButton) this.findViewById(R.id.toggleButton);
		// An attr3 equal to 1 means checked; a null teacher or a null attr3 both fall to
		// unchecked. The state is set before the listener is attached, so this initial setChecked
		// does not send a request.
		if(teacher!=null&&teacher.getAttr3()!=null&&teacher.getAttr3()==1){
			toggleButton.setChecked(true);
		}else{
			toggleButton.setChecked(false);
		}
		toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				setCanAudition(isChecked);
			}
		});

	}
	/**
	 * Posts teacherId and setCanAudition as "1" or "0", using "setCanAudition" as the request tag.
	 */
	private void setCanAudition(final boolean isChecked){
		String url = URLConfig.BASEADDRESS+"/teacher/setCanAudition";
		Map<String, String> map = new HashMap<String, String>();
		map.put("teacherId", teacher.getTeacherId() + "");
		map.put("setCanAudition", isChecked ? "1" : "0");
		
		VolleyRequest.RequestPost(mContext, url, "setCanAudition", map, new VolleyInterface(mContext, VolleyInterface.mListener, VolleyInterface.mErrorListener) {

			@Override
			public void onMySuccess(String result) {
				com.bc.ggj.teacher.model.Error e = new Gson().fromJson(result, com.bc.ggj.teacher.model.Error.class);
				// Any other errorId besides "0" and "-99" shows nothing and leaves the cached
				// teacher unchanged.
				if (e.getErrorId().equals("0")) {
					ToastUtil.showShort(mContext, "操作成功");
					// Saving under the same "teacherBean" key that onCreate reads makes the screen
					// reopen in the new state.
					teacher.setAttr3(isChecked?(short)1:(short)0);
					CustomSharedPref.saveObj(CourseDemoSettingActivity.this, "teacherBean", teacher);
				} else if (e.getErrorId().equals("-99"))
					ToastUtil.showShort(mContext, "服务器未知异常");
			}

			@Override
			public void onMyError(VolleyError error) {
				ToastUtil.showShort(mContext, "数据加载失败");
			}
		});

	}
	

}
