/*
 * Holds one feedback record as a plain mutable bean. Each field has a getter and setter that read
 * or write it directly, with no checks and no derived values. Two short constants give the codes
 * expected in feedbackerType.
 */
package com.bc.ggj.teacher.model;

public class Feedback {
	
	/**
	 * The codes 1 and 2 are meant for feedbackerType, but setFeedbackerType accepts any short. A
	 * new instance holds 0, which matches neither code.
	 */
	public final static short FEEDBACKERTYPE_TEACHER = 1;
	public final static short FEEDBACKERTYPE_PARENT = 2;
	
	protected int feedbackId;
	protected String feedbackPic;
	protected long feedbackerId;
	protected String feebbackerName;
	protected String feedbackType;
	protected String feedbackQuestion;
	/**
	 * This is a primitive int, so an unset feedback time reads as 0 rather than null.
	 */
	protected int feedbackTime;
	protected short state;
	/**
	 * The handler fields are a boxed Integer or a String, so they can stay null. This differs from
	 * feedbackTime and state, which always hold a number.
	 */
	protected Integer handledTime;
	protected Integer handlerId;
	protected String handlerName;
	protected short feedbackerType;
	
	public int getFeedbackId() {
		return feedbackId;
	}
	public void setFeedbackId(int feedbackId) {
		this.feedbackId = feedbackId;
	}
	public String getFeedbackPic() {
		return feedbackPic;
	}
	public void setFeedbackPic(String feedbackPic) {
		this.feedbackPic = feedbackPic;
	}
	public long getFeedbackerId() {
		return feedbackerId;
	}
	public void setFeedbackerId(long feedbackerId) {
		this.feedbackerId = feedbackerId;
	}
	public String getFeebbackerName() {
		return feebbackerName;
	}
	public void setFeebbackerName(String feebbackerName) {
		this.feebbackerName = feebbackerName;
	}
	public String getFeedbackType() {
		return feedbackType;
	}
	public void setFeedbackType(String feedbackType) {
		this.feedbackType = feedbackType;
	}
	public String getFeedbackQuestion() {
		return feedbackQuestion;
	}
	public void setFeedbackQuestion(String feedbackQuestion) {
		this.feedbackQuestion = feedbackQuestion;
	}
	public int getFeedbackTime() {
		return feedbackTime;
	}
	public void setFeedbackTime(int feedbackTime) {
		this.feedbackTime = feedbackTime;
	}
	public short getState() {
		return state;
	}
	public void setState(short state) {
		this.state = state;
	}
	public Integer getHandledTime() {
		return handledTime;
	}
	public void setHandledTime(Integer handledTime) {
		this.handledTime = handledTime;
	}
	public Integer getHandlerId() {
		return handlerId;
	}
	public void setHandlerId(Integer handlerId) {
		this.handlerId = handlerId;
	}
	public String getHandlerName() {
		return handlerName;
	}
	public void setHandlerName(String handlerName) {
		this.handlerName = handlerName;
	}
	public short getFeedbackerType() {
		return feedbackerType;
	}
	public void setFeedbackerType(short feedbackerType) {
		this.feedbackerType = feedbackerType;
	}
	
	

}
