/*
 * Builds course, sign-up, student and roll-call requests against the server and returns each
 * response body as a String, leaving parsing to callers. Lookups join path segments onto a
 * URLConfig base URL and go through the inherited sendGet, while changes post a form map through
 * sendRequest. Publishing and editing serialize the course into one JSON string. Editing takes its
 * schedule rows from the list held by BaseApplication rather than from the passed CourseData, so
 * that list must be filled before modifyPublishCourse is called. A socket timeout in removal or
 * seat changes, and any exception while publishing or editing, is printed and yields null.
 */
package com.bc.ggj.teacher.network.base;

import android.content.Context;
import android.util.Log;

import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.base.URLConfig;
import com.bc.ggj.teacher.model.CourseData;
import com.bc.ggj.teacher.model.CourseSchedules;
import com.bc.ggj.teacher.model.TimeCourseInfo;
import com.bc.ggj.teacher.network.BaseImp;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 课程实现类
 * 
 */
public class CurriculumImp extends BaseImp implements CurriculumInterface {
	private static String tag = CurriculumImp.class.getName();

	public CurriculumImp(Context context) {
		super(context);
	}

	/**
	 * 获取教师发布的课程
	 */
	@Override
	public String listCoursesOfTeacher(int teacherId, int state, int pageNo,
			int pageSize) {
		String URL = URLConfig.courseBaseUrl + "listCoursesOfTeacher/";
		// A negative teacherId leaves its segment empty: with teacherId -1, state 1, pageNo 1 and
		// pageSize 10 the path ends in listCoursesOfTeacher//1/1/10.
		if (teacherId > -1) {
			URL += teacherId;
		}
		URL += "/" + state + "/" + pageNo + "/" + pageSize;
		Log.e("url", URL);
		String data = sendGet(URL, null);
		return data;
	}

	/**
	 * 获取课程信息
	 */
	@Override
	public String getCourse(int courseId, int parentId) {
		String URL = URLConfig.courseBaseUrl + "getCourse/";
		// Segment order is course then parent, so courseId 12 and parentId 34 give
		// getCourse/12/34.
		URL += courseId + "/" + parentId;
		String data = sendGet(URL, null);

		return data;
	}

	/**
	 * 获取教师自己的课程
	 */
	@Override
	public String getCourseBySelf(String courseId) {
		String URL = URLConfig.courseBaseUrl + "getCourseBySelf/";
		// The id is appended without a check, so a null becomes the text "null" in the path.
		URL += courseId;
		String data = sendGet(URL, null);

		return data;
	}

