/*
 * Acts as one entry point to the account, course and teacher-profile requests. Each public method
 * builds a new AccountImp, CurriculumImp or PersonalImp around the stored Context, passes its
 * arguments on unchanged and returns the String that implementation gives back. The only shared
 * state is the singleton instance and the Context set by init. init must therefore run on that
 * instance before any request method, or every implementation is built with a null Context. No
 * method here inspects, caches or converts the returned String.
 */
package com.bc.ggj.teacher.network.base;

import android.content.Context;

import com.bc.ggj.teacher.model.CourseData;

public class GGLAPI {


	/**
	 * Context handed to every implementation object created below. It stays null until init is
	 * called, and each later init call replaces it for all requests made after that.
	 */
	private Context mContext;
	/**
	 * Only stores the Context and does no other setup, so calling it again just changes which
	 * Context later requests receive.
	 */
	public void init(Context con) {
		this.mContext = con;
	
	}

	
	/*******************************单例********************************/
	private static GGLAPI instance;
	/**
	 * Private so that code outside this class can get an instance only through getInstance.
	 */
	private GGLAPI(){}
	/**
	 * Creates the shared instance the first time it is called and returns the stored object on
	 * later calls. Once the field is set, later calls skip the lock.
	 */
	public static GGLAPI getInstance() {
		if(null == instance){
			synchronized (GGLAPI.class) {
				instance = new GGLAPI();
			}
		}
		return instance;
	}
	

	/**
	 * Like every account method here, it wraps the Context in a new AccountImp for each call, so
	 * no implementation object or its state survives from one request to the next.
	 */
	public String Login(String mobilePhone, String password) {
		AccountInterFace account = new AccountImp(mContext);
		String result = account.login(mobilePhone, password);

		return result;
	}
	
	public String sendCode(String mobilePhone) {
		AccountInterFace account = new AccountImp(mContext);
		String result = account.sendCode(mobilePhone);

		return result;
	}
	
	
	/**
	 * All six values go through in the same order. Every argument is a String, so if two were
	 * swapped against the implementation's parameter order the code would still compile and send
	 * wrong data.
	 */
	public String register(String mobilePhone, String password, String nickName,String siteId,String siteName,String recommender) {
		AccountInterFace account = new AccountImp(mContext);
		String result = account.register(mobilePhone, password, nickName,siteId,siteName,recommender);

		return result;
	}
	
	public String sendResetPwdSmsCode(String mobilePhone) {
		AccountInterFace account = new AccountImp(mContext);
		String result = account.sendResetPwdSmsCode(mobilePhone);

		return result;
	}
	
	/**
	 * The sign value is passed through untouched. This layer neither computes nor checks it.
	 */
	public String resetPassword(String mobilePhone, String newPassword, String sign) {
		AccountInterFace account = new AccountImp(mContext);
		String result = account.resetPassword(mobilePhone, newPassword, sign);

		return result;
	}
	

	/**
	 * teacherId, state and the paging pair travel as ints. The local is named account, but it is a
	 * CurriculumImp, as in the other course methods.
	 */
	public String listCoursesOfTeacher(int teacherId, int state,int pageNo, int pageSize) {
		CurriculumInterface account = new CurriculumImp(mContext);
		String result = account.listCoursesOfTeacher(teacherId,state,pageNo,pageSize);
		
		return result;
	}
	
	public String getCourse(int courseId, int parentId) {
		CurriculumInterface account = new CurriculumImp(mContext);
		String result = account.getCourse(courseId,parentId);
		
		return result;
	}
	

	/**
	 * Takes the course id as a String and no parentId, unlike getCourse above, which takes two int
	 * ids.
	 */
	public String getCourseBySelf(String courseId) {
		CurriculumInterface account = new CurriculumImp(mContext);
		String result = account.getCourseBySelf(courseId);
		
		return result;
	}
	
	public String getTeacher(int teacherId) {
		PersonalInterFace account = new PersonalImp(mContext);
		String result = account.getTeacher(teacherId);
		
		return result;
	}
	
	public String getCharacter() {
		PersonalInterFace account = new PersonalImp(mContext);
		String result = account.getCharacter();
		
		return result;
	}
	
	public String getComment(String teacherId,int pageNo,int pageSize) {
		PersonalInterFace account = new PersonalImp(mContext);
		String result = account.getComment(teacherId,pageNo,pageSize);
		
		return result;
	}
	
	/**
	 * Ten String fields are passed by position, so the argument order has to match
	 * PersonalImp.modifyTeacher exactly. A swap would still compile.
	 */
	public String modifyTeacher(String teacherId,String nickName, String gender, String realName,String birthday,String degree,String college,String teachYear,String position,String selfIntro) {
		PersonalInterFace person = new PersonalImp(mContext);
		
		String result = person.modifyTeacher(teacherId,nickName, gender, realName, birthday,degree,college,teachYear, position, selfIntro);
		return result;
	}
	
