/*
 * Describes one lesson of a student's order and builds the full list of such lessons from an order
 * and its course. The static factory walks each course schedule and emits one entry per scheduled
 * lesson, each a week after the last, starting from the schedule's start date. It splits the
 * order's total price evenly over the course's lesson count, puts the remainder on the last
 * lesson, and marks a new student's first lesson as a demo class. All other members are plain
 * getters and setters with no validation.
 */
package com.bc.ggj.teacher.model;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 学生课程日历
 */
public class StudentCourseCalendar implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final short ROLLCALLRESULT_NO = 0;
    public static final short ROLLCALLRESULT_YES = 1;
    public static final short ISDEMOCLASS_NO = 0;
    public static final short ISDEMOCLASS_YES = 1;
    /**
     * These are the paidState values; the factory only assigns PAIDSTATE_UNPAID, and the numbering
     * jumps from 2 to 9.
     */
    public static final short PAIDSTATE_UNPAID = 0;
    public static final short PAIDSTATE_DEDUCT = 1;
    public static final short PAIDSTATE_PAID = 2;
    public static final short PAIDSTATE_REFUSED = 9;

    /**
     * The factory never sets this, so generated entries carry 0 here until a caller assigns one.
     */
    protected int courseCalendarId;
    /**
     * 课程ID
     */
    protected int courseId;
    /**
     * 订单ID
     */
    protected int orderId;
    /**
     * 学生ID
     */
    protected int studentId;
    /**
     * 学生名称
     */
    protected String studentName;
    /**
     * 家长ID
     */
    protected int parentId;
    /**
     * 上课日期
     */
    protected String courseDay;
    /**
     * 星期
     */
    protected String weekday;
    /**
     * 开始时间
     */
    protected String startTime;
    /**
     * 结束时间
     */
    protected String endTime;
    /**
     * 是否试听课
     */
    protected short isDemoClass;
    /**
     * 点名结果
     */
    protected Short rollCallResult;
    /**
     * 点名时间
     */
    protected Integer rollCallTime;
    /**
     * 上课收费
     */
    protected int payAmount;
    /**
     * 课程收费状态
     */
    protected short paidState;
    /**
     * 确认时间
     */
    protected Integer confirmTime;
    /**
     * 备注
     */
    protected String remark;

    /**
     * 课程名称
     */
    protected String courseName;

    /**
     * 校区id
     */
    protected Integer siteId;

    /**
     * 付款方式
     */
    protected Short payMode;

    /**
     * 老师名称
     */
    protected String teacherName;

    /**
     * 上课记录生成
     */
    public static List<StudentCourseCalendar> getStudentCourseCalendarsByOrder(Order order, Course course, String studentName) throws ParseException {

        // When inputs are missing this list is returned as it is, so callers get an empty list,
        // never null.
        List<StudentCourseCalendar> result = new ArrayList<StudentCourseCalendar>();

        // Needs a non-null order and course and at least one schedule; otherwise no lessons are
        // produced.
        if (order != null && course != null && course.getCourseSchedules() != null && course.getCourseSchedules().size() != 0) {

            // Each schedule's start date must parse as yyyy-MM-dd, or the ParseException escapes
            // the method and no list is returned.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // One Calendar is reused for every step, and setTime resets it before each addition,
            // so no state carries over between lessons.
            Calendar calendar = Calendar.getInstance();

            // Holds the running sum paid to every lesson except the last, using the integer
            // division on the next line. With a total of 1000 over 3 lessons, each gets 333, this
            // sum reaches 666 after two lessons, and the last lesson gets 1000 - 666 = 334. A
            // course lesson count of 0 makes that division throw ArithmeticException.
            int totalAmount = 0;
            //每个课程支付的平均金额
            int lessonAmount = order.getTotalPrice() / course.getLessonNum();

            //循环根据courseSchedules，计算每节课的支付金额
            for (CourseSchedule courseSchedule : course.getCourseSchedules()) {

                int lessonNum = courseSchedule.getLessonNum();

                //开始时间
                String day = courseSchedule.getStartDate();

                // A schedule with a lesson count of 0 or less adds nothing, and the dates restart
                // from each schedule's own start date.
                for (int i = 0; i < lessonNum; i++) {

                    // courseCalendarId, courseName, siteId, payMode, teacherName, rollCallResult,
                    // rollCallTime and confirmTime are left unset here.
                    StudentCourseCalendar studentCourseCalendar = new StudentCourseCalendar();
                    studentCourseCalendar.setCourseId(course.getCourseId());
                    studentCourseCalendar.setOrderId(order.getOrderId());
                    studentCourseCalendar.setStudentId(order.getStudentId());
                    studentCourseCalendar.setStudentName(studentName);
                    studentCourseCalendar.setParentId(order.getParentId());
                    studentCourseCalendar.setCourseDay(day);
                    studentCourseCalendar.setWeekday(courseSchedule.getWeekday());
                    studentCourseCalendar.setStartTime(courseSchedule.getStartHour());
                    studentCourseCalendar.setEndTime(courseSchedule.getEndHour());
                    //新生的第一节课为试听课
                    if (order.getIsNewStudent() == 1 && result.size() == 0) {
                        // result.size() == 0 holds only for the very first lesson across all
                        // schedules, so at most one entry is a demo. Every other entry keeps the
                        // default 0, which equals ISDEMOCLASS_NO.
                        studentCourseCalendar.setIsDemoClass(StudentCourseCalendar.ISDEMOCLASS_YES);
                    }

                    //如果是最后一个
                    if (result.size() + 1 == course.getLessonNum()) {
                        // The remainder goes only to the entry whose running count equals the
                        // course lesson count. If the schedules hold fewer lessons in total, no
                        // entry gets it and the amounts add up to less than the order price;
                        // entries past that count get lessonAmount again.
                        studentCourseCalendar.setPayAmount(order.getTotalPrice() - totalAmount);
                    } else {
                        studentCourseCalendar.setPayAmount(lessonAmount);
                        totalAmount += lessonAmount;
                    }

                    studentCourseCalendar.setPaidState(StudentCourseCalendar.PAIDSTATE_UNPAID);
                    result.add(studentCourseCalendar);

                    //按周加7天
                    Date date = sdf.parse(day);
                    calendar.setTime(date);
                    // Calendar.add carries across month and year ends, so the next lesson falls
                    // exactly seven days later.
                    calendar.add(Calendar.DAY_OF_YEAR, 7);
                    // Formatting back to the same pattern keeps day parseable on the next pass;
                    // the date computed after a schedule's last lesson is not used.
                    day = sdf.format(calendar.getTime());

                }

            }

        }

        return result;
    }

    public int getCourseCalendarId() {
        return courseCalendarId;
    }

    public void setCourseCalendarId(int courseCalendarId) {
        this.courseCalendarId = courseCalendarId;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getCourseDay() {
        return courseDay;
    }

    public void setCourseDay(String courseDay) {
        this.courseDay = courseDay;
    }

    public String getWeekday() {
        return weekday;
    }

    public void setWeekday(String weekday) {
        this.weekday = weekday;
    }

    public short getIsDemoClass() {
        return isDemoClass;
    }

    public void setIsDemoClass(short isDemoClass) {
        this.isDemoClass = isDemoClass;
    }

    public Short getRollCallResult() {
        return rollCallResult;
    }

    public void setRollCallResult(Short rollCallResult) {
        this.rollCallResult = rollCallResult;
    }

    public Integer getRollCallTime() {
        return rollCallTime;
    }

    public void setRollCallTime(Integer rollCallTime) {
        this.rollCallTime = rollCallTime;
    }

    public int getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(int payAmount) {
        this.payAmount = payAmount;
    }

    public short getPaidState() {
        return paidState;
    }

    /**
     * Any short is stored, including values outside the PAIDSTATE constants.
     */
    public void setPaidState(short paidState) {
        this.paidState = paidState;
    }

    public Integer getConfirmTime() {
        return confirmTime;
    }

    public void setConfirmTime(Integer confirmTime) {
        this.confirmTime = confirmTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public Integer getSiteId() {
        return siteId;
    }

    public void setSiteId(Integer siteId) {
        this.siteId = siteId;
    }

    public Short getPayMode() {
        return payMode;
    }

    public void setPayMode(Short payMode) {
        this.payMode = payMode;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }
}
