/*
 * Lists a teacher's lessons for one day picked from a row of week days. The day list and starting
 * index come from the intent, and the teacher comes from CustomSharedPref. onCreate turns the
 * chosen day into currentDate, and getStringDetail requests that teacher's lessons for currentDate
 * and refills courseLessonList. The request runs on every onResume and again when a day in the
 * grid is tapped; the tap first moves the selection flag and currentDate. A DO_CALL_ROLL result
 * with RESULT_OK only redraws the lesson list.
 */
package com.bc.ggj.teacher.ui.lesson;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.adapter.CourseLessonAdapter;
import com.bc.ggj.teacher.adapter.WeekAdapter;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.base.URLConfig;
import com.bc.ggj.teacher.model.CourseLesson;
import com.bc.ggj.teacher.model.DayOfWeekData;
import com.bc.ggj.teacher.model.Teacher;
import com.bc.ggj.teacher.ui.BaseActivity;
import com.bc.ggj.teacher.util.CustomSharedPref;
import com.bc.ggj.teacher.util.StringUtil;
import com.bc.ggj.teacher.volley.VolleyInterface;
import com.bc.ggj.teacher.volley.VolleyRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 一天的日课程
 */
@TargetApi(11)
public class DailyDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
	 /**
	  * Request code matched in onActivityResult for a return from the roll-call screen.
	  */
	 public static final int DO_CALL_ROLL = 1232;
	private GridView gvWeekDay;
    private TextView tvYM;
    List<DayOfWeekData> dayOfWeekDataList = new ArrayList<DayOfWeekData>();
    private ListView lvLesson;
    CourseLessonAdapter courseLessonAdapter;
    List<CourseLesson> courseLessonList=new ArrayList<CourseLesson>();
    private TextView tvNoData;

    private Context mContext;
    String[] dateStrings;
    String currentDate;
    /**
     * Must be a valid position in dayOfWeekDataList, since onCreate and initview index the list
     * with it directly.
     */
    private int currentIndex=0;

    int yearInt,monthInt;
    ArrayList<String> dayList=new ArrayList<String>();
    ArrayList<Integer> numList=new ArrayList<Integer>();
    WeekAdapter weekAdapter;
    private View actionbar;
    private LayoutInflater infalter;
    Resources res;
    DayOfWeekData dayOfWeekData;
    
    Teacher teacher;//老师
    /**
     * The two %s slots are filled in getStringDetail with the teacher id and currentDate.
     */
    String url=URLConfig.BASEADDRESS+"/course/listTeacherCoursesOfDay/%s/%s";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daily_detail_layout);
        res=getResources();
        infalter = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        actionbar = infalter.inflate(R.layout.actionbar_base, null);
        setCustomActionBar(actionbar);
        initTopBar();
        centerTV.setText("上课");
        rightTV.setVisibility(View.GONE);
        leftTV.setOnClickListener(this);
        mContext = this;

        dayOfWeekDataList = (List<DayOfWeekData>) getIntent().getSerializableExtra("dayOfWeekData");
        currentIndex=getIntent().getIntExtra("currentIndex", 0);

        // Read once here; getStringDetail uses its id for every request.
        teacher=(Teacher) CustomSharedPref.getObj(mContext, "teacherBean");

        initview();
        
        // Set after initview but before onResume, so the first request already has a date. It
        // joins year, month and day with hyphens, with month and day passed through
        // StringUtil.addZero.
        currentDate = dayOfWeekDataList.get(currentIndex).getYear()+"-"+StringUtil.addZero(dayOfWeekDataList.get(currentIndex).getMouth())+"-"+StringUtil.addZero(dayOfWeekDataList.get(currentIndex).getDay());
    }

    @Override
    protected void onResume() {
    	super.onResume();
    	// Refetches each time the activity returns to the foreground, including the first start
    	// right after onCreate.
    	getStringDetail();
    }

    // 初始化
    private void initview() {

    	tvYM=(TextView)findViewById(R.id.tvYM);
        tvYM.setText(dayOfWeekDataList.get(currentIndex).getYear()+"年"+dayOfWeekDataList.get(currentIndex).getMouth()+"月");

        gvWeekDay = (GridView) findViewById(R.id.gvWeekDay);
        weekAdapter = new WeekAdapter(mContext, dayOfWeekDataList);
        gvWeekDay.setAdapter(weekAdapter);
        gvWeekDay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rebuilds the list with the tapped day flagged and every other day cleared. The
                // DayOfWeekData made on each pass is overwritten at once by the existing element,
                // so the flags change on the same objects the old list holds.
                List<DayOfWeekData> tempList = new ArrayList<DayOfWeekData>();
                for (int i = 0; i < dayOfWeekDataList.size(); i++) {
                    DayOfWeekData tempObjData = new DayOfWeekData();
                    tempObjData = dayOfWeekDataList.get(i);
                    if (i == position) {
                        tempObjData.setIsSelect(true);
                        // The tapped day also becomes currentDate and the year-month header before
                        // the fetch below reads currentDate.
                        currentDate = dayOfWeekDataList.get(i).getYear()+"-"+StringUtil.addZero(dayOfWeekDataList.get(i).getMouth())+"-"+StringUtil.addZero(dayOfWeekDataList.get(i).getDay());
                        tvYM.setText(dayOfWeekDataList.get(i).getYear()+"年"+StringUtil.addZero(dayOfWeekDataList.get(i).getMouth())+"月");
                    } else {
                        tempObjData.setIsSelect(false);
                    }
                    tempList.add(tempObjData);
                }
                dayOfWeekDataList = tempList;
                weekAdapter.notifyDataSetChanged();
                getStringDetail();
            }
        });


        lvLesson = (ListView)findViewById(R.id.lvLesson);
        courseLessonAdapter = new CourseLessonAdapter(mContext,courseLessonList);
        lvLesson.setAdapter(courseLessonAdapter);

        lvLesson.setOnItemClickListener(this);

        tvNoData=(TextView)findViewById(R.id.tvNoData);
    }

//获取某一天的课程详情
    private void getStringDetail() {
    	Dialog dialog = BaseApplication.customDialog(mContext, "数据加载中");
		dialog.show();
		
    	// Lessons are requested by GET at url, with the teacher id and currentDate filled in; the
    	// loading dialog is closed in both callbacks.
    	VolleyRequest.RequestGet(mContext,String.format(url,teacher.getTeacherId(),currentDate), "listTeacherCoursesOfDay", new VolleyInterface(mContext,
                VolleyInterface.mListener, VolleyInterface.mErrorListener) {

            @Override
            public void onMySuccess(String result) {Log.e("wk", result);
        		dialog.dismiss();

                List<CourseLesson> list = new Gson().fromJson(result,
                        new TypeToken<List<CourseLesson>>() {
                        }.getType());
                // Clearing and refilling keeps the same list instance CourseLessonAdapter was
                // built with; an empty reply leaves the list empty and shows tvNoData instead.
                courseLessonList.clear();
                courseLessonList.addAll(list);
                courseLessonAdapter.notifyDataSetChanged();
                if(courseLessonList.size()>0){
                    tvNoData.setVisibility(View.GONE);
                }else{
                    tvNoData.setVisibility(View.VISIBLE);
                }
                
            }

            @Override
            public void onMyError(VolleyError error) { 
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.back:
            finish();
            break;

        default:
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case DO_CALL_ROLL://从点名页面返回到此页面
            // No request is made here; the adapter only redraws from the lessons already in
            // courseLessonList.
            if(resultCode == RESULT_OK)
            {
                courseLessonAdapter.notifyDataSetChanged();
            }
            break;
        default:
            break;
        }

    }
}
