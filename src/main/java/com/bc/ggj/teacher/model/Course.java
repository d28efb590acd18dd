/*
 * Serializable data holder for one course and the teacher, place and campus details shown with it,
 * plus counters for sign-ups, lessons, comments, notices and homework. Getters and setters only
 * store and return values: they check nothing and compute nothing, so any agreement between
 * fields, such as the int and double prices or seats left against seats offered, is up to callers.
 * Short constants give the codes held by state, placeType, isSignup, isCollected, isAgencyCourse,
 * signupState, classType and outRuleType. Boxed fields may be null, while primitive fields read 0
 * until set.
 */
package com.bc.ggj.teacher.model;

import java.io.Serializable;
import java.util.List;

public class Course implements Serializable {
    /**
     * Codes for the state field; more codes follow near the end of the class (4, 9, 12, 13), so
     * the values are not contiguous and a new code must not reuse any of them.
     */
    public static final short STATE_DRAFT = 1;
    public static final short STATE_PUBLISHED = 2;
    public static final short STATE_OFFSALE = 3;

    /**
     * Codes for placeType; that field is a Short, so comparing it to these with == unboxes it and
     * throws NullPointerException when it was never set.
     */
    public static final short PLACETYPE_BUYFROMAGENCY = 1;
    public static final short PLACETYPE_CONTACTBYSELF = 2;

    /**
     * Codes for the primitive isSignup field, which reads 0, that is ISSIGNUP_NO, on a new object
     * until set.
     */
    public static final short ISSIGNUP_YES = 1;
    public static final short ISSIGNUP_NO = 0;

    /**
     * Codes for isCollected; a new Course reads ISCOLLECTED_NO because the primitive short
     * defaults to 0.
     */
    public static final short ISCOLLECTED_YES = 1;
    public static final short ISCOLLECTED_NO = 0;

    /**
     * Codes for isAgencyCourse, also 0 by default; this flag is stored apart from agencyId, and
     * the class does nothing to keep the two in agreement.
     */
    public static final short ISAGENCYCOURSE_YES = 1;
    public static final short ISAGENCYCOURSE_NO = 0;

    /**
     * Only one signupState code is defined here; signupState is a Short, so comparing it to this
     * constant unboxes it and throws NullPointerException if it is null.
     */
    public static final short SIGNUPSTATE_SIGNUPSUCCESS = 2;

