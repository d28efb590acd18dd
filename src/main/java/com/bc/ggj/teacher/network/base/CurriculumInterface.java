/*
 * Declares the course operations that CurriculumImp carries out. Each one returns a String, which
 * in CurriculumImp is the raw server response, or null when a post fails.
 */
package com.bc.ggj.teacher.network.base;

import com.bc.ggj.teacher.model.CourseData;

/**
 * 课程接口
 * */
public interface CurriculumInterface {

	public String listCoursesOfTeacher(int teacherId, int state, int pageNo,
			int pageSize);

	public String getCourse(int courseId, int parentId);

	public String getCourseBySelf(String courseId);

	public String removeCourse(String courseId);

	public String modifyRemainSignupNum(String courseId, String lastSeat);

	public String addPublishCoures(CourseData data);

	public String listCategories();

	public String modifyPublishCourse(CourseData data);

	public String getSignupStudentsOfCourse(String courseId, String pageNo,
			String pageSize);

	public String getStudent(String studentId);

	public String getCourseLessonsOfCourse(String courseId);

	/**
	 * day and startTime together select the single lesson whose roll calls are listed.
	 */
	public String listStudentRollCallsOfLesson(String courseId,
			String day, String startTime);

}