	/**
	 * 删除课程
	 */
	@Override
	public String removeCourse(String courseId) {
		String url = URLConfig.courseBaseUrl + "removeCourse";
		HashMap<String, String> params = new HashMap<String, String>();
		// Only a SocketTimeoutException is caught here; it leaves data null, which is what the
		// caller receives.
		params.put("courseId", courseId);
		String data = null;
		try {
			data = sendRequest(url, params);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * 修改剩余席位数
	 */
	@Override
	public String modifyRemainSignupNum(String courseId, String lastSeat) {
		String url = URLConfig.courseBaseUrl + "modifyRemainSignupNum";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("courseId", courseId);
		// lastSeat is sent under the server field remainSignupNum as the new count of open seats.
		params.put("remainSignupNum", lastSeat);
		String data = null;
		try {
			data = sendRequest(url, params);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * 发布课程
	 */
	@Override
	public String addPublishCoures(CourseData data) {
		String url = URLConfig.courseBaseUrl + "addPublishCourse";
		try {
			JSONObject jsObject = new JSONObject();
			// put参数
			jsObject.put("courseCategoryId", data.getCourseCategoryId());
			// siteId is fixed at 1 whatever the CourseData holds.
			jsObject.put("siteId", 1);
			jsObject.put("teacherId", data.getTeacherId());
			jsObject.put("courseName", data.getCourseName());
			jsObject.put("totalPrice", data.getTotalPrice());
			jsObject.put("lessonMinutes", data.getLessonMinutes());
			jsObject.put("timesInWeek", data.getTimesInWeek());
			jsObject.put("totalRecruitNum", data.getTotalRecruitNum());
			jsObject.put("remainSignupNum", data.getRemainSignupNum());
			// Only remark is guarded against null; every other field is put as the getter returns
			// it.
			if (data.getRemark() != null) {

				jsObject.put("remark", data.getRemark());
			}
			jsObject.put("prepareMaterial", data.getPrepareMaterial());
			jsObject.put("courseIntro", data.getCourseIntro());
			jsObject.put("agencyName", data.getAgencyName());
			jsObject.put("agencyAddress", data.getAgencyAddress());
			jsObject.put("agencyCoordinateX", data.getAgencyCoordinateX());
			jsObject.put("agencyCoordinateY", data.getAgencyCoordinateY());
			jsObject.put("lessonNum", data.getLessonNum());
			jsObject.put("courseStartDate", data.getCourseStartDate());
			jsObject.put("lessonPrice", data.getLessonPrice());
			jsObject.put("agencyCode", data.getAgencyCode());
			JSONArray jsarr = new JSONArray();
			// Schedule rows come from the CourseData itself, each reduced to startDate, startHour
			// and weekday. A null list throws inside the try and the method returns null.
			List<CourseSchedules> list = data.getCourseSchedules();
			for (int i = 0, len = list.size(); i < len; i++) {
				JSONObject js = new JSONObject();
				CourseSchedules sche = list.get(i);
				js.put("startDate", sche.getStartDate());
				js.put("startHour", sche.getStartHour());
				js.put("weekday", sche.getWeekday());
				jsarr.put(js);
			}
			jsObject.put("courseSchedules", jsarr);
			HashMap<String, String> params = new HashMap<String, String>();
			// The whole course travels as a single JSON string in the form field "course", not as
			// separate form fields.
			params.put("course", jsObject.toString());
			Log.e("map", params + "");
			String response = sendRequest(url, params);
			return response;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取课程分类
	 */
	@Override
	public String listCategories() {
		String URL = URLConfig.courseBaseUrl + "listCategories/";
		String data = sendGet(URL, null);

		return data;
	}

	/**
	 * 修改课程
	 */
	@Override
	public String modifyPublishCourse(CourseData data) {
		String url = URLConfig.courseBaseUrl + "modifyPublishCourse";

		try {
			JSONObject jsObject = new JSONObject();
			// put参数
			jsObject.put("courseId", data.getCourseId());
			jsObject.put("courseCategoryId", data.getCourseCategoryId());
			jsObject.put("siteId", 1);
			jsObject.put("teacherId", data.getTeacherId());
			jsObject.put("courseName", data.getCourseName());
			jsObject.put("totalPrice", data.getTotalPrice());
			jsObject.put("lessonMinutes", data.getLessonMinutes());
			jsObject.put("timesInWeek", data.getTimesInWeek());
			jsObject.put("totalRecruitNum", data.getTotalRecruitNum());
			jsObject.put("remainSignupNum", data.getRemainSignupNum());
			jsObject.put("minAge", data.getMinAge());
			jsObject.put("maxAge", data.getMaxAge());
			jsObject.put("prepareMaterial", data.getPrepareMaterial());
			jsObject.put("courseIntro", data.getCourseIntro());
			jsObject.put("agencyName", data.getAgencyName());
			jsObject.put("agencyAddress", data.getAgencyAddress());
			jsObject.put("agencyCoordinateX", data.getAgencyCoordinateX());
			jsObject.put("agencyCoordinateY", data.getAgencyCoordinateY());

			JSONArray jsarr = new JSONArray();
			// Rows are read from the list shared through BaseApplication, not from data. Each row
			// also carries end date, end hour, lesson count and room, with getWeek sent as weekday
			// and getClassNumber as lessonNum.
			List<TimeCourseInfo> list = BaseApplication.getCouresInfoList();
			for (int i = 0, len = list.size(); i < len; i++) {
				JSONObject js = new JSONObject();
				TimeCourseInfo sche = list.get(i);
				js.put("startDate", sche.getStartDate());
				js.put("endDate", sche.getEndDate());
				js.put("startHour", sche.getStartHour());
				js.put("endHour", sche.getEndHour());
				js.put("weekday", sche.getWeek());
				js.put("lessonNum", sche.getClassNumber());
				js.put("roomName", sche.getClaaroom());
				jsarr.put(js);
			}
			jsObject.put("courseSchedules", jsarr);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("course", jsObject.toString());
			String response = sendRequest(url, params);
			return response;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 查询课程的报名学生
	 */
	@Override
	public String getSignupStudentsOfCourse(String courseId, String pageNo,
			String pageSize) {
		// This lookup uses orderBaseUrl. A null argument drops only its own segment, so courseId
		// 5, pageNo null and pageSize 20 give getSignupStudentsOfCourse/5/20, putting the page
		// size where the page number would sit.
		String URL = URLConfig.orderBaseUrl + "getSignupStudentsOfCourse/";
		if (courseId != null) {
			URL += courseId;
		}
		if (pageNo != null) {
			URL += "/" + pageNo;
		}
		if (pageSize != null) {
			URL += "/" + pageSize;
		}

		String data = sendGet(URL, null);

		return data;
	}

	/**
	 * 获取学生信息
	 */
	@Override
	public String getStudent(String studentId) {
		// A null studentId leaves the URL ending in getStudent/.
		String URL = URLConfig.parentBaseUrl + "getStudent/";
		if (studentId != null) {
			URL += studentId;
		}
		String data = sendGet(URL, null);
		return data;
	}

	/**
	 * 获取课程上课记录
	 */
	@Override
	public String getCourseLessonsOfCourse(String courseId) {
		String URL = URLConfig.courseBaseUrl + "getCourseLessonsOfCourse/";
		if (courseId != null) {
			URL += courseId;
		}
		String data = sendGet(URL, null);
		return data;
	}

	/**
	 * 查看点名详情
	 */
	@Override
	public String listStudentRollCallsOfLesson(String courseId,String day,String startTime) {
		// day and startTime pick one lesson of the course. As with sign-ups, skipping a null day
		// moves startTime into the day position.
		String URL = URLConfig.orderBaseUrl + "listStudentRollCallsOfLesson/";
		if(courseId != null){
			URL += courseId;
		}
		if (day != null) {
		URL += "/" + day;
		}
		if (startTime != null) {
		URL += "/" + startTime;
		}
		Log.e("url", URL);
		String data = sendGet(URL, null);
		return data;
	}

}