	public String modifyCharacter(String teacherId,String teachTrait) {
		PersonalInterFace person = new PersonalImp(mContext);
		
		String result = person.modifyCharacter(teacherId,teachTrait);
	
		return result;
	}
	
	public String modifyTeachExperience(String teacherId,String studentGrade,String studentAwards,String studentPerform) {
		PersonalInterFace person = new PersonalImp(mContext);
		String result = person.modifyTeachExperience(teacherId,studentGrade,studentAwards,studentPerform);
	
		return result;
	}
	
	public String modifyPersonExperience(String teacherId,String professionalTitle,String awards,String performance) {
		PersonalInterFace person = new PersonalImp(mContext);
		String result = person.modifyPersonExperience(teacherId,professionalTitle,awards,performance);
	
		return result;
	}
	
	public String removeCourse(String courseId) {
		CurriculumInterface course = new CurriculumImp(mContext);
		String result = course.removeCourse(courseId);

		return result;
	}
	
	/**
	 * The remaining signup count travels as a String, and no numeric check happens at this layer.
	 */
	public String modifyRemainSignupNum(String courseId,String remainSignupNum) {
		CurriculumInterface course = new CurriculumImp(mContext);
		String result = course.modifyRemainSignupNum(courseId,remainSignupNum);

		return result;
	}
	
	/**
	 * The CourseData object is handed over as received. This method neither copies nor validates
	 * it.
	 */
	public String addPublishCoures(CourseData data) {
		CurriculumInterface course = new CurriculumImp(mContext);
		String result = course.addPublishCoures(data);

		return result;
	}
	
	public String listCategories() {
		CurriculumInterface course = new CurriculumImp(mContext);
		String result = course.listCategories();

		return result;
	}
	
	public String modifyPublishCourse(CourseData data) {
		CurriculumInterface course = new CurriculumImp(mContext);
		String result = course.modifyPublishCourse(data);

		return result;
	}
	
	/**
	 * The paging values arrive as Strings here, whereas the order, message and comment listings
	 * take int pageNo and pageSize.
	 */
	public String getSignupStudentsOfCourse(String courseId,String pageNo,String pageSize) {
		CurriculumInterface course = new CurriculumImp(mContext);
		String result = course.getSignupStudentsOfCourse(courseId,pageNo,pageSize);

		return result;
	}
	
	public String getStudent(String studentId) {
		CurriculumInterface course = new CurriculumImp(mContext);
		String result = course.getStudent(studentId);

		return result;
	}
	
	public String getCourseLessonsOfCourse(String courseId) {
		CurriculumInterface course = new CurriculumImp(mContext);
		String result = course.getCourseLessonsOfCourse(courseId);

		return result;
	}
	
	/**
	 * Order queries go through PersonalImp rather than CurriculumImp, keyed by parentId with int
	 * paging.
	 */
	public String getOrder(String parentId,int pageNo,int pageSize) {
		PersonalInterFace account = new PersonalImp(mContext);
		String result = account.getOrder(parentId,pageNo,pageSize);
		
		return result;
	}
	
	public String listStudentRollCallsOfLesson(String courseId,String day,String startTime) {
		CurriculumInterface course = new CurriculumImp(mContext);
		String result = course.listStudentRollCallsOfLesson(courseId,day,startTime);

		return result;
	}
	
	public String getOrderState(String parentId) {
		PersonalInterFace account = new PersonalImp(mContext);
		String result = account.getOrderState(parentId);
		
		return result;
	}
	
	public String getOrderLessoning(String parentId,int pageNo,int pageSize) {
		PersonalInterFace account = new PersonalImp(mContext);
		String result = account.getOrderLessoning(parentId,pageNo,pageSize);
		
		return result;
	}
	
	public String getOrderFinish(String parentId,int pageNo,int pageSize) {
		PersonalInterFace account = new PersonalImp(mContext);
		String result = account.getOrderFinish(parentId,pageNo,pageSize);
		
		return result;
	}
	
	public String getOrderInfo(String orderId) {
		PersonalInterFace account = new PersonalImp(mContext);
		String result = account.getOrderInfo(orderId);
		
		return result;
	}
	
	/**
	 * All three values are Strings passed by position. The canPush argument shares its name with
	 * the method and is forwarded as is.
	 */
	public String canPush(String type,String parentId,String canPush) {
		PersonalInterFace account = new PersonalImp(mContext);
		String result = account.canPush(type,parentId,canPush);
		
		return result;
	}
	
	/**
	 * Takes the same four identifiers as setDevice, in the same order, so the two calls stay
	 * symmetric for a given receiver and device.
	 */
	public String removeDevice(String receiverType,String receiverId,String deviceType,String deviceId) {
		PersonalInterFace account = new PersonalImp(mContext);
		String result = account.removeDevice(receiverType,receiverId,deviceType,deviceId);
		
		return result;
	}
	