    // 课程专用
    protected Integer courseId;             //课程ID 课程必须有值
    /**
     * Boxed, so an unset id reads as null rather than 0; unboxing it into an int throws
     * NullPointerException.
     */
    protected Integer demoApplyId;          //申请免费体验课ID 一般只有报课后产生的课程有值
    protected int courseCategoryId;     //所属分类ID
    protected String courseCategoryName; //所属分类名称
    protected int siteId;               //所属站点ID
    protected String siteName;      //所属站点名称
    protected int teacherId;            //上课老师ID
    protected String teacherName;       //老师真实姓名
    protected String nickName;          //老师昵称
    /**
     * Boxed, so gender may also be null, a third case beside 0 and 1.
     */
    protected Short gender;             //老师性别 0女 1男
    protected Integer birthYear;        //老师出生年份 只有4位 比如1980
    protected String portrait;          //老师头像
    protected Integer teachYear;        //执教年限 1到3年 3到5 年5年以上
    protected String selfIntro;         //老师自我介绍
    protected String mobilePhone;    //老师手机号
    protected Integer totalStudentNum;  //总共教过的学生数
    /**
     * Start and end times are boxed Long values, so either may be null; the class does not check
     * that the start comes before the end.
     */
    protected Long courseStartTime;  //开课时间
    protected Long courseEndTime;    //结课时间
    /**
     * Primitive, so a new course reads 0, meaning no audition, until setCanAudition is called.
     */
    protected short canAudition;       //是否可以体验 1:可以 0:否
    protected String courseName;        //课程名称
    /**
     * Integer total price; totalPriceDouble holds a separate double value, and neither setter
     * updates the other.
     */
    protected int totalPrice;           //课程总价
    /**
     * hourPrice and lessonPrice are both boxed and set independently, so either may be null while
     * the other has a value.
     */
    protected Integer hourPrice;        //课时单价
    protected Integer lessonNum;        //总课时数
    protected int lessonMinutes;        //课时长度(分钟)
    protected Integer minAge;           //推荐最小年龄
    protected Integer maxAge;           //推荐最大年龄
    protected Integer placeId;          //上课地点ID
    protected String placeName;         //上课地点名称
    protected Integer agencyId;         //校区ID 如果是老师自己上门 则为空
    protected String agencyName;        //校区名字
    protected String agencyAddress;           //校区地址
    protected Short placeType;             //上课地点类型 1:机构教学点 2:老师自带上门
    protected Double agencyCoordinateX;       //校区的经度坐标
    protected Double agencyCoordinateY;       //校区的维度坐标
    protected int timesInWeek;          //课程周次
    protected Short signupState;        //报名状况
    protected int totalRecruitNum;      //最大招生人数
    protected Short courseMode;         //教学模式
    /**
     * Stored exactly as set; nothing here derives it from totalRecruitNum or lowers it when
     * someone signs up.
     */
    protected int remainSignupNum;      //剩余报名名额
    protected Integer lessonPrice;      //单课时价格
    protected short isSignup;          //是否已报名 1:是 0:否
    protected String courseStartDate;   //开课日期
    /**
     * Kept as an int flag, while the other yes/no flags in this class use short.
     */
    protected int signedFromApp;        //是否由APP报名 0:否 1:是
    protected int reservedNum;          //预约数量
    protected int commentNum;           //评论数量
    protected int browseNum;            //浏览数量
    protected int recommendNo;          //推荐序号
    protected String studentName;       //上课的孩子的姓名
    protected String signUpCourseDate;  //上课的孩子的报名时间
    protected short isCollected;       //当前登录用户是否收藏过 1:收藏过 0:未收藏过
    /**
     * Holds one of the CLASSTYPE_ codes declared near the end of the class, 1 to 4; a new object
     * reads 0, which matches none of them.
     */
    protected short classType;         //课程类型
    protected short isAgencyCourse;    //是否是校区的课程 0:否 1:是
    protected Short  attr1;             //预留属性1
    protected String attr2;             //预留属性2
    protected String attr3;             //预留属性3
    protected Double perScore;          //老师平均分
    /**
     * Kept as one String, so callers must split it on commas and parse each number themselves.
     */
    protected String weekdays;          //上课日子 "1,2" 代表周一二
    protected String scheduleDescription; //上课时间描述
    /**
     * The getter returns this same list object and the setter stores the caller's list, so a
     * change made through either is seen by both; serializing a Course also serializes this list.
     */
    protected List<Evaluation> evaluations;// 评价
    protected String imUserName;// 校区或则老师 IM聊天登录用户名
    /**
     * Each lesson counter here is set on its own; the class computes none of them from the others.
     */
    protected int haveLessonNum;            //已上课时数
    protected int courseMessageNum;         //课程通知数
    protected int homeworkNum;              //作业提醒数
    protected int overLessonNum;            //剩余课时数
    protected int trueLessonNum;            //实际总课时数
    /**
     * Primitive doubles read 0.0 until set, unlike the boxed lessonPrice, which reads null.
     */
    protected double lessonPriceDouble;             //单课时价格
    protected double totalPriceDouble;             //课程总价
    protected String courseIntro;       //课程介绍
    /**
     * Initialised to 1, which equals OUTRULETYPE_24HOUR_DONOTRETURN, so a new Course carries that
     * rule unless setOutRuleType changes it.
     */
    protected short outRuleType = 1; //退课规则
    /**
     * Boxed, so it may be null; nothing in the class ties it to outRuleType.
     */
    protected Integer outRuleLesson; //N节课后无法退课
    protected String outRuleInfo;// 退课说明
    protected String prepareMaterial;   //教材说明
    /**
     * Holds one of the STATE_ codes; a new object reads 0, which is none of them.
     */
    protected short state;                //当前状态
    /**
     * Times here are held as int, while courseStartTime and courseEndTime use Long; removedTime is
     * boxed and may be null.
     */
    protected int createdTime;          //创建时间
    protected int lastModified;         //最后修改时间
    protected String agencyCode;        //校区编号
    protected Integer removedTime;      //删除时间

