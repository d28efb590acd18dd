/*
 * Takes the roll for one lesson passed in as the courseLesson extra. On create it reads that
 * lesson and decides from its call-roll flag whether the screen is view-only. It then requests the
 * course's name and schedule and the lesson's student list, one after the other without waiting.
 * The student list and the id list are shared with CourseNameAdapter, which redraws after
 * notifyDataSetChanged. Sending the roll joins the adapter's ids into one string and posts it; a
 * zero errorId returns RESULT_OK and closes the screen.
 */
package com.bc.ggj.teacher.ui.lesson;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.adapter.CourseNameAdapter;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.base.URLConfig;
import com.bc.ggj.teacher.model.Course;
import com.bc.ggj.teacher.model.CourseLesson;
import com.bc.ggj.teacher.model.StudentCourseCalendar;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.bc.ggj.teacher.util.ListUtil;
import com.bc.ggj.teacher.util.StringUtil;
import com.bc.ggj.teacher.util.ToastUtil;
import com.bc.ggj.teacher.volley.VolleyInterface;
import com.bc.ggj.teacher.volley.VolleyRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NamedActivity extends BaseActivity implements OnClickListener {

	Resources res;
	private View actionbar;
	CourseLesson courseLesson;
	/**
	 * Select-all flag flipped by onSelectAction; being static, its value stays for the next
	 * instance of this screen.
	 */
	public  static Boolean isSelectAllBoolean = false;
	TextView tvCourseName;//课时名称	
	TextView tvCourseTime;
	ImageButton ibSelectAll;
	CourseNameAdapter courseNameAdapter;
	LinearLayout llAll;
	Button btnCall;
	private Context mContext;
	ListView lvStudentName;
	private Dialog dialog;
	private LayoutInflater infalter;
	private TextView tvNoData;
	
	
	
	/**
	 * Backing list handed to the adapter; it is refilled in place with clear and addAll so the
	 * adapter keeps seeing the same instance.
	 */
	private List<StudentCourseCalendar> studentCourseCalendarList = new ArrayList<StudentCourseCalendar>();
	String urlString = URLConfig.BASEADDRESS + "/order/listStudentRollCallsOfLesson";
	String urlDetail = URLConfig.BASEADDRESS + "/course/getCourseBySelf/%s";

	String urlCallRoll = URLConfig.BASEADDRESS + "/order/callRoll";
	/**
	 * Passed to the adapter at creation; onCallName reads the ticked ids back through
	 * courseNameAdapter.getIdList().
	 */
	public List<Integer> idLists = new ArrayList<Integer>();
	   // 是否点名过
    public Boolean isHasCallRoll = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.name_layout);
		res = this.getResources();
		infalter = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		actionbar = infalter.inflate(R.layout.actionbar_base, null);
		setCustomActionBar(actionbar);
		initTopBar();
		centerTV.setText("点名");
		rightTV.setVisibility(View.GONE);
		leftTV.setOnClickListener(this);
		// Must be set before initview, which builds the dialog and the adapter with it.
		mContext = this;
		courseLesson = (CourseLesson) getIntent().getSerializableExtra("courseLesson");
	   // 是否点名过
		isHasCallRoll = courseLesson.getIsCallRoll() == 1; 
		initview();
		getCourseDetail();
		getStringDetail();
	}
	
	/**
	 * 全选
	 */
	public void onSelectAction(View v){
		  // Each tap flips the flag, swaps the icon and asks the adapter to redraw its rows.
		  isSelectAllBoolean = !isSelectAllBoolean;
		  ibSelectAll.setBackgroundResource(isSelectAllBoolean ? R.drawable.icon_select_all : R.drawable.icon_select_none);
		  courseNameAdapter.notifyDataSetChanged();
	}

	private void initview() {
		dialog = BaseApplication.customDialog(mContext, "数据加载中");
	
		
		tvCourseName = (TextView) findViewById(R.id.tvCourseName);
		tvCourseTime= (TextView) findViewById(R.id.tvCourseTime);
		lvStudentName = (ListView) findViewById(R.id.lvStudentName);
		courseNameAdapter = new CourseNameAdapter(mContext, studentCourseCalendarList,idLists,isHasCallRoll);
		lvStudentName.setAdapter(courseNameAdapter);
		 llAll = (LinearLayout) findViewById(R.id.llAll);
		ibSelectAll =  (ImageButton) findViewById(R.id.ibSelectAll);
		btnCall = (Button) findViewById(R.id.btnCall);
		tvNoData = (TextView) findViewById(R.id.tvNoData);
		
		// For already-called lessons the select-all row and the call button are hidden.
		if(isHasCallRoll){
			llAll.setVisibility(View.GONE);
			btnCall.setVisibility(View.GONE);
		}else{
			llAll.setVisibility(View.VISIBLE);
			btnCall.setVisibility(View.VISIBLE);
		}
		
	}
	
	/**
	 * 获取课时信息
	 */
	private void getCourseDetail() {
		
		// The loading dialog is dismissed on success and on error.
		dialog.show();
		VolleyInterface vif = new VolleyInterface(mContext,VolleyInterface.mListener,VolleyInterface.mErrorListener) {
			
			@Override
			public void onMySuccess(String result) {
				Gson gson = new Gson();
				Course course = gson.fromJson(result, Course.class);
				fillData(course);
				dialog.dismiss();
			}
			
			@Override
			public void onMyError(VolleyError error) {
				dialog.dismiss();
			}
		};
		// The course id fills the %s in urlDetail.
		VolleyRequest.RequestGet(mContext, String.format(urlDetail,courseLesson.getCourseId()), "getCourseBySelf", vif);	
	}
	
	/**
	 * 获取学生名单
	 */
	private void getStringDetail() {
		// Identifies the lesson by course id, day and start time, all taken from the passed
		// lesson.
		Map<String, String> map = new HashMap<String, String>();
		map.put("courseId", courseLesson.getCourseId()+"");
		map.put("day", courseLesson.getDay());
		map.put("startTime", courseLesson.getStartTime());
		VolleyInterface vif = new VolleyInterface(mContext,VolleyInterface.mListener,VolleyInterface.mErrorListener) {
			
			@Override
			public void onMySuccess(String result) {
				Gson gson = new Gson();
				Type listType = new TypeToken<List<StudentCourseCalendar>>() {}.getType();
				List<StudentCourseCalendar> list = gson.fromJson(result, listType);
				studentCourseCalendarList.clear();
				studentCourseCalendarList.addAll(list);
				for (int i = 0; i < studentCourseCalendarList.size(); i++) {
					Log.i("zcx", "studentCourseCalendarList="+studentCourseCalendarList.get(i).getRollCallResult());
				}
				courseNameAdapter.notifyDataSetChanged();
				
				// Shows the empty hint only when the server returned no students.
				if(studentCourseCalendarList.size()>0){
					tvNoData.setVisibility(View.GONE);
				}else{
					tvNoData.setVisibility(View.VISIBLE);
				}
				// After the data changes, the ListView's layout params are recomputed from the
				// adapter via ListUtil.
				ViewGroup.LayoutParams params = ListUtil.getListViewHeight(courseNameAdapter, lvStudentName);
				lvStudentName.setLayoutParams(params);
			}
			
			@Override
			public void onMyError(VolleyError error) {
			}
		};
		VolleyRequest.RequestPost(mContext, urlString, "listStudentRollCallsOfLesson", map, vif);
	}

	protected void fillData(Course course) {
		tvCourseName.setText(course.getCourseName());
		tvCourseTime.setText(course.getScheduleDescription());
	}
	
    @Override
    public void onClick(View v) {
	
	switch (v.getId()) {
	case  R.id.back:
		finish();
		break;

	default:
		break;
	}
	
    }
    /**
     * 点名
     */
    public void onCallName(View v){
    	// Joins ids with a trailing comma: ids 3 and 7 give "3,7,", and no ids give an empty
    	// string.
    	String  idString = "";
		for (int i = 0; i < courseNameAdapter.getIdList().size(); i++) {
			idString = idString +  courseNameAdapter.getIdList().get(i)+",";
		} 
    	Map<String, String> params = new HashMap<String, String>();
    	params.put("courseId", courseLesson.getCourseId()+"");
    	params.put("teacherId", courseLesson.getTeacherId()+"");
    	params.put("day", courseLesson.getDay());
    	params.put("startTime", courseLesson.getStartTime());
    	params.put("arrivedStudentIds", idString);
    	// With nothing ticked no request is sent, only a hint is shown.
    	if(StringUtil.isEmpty(idString)){
    		Toast.makeText(mContext, "请勾选学生", Toast.LENGTH_SHORT).show();
    	}else{
    		doCallRequest(params);
    	}
    }

	/**
	 * 发起点名的请求
	 */
	private void doCallRequest(Map<String, String> map) {
		dialog.show();
		VolleyInterface vif = new VolleyInterface(mContext,VolleyInterface.mListener,VolleyInterface.mErrorListener) {
			
			@Override
			public void onMySuccess(String result) {
				// The dialog closes before parsing, so a reply without a readable errorId leaves
				// it closed and only prints the exception.
				dialog.dismiss();
				try {
					JSONObject jsonObject = new JSONObject(result);
					int errorId = jsonObject.getInt("errorId");
					// errorId 0 shows a success hint, returns RESULT_OK to the caller and closes
					// the screen; -99 shows a server-error hint; any other value does nothing.
					switch (errorId) {
					case 0:
						ToastUtil.showShort(mContext, "点名成功");
						setResult(RESULT_OK);
						finish();
						break;
					case -99:
						ToastUtil.showShort(mContext, "服务器未知异常");
						break;
					default:
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void onMyError(VolleyError error) {
				dialog.dismiss();
			}
		};
		VolleyRequest.RequestPost(mContext, urlCallRoll, "callRoll", map, vif);
	}

}
