/*
 * Holds one lesson order as a plain data carrier: the order's own codes and amounts, the teacher,
 * student and parent shown with it, the agency location, payment, evaluation, refund and
 * cancellation details, and the calendar entries and messages tied to it. Nothing in the class
 * computes or checks a value. Every setter stores its argument as given and every getter returns
 * the stored value, so callers own all consistency between fields. The short constants give the
 * codes that the state, isNewStudent, isRed, payMode, refundState and studentFrom fields are meant
 * to hold. Fields of primitive type read 0 until set, while the wrapper-typed ones read null.
 */
package com.bc.ggj.teacher.model;

import java.util.List;

public class Order {
	
	/**
	 * Order state codes run 1 to 4 and then jump to 9, so code that compares states must use these
	 * constants rather than assume a contiguous range. A new Order reads state 0, which matches
	 * none of them, until setState is called.
	 */
	public static final short STATE_UNPAID = 1;
	public static final short STATE_PAID = 2;			
	public static final short STATE_WAITEVALUATE = 3;		
	public static final short STATE_EVALUATED = 4;			
	public static final short STATE_CANCELLED = 9;			

	/**
	 * 是否新学生
	 */
	public static final short ISNEWSTUDENT_YES = 1;  //是新生
	/**
	 * Because isNewStudent is a primitive short, an order whose flag was never set reads 0 and so
	 * compares equal to ISNEWSTUDENT_NO.
	 */
	public static final short ISNEWSTUDENT_NO = 0;  //不是新生

	/**
	 * isRed is held in a Short, so besides these two codes it can be null when never set.
	 * Comparing it with == against these short constants unboxes it and throws
	 * NullPointerException on null.
	 */
	public static final short ISRED_YES = 1;
	public static final short ISRED_NO = 0;
	
	//支付方式
	public static final short PAYMODE_ALIPAY = 1; //支付宝支付
	public static final short PAYMODE_WEIXIN = 2; //微信支付
	/**
	 * payMode is a nullable Short, so an order without payment can show either this code or null.
	 * The codes 1, 2 and 9 are the only modes defined in this class.
	 */
	public static final short PAYMODE_NOPAY = 9; //未支付
	
	//退款状态
    public static final short REFUNDSTATE_UNREFUND = 11; //未申请退款
    /**
     * Refund codes start at 11 and do not overlap the order state codes 1 to 9. refundState itself
     * is a Short and stays null until set.
     */
    public static final short REFUNDSTATE_REFUNDSUCCESS = 12; //退款成功
    public static final short REFUNDSTATE_CLOSED = 19; //关闭
	
	//学生来源方式
	public static final short STUDENTFROM_COMMON = 1; //正常流程
	
	/**
	 * Identity fields are primitive ints, so an unset id reads 0 rather than null.
	 */
	protected int orderId;
	
	protected int parentId;
	
	protected String parentImUserName;
	
	protected int studentId;
	
	protected short isNewStudent;
	
	protected int teacherId;
	
    /**
     * The list reference is stored and returned as is, with no copy, so a caller that changes the
     * list returned by the getter changes this order's list too. It is null until set.
     */
    protected List<StudentCourseCalendar> studentCourseCalendars;
	
	protected String teacherImUserName;
	
	protected int	courseId;
	
	protected String courseName;

	protected String teacherName;
	
	protected String teacherNickName;
	
	protected String teacherPortrait;
	
	/**
	 * The teacher's gender, birth year and teach year are wrappers and can be null. The student's
	 * gender and birth year are primitives and read 0 when unset.
	 */
	protected Short teacherGender;
	
	protected Integer teacherBirthYear;
	
	protected Integer teachYear;
	
	protected String selfIntro;
	
	protected String teacherMobilePhone;
	
	protected String relation;
	
	/**
	 * 学生
	 */

    protected String studentName;

    protected short studentGender;

    protected String contactName;

    protected String contactPhone;

    protected int grade;

    protected int studentBirthYear;
	
	/**
	 * totalPrice is a plain int set by callers. Nothing here derives it from lessonNum,
	 * lessonMinutes, hourPrice or lessonPrice, so those fields agree only if the code that fills
	 * them keeps them aligned.
	 */
	protected int totalPrice;
	
