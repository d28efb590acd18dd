/*
 * Holds one message record as a mutable bean whose fields match getters and setters with no
 * checks. Short constants list the codes meant for receiverType, businessType, state, isViewed and
 * interactMemberType. String constants give link-parameter and content templates for each business
 * type. Nothing in the class fills a template's placeholders or ties a template to a field.
 */
package com.bc.ggj.teacher.model;

public class Message {
	
	/**
	 * Receiver codes 1 and 2. setReceiverType does not check against them, and a fresh instance
	 * holds 0.
	 */
	public final static short RECEIVERTYPE_TEACHER = 1;
	public final static short RECEIVERTYPE_PARENT = 2;
	/**
	 * Parent-facing business codes run from 1 to 5 and teacher-facing ones from 11 to 16. The
	 * announcement code is 99.
	 */
	public final static short BUSINESSTYPE_PARENT_SIGNUP = 1;
	public final static short BUSINESSTYPE_PARENT_LESSONTIME = 2;
	public final static short BUSINESSTYPE_PARENT_SIGNUPCANCELLED = 3;
	public final static short BUSINESSTYPE_PARENT_REFUNDSUCCESS = 4;
	public final static short BUSINESSTYPE_PARENT_ACCOUNTDISABLED = 5;
	public final static short BUSINESSTYPE_TEACHER_SIGNUP = 11;
	public final static short BUSINESSTYPE_TEACHER_LESSONTIME = 12;
	public final static short BUSINESSTYPE_TEACHER_SIGNUPCANCELLED = 13;
	public final static short BUSINESSTYPE_TEACHER_COURSEOFF = 14;
	public final static short BUSINESSTYPE_TEACHER_COURSEON = 15;
	public final static short BUSINESSTYPE_TEACHER_ACCOUNTDISABLED = 16;
	public final static short BUSINESSTYPE_ALL_ANNOUNCEMENT = 99;
	/**
	 * State codes jump from 2 to 9. A new Message has state 0 until it is set, which matches none
	 * of them.
	 */
	public final static short STATE_NEW = 1;
	public final static short STATE_SENT = 2;
	public final static short STATE_DELETED = 9;
	/**
	 * These are primitive shorts while isViewed is a boxed Short. Assigning one autoboxes it, and
	 * isViewed may also be null.
	 */
	public final static short ISVIEWED_NO = 0;
	public final static short ISVIEWED_YES = 1;
	/**
	 * Each LINKPARAMS value is a single brace-wrapped name: {orderId} for order events and
	 * {courseId} for course on and off. The braces stay as literal text in the constant.
	 */
	public final static String LINKPARAMS_PARENT_SIGNUP = "{orderId}";
	/**
	 * Content templates embed placeholders such as {courseName}, {studentName}, {courseDay} and
	 * {startTime} in fixed text. The lesson-time and account-disabled types have content templates
	 * but no LINKPARAMS constant.
	 */
	public final static String CONTENTTEMPLATE_PARENT_SIGNUP = "消息通知：您已成功购买课程“{courseName}”，请根据要求准时上课。";
	public final static String LINKPARAMS_PARENT_SIGNUPCANCELLED = "{orderId}";
	public final static String CONTENTTEMPLATE_PARENT_SIGNUPCANCELLED = "消息通知：您购买的课程“{courseName}”订单已被取消，退款将在3-5个工作日内完成，如有疑问，请联系客服。";
	public final static String CONTENTTEMPLATE_PARENT_LESSONTIME = "上课提醒：{courseDay} {startTime}，“{courseName}”，请准时上课。";
	public final static String LINKPARAMS_PARENT_REFUNDSUCCESS = "{orderId}";
	public final static String CONTENTTEMPLATE_PARENT_REFUNDSUCCESS = "消息通知：课程“{courseName}”订单退款成功，请查收。如有疑问，请联系客服。";
	public final static String CONTENTTEMPLATE_PARENT_ACCOUNTDISABLED = "消息通知：您的账号由于违规操作，已被管理员设置为限制使用，将不能报名新课程。如有疑问，请联系客服。";

	
	public final static String LINKPARAMS_TEACHER_SIGNUP = "{orderId}";
	public final static String CONTENTTEMPLATE_TEACHER_SIGNUP = "消息通知：{studentName}报名了您的课程“{courseName}”。";
	public final static String LINKPARAMS_TEACHER_SIGNUPCANCELLED = "{orderId}";
	public final static String CONTENTTEMPLATE_TEACHER_SIGNUPCANCELLED = "消息通知：{studentName}报名的您的课程“{courseName}”订单已被取消，如有疑问，请联系客服。";
	/**
	 * This holds the same text as CONTENTTEMPLATE_PARENT_LESSONTIME, but it is a separate
	 * constant, so editing one leaves the other unchanged.
	 */
	public final static String CONTENTTEMPLATE_TEACHER_LESSONTIME = "上课提醒：{courseDay} {startTime}，“{courseName}”，请准时上课。";
	public final static String LINKPARAMS_TEACHER_COURSEOFF = "{courseId}";
	public final static String CONTENTTEMPLATE_TEACHER_COURSEOFF = "消息通知：您的课程“{courseName}”已被管理员下架。如有疑问，请联系客服。";
	public final static String LINKPARAMS_TEACHER_COURSEON = "{courseId}";
	public final static String CONTENTTEMPLATE_TEACHER_COURSEON = "消息通知：您的课程“{courseName}”已被管理员上架。如有疑问，请联系客服。";
	public final static String CONTENTTEMPLATE_TEACHER_ACCOUNTDISABLED = "消息通知：您的账号由于违规操作，已被管理员设置为限制使用，发布的课程将不能被搜索到。如有疑问，请联系客服。";
	