	public String setDevice(String receiverType,String receiverId,String deviceType,String deviceId) {
		PersonalInterFace account = new PersonalImp(mContext);
		String result = account.setDevice(receiverType,receiverId,deviceType,deviceId);
		
		return result;
	}
	
	public String listMessage(String parentId,int pageNo,int pageSize) {
		PersonalInterFace account = new PersonalImp(mContext);
		String result = account.listMessage(parentId,pageNo,pageSize);
		
		return result;
	}
	
	/**
	 * Unlike resetPassword, which identifies the user by phone and new password, this one takes
	 * parentId plus the old password, and it too goes through AccountImp.
	 */
	public String resetPwd(String parentId,String oldPwd,String newPwd,String sign) {
		AccountInterFace account = new AccountImp(mContext);
		String result = account.resetPwd(parentId,oldPwd,newPwd,sign);
		
		return result;
	}
	
	/**
	 * Forwards to GetAccountFlow, whose name is capitalised differently from this method.
	 */
	public String getAccountFlow(String parentId,int pageNo,int pageSize) {
		PersonalInterFace account = new PersonalImp(mContext);
		String result = account.GetAccountFlow(parentId,pageNo,pageSize);
		
		return result;
	}
	
	public String getTeacherAccount(String parentId) {
		PersonalInterFace account = new PersonalImp(mContext);
		String result = account.GetTeacherAccount(parentId);
		
		return result;
	}
	
	/**
	 * money is an int passed straight through, and this layer makes no range or sign check on it.
	 * For example, 0 or -5 reaches the implementation unchanged.
	 */
	public String getTx(int teacherId,int money,String alipay,String name,String pwd) {
		PersonalInterFace account = new PersonalImp(mContext);
		String result = account.getTx(teacherId,money,alipay,name,pwd);
		
		return result;
	}
	
	public String getRecord(int teacherId,int pageNo,int pageSize) {
		PersonalInterFace account = new PersonalImp(mContext);
		String result = account.getRecord(teacherId,pageNo,pageSize);
		
		return result;
	}
	
	public String getCourseComment(String courseId,int pageNo,int pageSize) {
		PersonalInterFace account = new PersonalImp(mContext);
		String result = account.getCourseComment(courseId,pageNo,pageSize);
		
		return result;
	}
	
	public String getTeacherStateNum(String teacherId) {
		PersonalInterFace account = new PersonalImp(mContext);
		String result = account.getTeacherStateNum(teacherId);
		
		return result;
	}
	
	/**
	 * Although it is a registration call, it is routed through PersonalImp rather than AccountImp,
	 * and it takes the phone number last.
	 */
	public String ThirdRegister(String mode,String id,String nick,String siteId,String siteName,String recommender,String mobilePhone) {
		PersonalInterFace account = new PersonalImp(mContext);
		String result = account.ThirdRegister(mode,id,nick,siteId,siteName,recommender,mobilePhone);
		
		return result;
	}
	
	public String PushSuggest(String type,String id,String nick,String question) {
		PersonalInterFace account = new PersonalImp(mContext);
		String result = account.PushSuggest(type,id,nick,question);
		
		return result;
	}
	
	public String DelPic(String teacherPicIds,String modifierId,String modifierName) {
		PersonalInterFace account = new PersonalImp(mContext);
		String result = account.DelPic(teacherPicIds,modifierId,modifierName);
		
		return result;
	}
	
	public String modifyCategory(String teacherId,String category) {
		PersonalInterFace person = new PersonalImp(mContext);
		
		String result = person.modifyCategory(teacherId, category);
		return result;
	}
	
	/**
	 * The coordinates are doubles passed unchanged in latitude, longitude order. Swapping them
	 * would still compile.
	 */
	public String modifyXY(String teacherId,String tempAddress, double finalLat,double fianlLon) {
		PersonalInterFace person = new PersonalImp(mContext);
		
		String result = person.modifyXY(teacherId, tempAddress, finalLat,fianlLon);
		return result;
	}
	
	/**
	 * pic is a String handed over as is. This method does no encoding or size check.
	 */
	public String uploadPic(String teacherId,String pic) {
		PersonalInterFace person = new PersonalImp(mContext);
		
		String result = person.uploadPic(teacherId, pic);
		return result;
	}
	/**
	 * Updates a subset of the fields modifyTeacher covers, plus price, again as Strings passed by
	 * position.
	 */
	public String modifyBasicET(String teacherId,String nickName,String realName,String teachYear,String price) {
		PersonalInterFace person = new PersonalImp(mContext);
		
		String result = person.modifyBasicET(teacherId, nickName,realName,teachYear,price);
		return result;
	}

}