	protected Integer lessonNum;
	
	protected Integer lessonMinutes;
	
	protected Integer hourPrice;
	
	protected String scheduleDescription;
	
	protected String agencyName;

	protected String agencyAddress;

	protected Double agencyCoordinateX;

	protected Double agencyCoordinateY;
	
	/**
	 * Primitive short, so a new order reads 0 here. 0 is not one of the STATE_ constants.
	 */
	protected short state;
	
	/**
	 * createdTime is a primitive int and reads 0 when unset. paidTime and evaluatedTime are
	 * Integer, and courseStartTime and courseEndTime are Long, so a course time cannot be assigned
	 * to the int-typed or Integer-typed time fields without an explicit conversion.
	 */
	protected int createdTime;
	
	protected Long courseStartTime;

	protected Long courseEndTime;

    protected Short payMode;
	
	protected Integer paidTime;
	
	protected Integer evaluatedTime;
	
	protected String remark;
	
	protected Short isRed;
	
	/**
	 * 评价
	 */
	protected int totalScore;
	
	/**
	 * totalScore and gradeTimes are primitive ints and read 0 on a new order, which a caller
	 * cannot tell apart from a real zero.
	 */
	protected int gradeTimes;
	
	protected Integer receiptAmount;
	
	protected String commentContent;
	
	protected Integer gradeScore;
	
	/**
     * 体验课价格
     */
    protected Integer demoClassFee;
    
	/**
	 * lessonPrice and demoClassFee are Integer, so either can be null. Neither is derived from
	 * hourPrice or totalPrice.
	 */
	protected Integer lessonPrice;
	
	/**
     * 上课余额
     */
    protected Integer remainAmount;
    
    /**
     * 学生来源方式 1-正常流程
     */
    protected short studentFrom;
    
    

    
    /**
	 * 退款相关信息
	 */

    protected Short refundState;
    
    /**
     * refundAmount, refundEndTime and refunderId are Integer, so each stays null until a refund is
     * recorded. Nothing here ties them to refundState or to each other.
     */
    protected Integer refundAmount;
    
    protected Integer refundEndTime;
    
    protected Integer refunderId;
    
    protected String refunderName;
    
    /**
     * The cancellation fields are independent nullable values. Setting state to STATE_CANCELLED
     * does not fill them, and filling them does not change state.
     */
    protected Integer cancelledTime;
    
    protected Integer cancellerId;
    
    protected String cancellerName;
    
	/**
	 * Primitive short with no constants declared in this class, so an unset value reads 0.
	 */
	protected short classType;
	
	/**
	 * Integer, so an order with no linked apply id holds null here rather than 0.
	 */
	protected Integer demoApplyId;
	
	
	
	/**
	 * attr1 is an Integer while attr2 and attr3 are Strings. The class gives them no meaning of
	 * its own.
	 */
	protected Integer attr1;
	
	protected String attr2;
	
	protected String attr3;
	
	/**
	 * Stored and returned by reference like studentCourseCalendars, and null until set.
	 */
	protected List<Message> messages;
	
	//家长头像
	protected String parentPortrait;
	
	protected String parentNickName;
	
	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public int getCourseId() {
		return courseId;
	}

	public void setCourseId(int courseId) {
		this.courseId = courseId;
	}

    public Long getCourseStartTime() {
        return courseStartTime;
    }

    public void setCourseStartTime(Long courseStartTime) {
        this.courseStartTime = courseStartTime;
    }
    /**
     * Returns the Long as stored, which is null if setCourseEndTime was never called. Unboxing it
     * into a long would then throw NullPointerException.
     */
    public Long getCourseEndTime() { return courseEndTime;  }

    public void setCourseEndTime(Long courseEndTime) {
        this.courseEndTime = courseEndTime;
    }
	
	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public Integer getLessonNum() {
		return lessonNum;
	}

	public void setLessonNum(Integer lessonNum) {
		this.lessonNum = lessonNum;
	}

	public Integer getLessonMinutes() {
		return lessonMinutes;
	}

	public void setLessonMinutes(Integer lessonMinutes) {
		this.lessonMinutes = lessonMinutes;
	}

	public Integer getHourPrice() {
		return hourPrice;
	}