    /**
     * Fixed at 1; Java serialization refuses to load stored Course objects whose recorded
     * serialVersionUID differs.
     */
    private static final long serialVersionUID = 1L;

    public Integer getCourseId() {
        return courseId;
    }

    public void setCourseId(Integer courseId) {
        this.courseId = courseId;
    }

    public int getCourseCategoryId() {
        return courseCategoryId;
    }

    public void setCourseCategoryId(int courseCategoryId) {
        this.courseCategoryId = courseCategoryId;
    }

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public int getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(int teacherId) {
        this.teacherId = teacherId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public int getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(int totalPrice) {
        this.totalPrice = totalPrice;
    }

    /**
     * May return null; a caller assigning the result to an int must check for null first.
     */
    public Integer getHourPrice() {
        return hourPrice;
    }

    public void setHourPrice(Integer hourPrice) {
        this.hourPrice = hourPrice;
    }

    /**
     * Same null rule as getHourPrice: the boxed count is null until set.
     */
    public Integer getLessonNum() {
        return lessonNum;
    }

    public void setLessonNum(Integer lessonNum) {
        this.lessonNum = lessonNum;
    }

    public int getLessonMinutes() {
        return lessonMinutes;
    }

    public void setLessonMinutes(int lessonMinutes) {
        this.lessonMinutes = lessonMinutes;
    }

    public int getTimesInWeek() {
        return timesInWeek;
    }

    public void setTimesInWeek(int timesInWeek) {
        this.timesInWeek = timesInWeek;
    }

    /**
     * Returns the boxed code, possibly null; compare it with equals or check null before using ==.
     */
    public Short getSignupState() {
        return signupState;
    }

    public void setSignupState(Short signupState) {
        this.signupState = signupState;
    }

    public int getTotalRecruitNum() {
        return totalRecruitNum;
    }

    public void setTotalRecruitNum(int totalRecruitNum) {
        this.totalRecruitNum = totalRecruitNum;
    }

    public int getRemainSignupNum() {
        return remainSignupNum;
    }

    public void setRemainSignupNum(int remainSignupNum) {
        this.remainSignupNum = remainSignupNum;
    }

    public int getSignedFromApp() {
        return signedFromApp;
    }

    public void setSignedFromApp(int signedFromApp) {
        this.signedFromApp = signedFromApp;
    }

    /**
     * Returns null when no start time was set, not 0.
     */
    public Long getCourseStartTime() {
        return courseStartTime;
    }

    public void setCourseStartTime(Long courseStartTime) {
        this.courseStartTime = courseStartTime;
    }

    public Long getCourseEndTime() {
        return courseEndTime;
    }

    public void setCourseEndTime(Long courseEndTime) {
        this.courseEndTime = courseEndTime;
    }

    public Integer getMinAge() {
        return minAge;
    }

    public void setMinAge(Integer minAge) {
        this.minAge = minAge;
    }

    public Integer getMaxAge() {
        return maxAge;
    }

    public void setMaxAge(Integer maxAge) {
        this.maxAge = maxAge;
    }

    public String getPrepareMaterial() {
        return prepareMaterial;
    }

    public void setPrepareMaterial(String prepareMaterial) {
        this.prepareMaterial = prepareMaterial;
    }

    public Short getCourseMode() {
        return courseMode;
    }

    public void setCourseMode(Short courseMode) {
        this.courseMode = courseMode;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getBrowseNum() {
        return browseNum;
    }

    public void setBrowseNum(int browseNum) {
        this.browseNum = browseNum;
    }

    /**
     * Returns a Short that may be null; check it before comparing with PLACETYPE_BUYFROMAGENCY or
     * PLACETYPE_CONTACTBYSELF.
     */
    public Short getPlaceType() {
        return placeType;
    }

    public void setPlaceType(Short placeType) {
        this.placeType = placeType;
    }

    public Integer getAgencyId() {
        return agencyId;
    }

    public void setAgencyId(Integer agencyId) {
        this.agencyId = agencyId;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public void setAgencyName(String agencyName) {
        this.agencyName = agencyName;
    }

    public String getAgencyAddress() {
        return agencyAddress;
    }

    public void setAgencyAddress(String agencyAddress) {
        this.agencyAddress = agencyAddress;
    }

    public Double getAgencyCoordinateX() {
        return agencyCoordinateX;
    }

    public void setAgencyCoordinateX(Double agencyCoordinateX) {
        this.agencyCoordinateX = agencyCoordinateX;
    }

    public Double getAgencyCoordinateY() {
        return agencyCoordinateY;
    }

    public void setAgencyCoordinateY(Double agencyCoordinateY) {
        this.agencyCoordinateY = agencyCoordinateY;
    }

    /**
     * Returns the primitive code; compare it against all STATE_ constants, including those
     * declared near the end of the class.
     */
    public short getState() {
        return state;
    }

    public void setState(short state) {
        this.state = state;
    }

    public int getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(int createdTime) {
        this.createdTime = createdTime;
    }

    public int getLastModified() {
        return lastModified;
    }

    public void setLastModified(int lastModified) {
        this.lastModified = lastModified;
    }

    public Integer getRemovedTime() {
        return removedTime;
    }

    public void setRemovedTime(Integer removedTime) {
        this.removedTime = removedTime;
    }

    public String getCourseIntro() {
        return courseIntro;
    }

    public void setCourseIntro(String courseIntro) {
        this.courseIntro = courseIntro;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public Short getGender() {
        return gender;
    }

    public void setGender(Short gender) {
        this.gender = gender;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public Integer getTeachYear() {
        return teachYear;
    }

    public void setTeachYear(Integer teachYear) {
        this.teachYear = teachYear;
    }

    public Integer getTotalStudentNum() {
        return totalStudentNum;
    }

    public void setTotalStudentNum(Integer totalStudentNum) {
        this.totalStudentNum = totalStudentNum;
    }

    /**
     * Declared here among the accessors rather than with the other fields; Java allows fields
     * anywhere in the class body, and this one starts null like the other references.
     */
    protected List<CourseSchedule> courseSchedules;

    public List<CourseSchedule> getCourseSchedules() {
        return courseSchedules;
    }

    public void setCourseSchedules(List<CourseSchedule> courseSchedules) {
        this.courseSchedules = courseSchedules;
    }

    public String getCourseCategoryName() {
        return courseCategoryName;
    }

    public void setCourseCategoryName(String courseCategoryName) {
        this.courseCategoryName = courseCategoryName;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public Integer getBirthYear() {
        return birthYear;
    }

    public void setBirthYear(Integer birthYear) {
        this.birthYear = birthYear;
    }

    public String getSelfIntro() {
        return selfIntro;
    }

    public void setSelfIntro(String selfIntro) {
        this.selfIntro = selfIntro;
    }

    /**
     * Reads totalScore, which is declared near the end of the class; where a field is declared
     * does not affect access to it.
     */
    public Integer getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(Integer totalScore) {
        this.totalScore = totalScore;
    }

    /**
     * Boxed and possibly null; any average built from totalScore and gradeTimes must be computed
     * by the caller, guarding against null and a count of 0.
     */
    public Integer getGradeTimes() {
        return gradeTimes;
    }

    public void setGradeTimes(Integer gradeTimes) {
        this.gradeTimes = gradeTimes;
    }

    public String getWeekdays() {
        return weekdays;
    }

    public void setWeekdays(String weekdays) {
        this.weekdays = weekdays;
    }

    public String getScheduleDescription() {
        return scheduleDescription;
    }

    public void setScheduleDescription(String scheduleDescription) {
        this.scheduleDescription = scheduleDescription;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public int getReservedNum() {
        return reservedNum;
    }

    public void setReservedNum(int reservedNum) {
        this.reservedNum = reservedNum;
    }

    public List<Evaluation> getEvaluations() {
        return evaluations;
    }

    public void setEvaluations(List<Evaluation> evaluations) {
        this.evaluations = evaluations;
    }

    // 如果有agencyId，则该字段为校区的IM用户名；
    // 如果没有agencyId，则该字段为老师的IM用户名
    public String getImUserName() {
        return imUserName;
    }

    // 如果有agencyId，则该字段为校区的IM用户名；
    // 如果没有agencyId，则该字段为老师的IM用户名
    public void setImUserName(String imUserName) {
        this.imUserName = imUserName;
    }

    /**
     * Integer lesson price, possibly null; getLessonPriceDouble returns the separate double field,
     * not a conversion of this one.
     */
    public Integer getLessonPrice() {
        return lessonPrice;
    }

    public void setLessonPrice(Integer lessonPrice) {
        this.lessonPrice = lessonPrice;
    }

    public short getIsSignup() {
        return isSignup;
    }

    public void setIsSignup(short isSignup) {
        this.isSignup = isSignup;
    }

    public double getLessonPriceDouble() {
        return lessonPriceDouble;
    }

    public void setLessonPriceDouble(double lessonPriceDouble) {
        this.lessonPriceDouble = lessonPriceDouble;
    }

    public double getTotalPriceDouble() {
        return totalPriceDouble;
    }

    public void setTotalPriceDouble(double totalPriceDouble) {
        this.totalPriceDouble = totalPriceDouble;
    }

    /**
     * remark is declared as the last field of the class and starts null.
     */
    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCourseStartDate() {
        return courseStartDate;
    }

    public void setCourseStartDate(String courseStartDate) {
        this.courseStartDate = courseStartDate;
    }


    public String getAgencyCode() {
        return agencyCode;
    }

    public void setAgencyCode(String agencyCode) {
        this.agencyCode = agencyCode;
    }

    public short getIsAgencyCourse() {
        return isAgencyCourse;
    }

    public void setIsAgencyCourse(short isAgencyCourse) {
        this.isAgencyCourse = isAgencyCourse;
    }

    public int getRecommendNo() {
        return recommendNo;
    }

    public void setRecommendNo(int recommendNo) {
        this.recommendNo = recommendNo;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getSignUpCourseDate() {
        return signUpCourseDate;
    }

    public void setSignUpCourseDate(String signUpCourseDate) {
        this.signUpCourseDate = signUpCourseDate;
    }

    public short getIsCollected() {
        return isCollected;
    }

    public void setIsCollected(short isCollected) {
        this.isCollected = isCollected;
    }

    public short getClassType() {
        return classType;
    }

    public void setClassType(short classType) {
        this.classType = classType;
    }

    public Integer getDemoApplyId() {
        return demoApplyId;
    }

    public void setDemoApplyId(Integer demoApplyId) {
        this.demoApplyId = demoApplyId;
    }

    public short getCanAudition() {
        return canAudition;
    }

    public void setCanAudition(short canAudition) {
        this.canAudition = canAudition;
    }

    public short getOutRuleType() {
        return outRuleType;
    }

    public void setOutRuleType(short outRuleType) {
        this.outRuleType = outRuleType;
    }

    public Integer getOutRuleLesson() {
        return outRuleLesson;
    }

    public void setOutRuleLesson(Integer outRuleLesson) {
        this.outRuleLesson = outRuleLesson;
    }

    public String getOutRuleInfo() {
        return outRuleInfo;
    }

    public void setOutRuleInfo(String outRuleInfo) {
        this.outRuleInfo = outRuleInfo;
    }

    /**
     * Reserved fields carry no meaning inside this class; attr1 is a boxed Short and may be null.
     */
    public Short getAttr1() {
        return attr1;
    }

    public void setAttr1(Short attr1) {
        this.attr1 = attr1;
    }

    public String getAttr2() {
        return attr2;
    }

    public void setAttr2(String attr2) {
        this.attr2 = attr2;
    }

    public String getAttr3() {
        return attr3;
    }

    public void setAttr3(String attr3) {
        this.attr3 = attr3;
    }

    /**
     * Boxed Double, so it is null until set rather than 0.0.
     */
    public Double getPerScore() {
        return perScore;
    }

    public void setPerScore(Double perScore) {
        this.perScore = perScore;
    }

    public int getHaveLessonNum() {
        return haveLessonNum;
    }

    public void setHaveLessonNum(int haveLessonNum) {
        this.haveLessonNum = haveLessonNum;
    }

    public int getCourseMessageNum() {
        return courseMessageNum;
    }

    public void setCourseMessageNum(int courseMessageNum) {
        this.courseMessageNum = courseMessageNum;
    }

    public int getHomeworkNum() {
        return homeworkNum;
    }

    public void setHomeworkNum(int homeworkNum) {
        this.homeworkNum = homeworkNum;
    }

    public int getOverLessonNum() {
        return overLessonNum;
    }

    public void setOverLessonNum(int overLessonNum) {
        this.overLessonNum = overLessonNum;
    }

    public int getTrueLessonNum() {
        return trueLessonNum;
    }

    public void setTrueLessonNum(int trueLessonNum) {
        this.trueLessonNum = trueLessonNum;
    }

    /**
     * May return null; unboxing the result into an int without a check throws
     * NullPointerException.
     */
    public Integer getPlaceId() {
        return placeId;
    }

    public void setPlaceId(Integer placeId) {
        this.placeId = placeId;
    }

    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }


    /**
     * 课程类型
     * 1 2 3 4
     */
    public static final short CLASSTYPE_COURSE = 1;  // 普通课程
    /**
     * CLASSTYPE_ and STATE_ constants are plain shorts that overlap in value, for example 1 is
     * both CLASSTYPE_COURSE and STATE_DRAFT, so the compiler cannot catch one passed where the
     * other belongs.
     */
    public static final short CLASSTYPE_DEMO = 2;  // 体验课
    public static final short CLASSTYPE_ONE_TO_ONE = 3;  // 一对一
    public static final short CLASSTYPE_PRIVATE = 4;  // 一到多


    /**
     * 课程状态
     */
    public static final short STATE_CANCELLEDOVERDUE = 4;
    /**
     * State codes continue at 4, 9, 12 and 13; 5 to 8, 10 and 11 are not defined here, so a switch
     * over state should keep a default branch.
     */
    public static final short STATE_INPROGRESS = 12;
    public static final short STATE_END = 13;
    public static final short STATE_DELETED = 9;

    /**
     * 退课规则
     */
    public static final short OUTRULETYPE_24HOUR_DONOTRETURN = 1;
    /**
     * Rule codes for outRuleType run 1 to 3; the field starts at 1, the first of them.
     */
    public static final short OUTRULETYPE_LESSON_RETURNHALF = 2;
    public static final short OUTRULETYPE_LESSON_DONOTRETURN = 3;

    // 课程环节评分总分
    protected Integer totalScore;
    // 课程环节评分 累积计次
    protected Integer gradeTimes;
    /**
     * Declared after all accessors, like totalScore and gradeTimes above it; Java resolves these
     * fields no matter where they appear.
     */
    protected String remark;//课程备注
}