	/**
	 * Codes for interactMemberType, the same 1 and 2 used for receivers. The field itself is a
	 * boxed Short and can be null.
	 */
	public final static short INTERACTMEMBERTYPE_TEACHER = 1;
	public final static short INTERACTMEMBERTYPE_PARENT = 2;
	
	/**
	 * Identifier widths differ: messageId is a primitive long, receiverId an Integer and
	 * interactMemberId a Long. Converting between them loses data above the int range.
	 */
	protected long messageId;
	protected short receiverType;
	protected Integer receiverId;
	/**
	 * This is a boxed Short, so an unset business type reads as null rather than 0. Unboxing that
	 * null into a short throws NullPointerException.
	 */
	protected Short businessType;
	protected short state;
	protected Short isViewed;
	protected String messageTitle;
	protected String messageContent;
	protected String linkParams;
	protected Short interactMemberType;
	protected Long interactMemberId;
	/**
	 * Among the time fields, only createdTimestamp is a primitive int. sentTimestamp,
	 * viewTimestamp, deletedTime and lastModified are Integer and may be null.
	 */
	protected int createdTimestamp;
	protected Integer creatorId;
	protected String creatorName;
	protected Integer sentTimestamp;
	protected Integer viewTimestamp;
	protected Integer deletedTime;
	protected Integer lastModifierId;
	protected String lastModifierName;
	protected Integer lastModified;

	public long getMessageId() {
		return messageId;
	}
	public void setMessageId(long messageId) {
		this.messageId = messageId;
	}
	public short getReceiverType() {
		return receiverType;
	}
	public void setReceiverType(short receiverType) {
		this.receiverType = receiverType;
	}
	public Integer getReceiverId() {
		return receiverId;
	}
	public void setReceiverId(Integer receiverId) {
		this.receiverId = receiverId;
	}
	/**
	 * This returns the boxed value. Comparing it with == against a short constant unboxes it
	 * first, so the comparison throws when businessType is null.
	 */
	public Short getBusinessType() {
		return businessType;
	}
	public void setBusinessType(Short businessType) {
		this.businessType = businessType;
	}
	public short getState() {
		return state;
	}
	public void setState(short state) {
		this.state = state;
	}
	public Short getIsViewed() {
		return isViewed;
	}
	public void setIsViewed(Short isViewed) {
		this.isViewed = isViewed;
	}
	public String getMessageTitle() {
		return messageTitle;
	}
	public void setMessageTitle(String messageTitle) {
		this.messageTitle = messageTitle;
	}
	public String getMessageContent() {
		return messageContent;
	}
	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}
	public String getLinkParams() {
		return linkParams;
	}
	public void setLinkParams(String linkParams) {
		this.linkParams = linkParams;
	}
	public Short getInteractMemberType() {
		return interactMemberType;
	}
	public void setInteractMemberType(Short interactMemberType) {
		this.interactMemberType = interactMemberType;
	}
	public Long getInteractMemberId() {
		return interactMemberId;
	}
	public void setInteractMemberId(Long interactMemberId) {
		this.interactMemberId = interactMemberId;
	}
	public int getCreatedTimestamp() {
		return createdTimestamp;
	}
	public void setCreatedTimestamp(int createdTimestamp) {
		this.createdTimestamp = createdTimestamp;
	}
	public Integer getCreatorId() {
		return creatorId;
	}
	public void setCreatorId(Integer creatorId) {
		this.creatorId = creatorId;
	}
	public String getCreatorName() {
		return creatorName;
	}
	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}
	public Integer getSentTimestamp() {
		return sentTimestamp;
	}
	public void setSentTimestamp(Integer sentTimestamp) {
		this.sentTimestamp = sentTimestamp;
	}
	public Integer getViewTimestamp() {
		return viewTimestamp;
	}
	public void setViewTimestamp(Integer viewTimestamp) {
		this.viewTimestamp = viewTimestamp;
	}
	public Integer getDeletedTime() {
		return deletedTime;
	}
	public void setDeletedTime(Integer deletedTime) {
		this.deletedTime = deletedTime;
	}
	public Integer getLastModifierId() {
		return lastModifierId;
	}
	public void setLastModifierId(Integer lastModifierId) {
		this.lastModifierId = lastModifierId;
	}
	public String getLastModifierName() {
		return lastModifierName;
	}
	public void setLastModifierName(String lastModifierName) {
		this.lastModifierName = lastModifierName;
	}
	public Integer getLastModified() {
		return lastModified;
	}
	public void setLastModified(Integer lastModified) {
		this.lastModified = lastModified;
	}
	

}