	public void setHourPrice(Integer hourPrice) {
		this.hourPrice = hourPrice;
	}

	public String getScheduleDescription() {
		return scheduleDescription;
	}

	public void setScheduleDescription(String scheduleDescription) {
		this.scheduleDescription = scheduleDescription;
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

	public int getTeacherId() {
		return teacherId;
	}

	public void setTeacherId(int teacherId) {
		this.teacherId = teacherId;
	}

	public String getTeacherImUserName() {
		return teacherImUserName;
	}

	public void setTeacherImUserName(String teacherImUserName) {
		this.teacherImUserName = teacherImUserName;
	}

	public int getStudentId() {
		return studentId;
	}

	public void setStudentId(int studentId) {
		this.studentId = studentId;
	}

	/**
	 * Returns the raw code. An order never given a value returns 0, the same as ISNEWSTUDENT_NO.
	 */
	public short getIsNewStudent() {
		return isNewStudent;
	}

	public void setIsNewStudent(short isNewStudent) {
		this.isNewStudent = isNewStudent;
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public String getParentImUserName() {
		return parentImUserName;
	}

	public void setParentImUserName(String parentImUserName) {
		this.parentImUserName = parentImUserName;
	}

	/**
	 * Returns the raw code. A result of 0 means setState was never called, since no STATE_
	 * constant is 0.
	 */
	public short getState() {
		return state;
	}

	/**
	 * Accepts any short. Nothing checks that the value is one of the STATE_ constants or that the
	 * move from the current state is allowed.
	 */
	public void setState(short state) {
		this.state = state;
	}

	public int getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(int totalPrice) {
		this.totalPrice = totalPrice;
	}

	public int getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(int createdTime) {
		this.createdTime = createdTime;
	}

	public Integer getPaidTime() {
		return paidTime;
	}

	public void setPaidTime(Integer paidTime) {
		this.paidTime = paidTime;
	}

	public Integer getEvaluatedTime() {
		return evaluatedTime;
	}

	public void setEvaluatedTime(Integer evaluatedTime) {
		this.evaluatedTime = evaluatedTime;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
	

    /**
     * Returns null when no mode has been set, which differs from PAYMODE_NOPAY.
     */
    public Short getPayMode() {
        return payMode;
    }

    /**
     * Accepts any Short, including null and codes outside 1, 2 and 9.
     */
    public void setPayMode(Short payMode) {
        this.payMode = payMode;
    }

	public String getStudentName() {
		return studentName;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

	/**
	 * May return null. Callers comparing with ISRED_YES or ISRED_NO must handle that case first.
	 */
	public Short getIsRed() {
		return isRed;
	}

	public void setIsRed(Short isRed) {
		this.isRed = isRed;
	}

	public int getStudentBirthYear() {
		return studentBirthYear;
	}

	public void setStudentBirthYear(int studentBirthYear) {
		this.studentBirthYear = studentBirthYear;
	}

	public int getGrade() {
		return grade;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public String getRelation() {
		return relation;
	}

	public void setRelation(String relation) {
		this.relation = relation;
	}

	public short getStudentGender() {
		return studentGender;
	}

	public void setStudentGender(short studentGender) {
		this.studentGender = studentGender;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public String getTeacherNickName() {
		return teacherNickName;
	}

	public void setTeacherNickName(String teacherNickName) {
		this.teacherNickName = teacherNickName;
	}

	public Short getTeacherGender() {
		return teacherGender;
	}

	public void setTeacherGender(Short teacherGender) {
		this.teacherGender = teacherGender;
	}

	public String getTeacherPortrait() {
		return teacherPortrait;
	}

	public void setTeacherPortrait(String teacherPortrait) {
		this.teacherPortrait = teacherPortrait;
	}

	public Integer getTeacherBirthYear() {
		return teacherBirthYear;
	}

	public void setTeacherBirthYear(Integer teacherBirthYear) {
		this.teacherBirthYear = teacherBirthYear;
	}


	public Integer getTeachYear() {
		return teachYear;
	}

	public void setTeachYear(Integer teachYear) {
		this.teachYear = teachYear;
	}

	public String getSelfIntro() {
		return selfIntro;
	}

	public void setSelfIntro(String selfIntro) {
		this.selfIntro = selfIntro;
	}

	public int getTotalScore() {
		return totalScore;
	}

	public void setTotalScore(int totalScore) {
		this.totalScore = totalScore;
	}

	public int getGradeTimes() {
		return gradeTimes;
	}

	public void setGradeTimes(int gradeTimes) {
		this.gradeTimes = gradeTimes;
	}

	public String getTeacherMobilePhone() {
		return teacherMobilePhone;
	}

	public void setTeacherMobilePhone(String teacherMobilePhone) {
		this.teacherMobilePhone = teacherMobilePhone;
	}

	public Integer getReceiptAmount() {
		return receiptAmount;
	}

	public void setReceiptAmount(Integer receiptAmount) {
		this.receiptAmount = receiptAmount;
	}

	/**
	 * Returns the same list instance that was passed to the setter, or null.
	 */
	public List<StudentCourseCalendar> getStudentCourseCalendars() {
		return studentCourseCalendars;
	}

	/**
	 * Stores the caller's list itself. Later changes the caller makes to that list show through
	 * this order.
	 */
	public void setStudentCourseCalendars(
			List<StudentCourseCalendar> studentCourseCalendars) {
		this.studentCourseCalendars = studentCourseCalendars;
	}

	public Integer getDemoClassFee() {
		return demoClassFee;
	}

	public void setDemoClassFee(Integer demoClassFee) {
		this.demoClassFee = demoClassFee;
	}

	public Integer getRemainAmount() {
		return remainAmount;
	}

	public void setRemainAmount(Integer remainAmount) {
		this.remainAmount = remainAmount;
	}

	public short getStudentFrom() {
		return studentFrom;
	}

	public void setStudentFrom(short studentFrom) {
		this.studentFrom = studentFrom;
	}

	public Integer getGradeScore() {
		return gradeScore;
	}

	public void setGradeScore(Integer gradeScore) {
		this.gradeScore = gradeScore;
	}

	public String getCommentContent() {
		return commentContent;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

    public Integer getCancelledTime() {
        return cancelledTime;
    }

    public void setCancelledTime(Integer cancelledTime) {
        this.cancelledTime = cancelledTime;
    }

    public Integer getCancellerId() {
        return cancellerId;
    }

    public void setCancellerId(Integer cancellerId) {
        this.cancellerId = cancellerId;
    }

    public String getCancellerName() {
        return cancellerName;
    }

    public void setCancellerName(String cancellerName) {
        this.cancellerName = cancellerName;
    }

    /**
     * Returns null until setRefundState is called, which is distinct from REFUNDSTATE_UNREFUND.
     */
    public Short getRefundState() {
        return refundState;
    }

    public void setRefundState(Short refundState) {
        this.refundState = refundState;
    }

    public Integer getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(Integer refundAmount) {
        this.refundAmount = refundAmount;
    }

    public Integer getRefundEndTime() {
        return refundEndTime;
    }

    public void setRefundEndTime(Integer refundEndTime) {
        this.refundEndTime = refundEndTime;
    }

    public Integer getRefunderId() {
        return refunderId;
    }

    public void setRefunderId(Integer refunderId) {
        this.refunderId = refunderId;
    }

    public String getRefunderName() {
        return refunderName;
    }

    public void setRefunderName(String refunderName) {
        this.refunderName = refunderName;
    }

	public Integer getAttr1() {
		return attr1;
	}

	public void setAttr1(Integer attr1) {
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
     * Returns the stored list reference or null. No empty list is substituted.
     */
    public List<Message> getMessages() {
        return messages;
    }

    public void setMessages(List<Message> messages) {
        this.messages = messages;
    }

	public String getParentPortrait() {
		return parentPortrait;
	}

	public void setParentPortrait(String parentPortrait) {
		this.parentPortrait = parentPortrait;
	}

	public String getParentNickName() {
		return parentNickName;
	}

	public void setParentNickName(String parentNickName) {
		this.parentNickName = parentNickName;
	}

	public Integer getLessonPrice() {
		return lessonPrice;
	}

	public void setLessonPrice(Integer lessonPrice) {
		this.lessonPrice = lessonPrice;
	}

	/**
	 * Returns 0 for an order whose class type was never set.
	 */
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
	
}
