/*
 * Holds one place booking order: the agency, place and teacher it belongs to, the price per hour
 * with bought, used and remaining hours and times, the amounts, state and payment mode,
 * invalidation details, and its messages and tickets. Every setter stores its argument as given
 * and nothing recomputes counters or amounts, so callers keep them consistent. The class is
 * Serializable with a fixed serialVersionUID, so Java serialization writes all its instance
 * fields, including both lists.
 */
package com.bc.ggj.teacher.model;

import java.io.Serializable;
import java.util.List;

public class PlaceOrder implements Serializable {

	/**
	 * Kept fixed so that serialized forms stay readable after compatible changes such as adding a
	 * field. Changing an existing field's type is an incompatible change under Java serialization
	 * even with this value kept.
	 */
	private static final long serialVersionUID = -2350413001422384907L;

	/**
	 * 3 here means STATE_OVER, while in Order the same number is STATE_WAITEVALUATE, so a state
	 * code must be read against the class it came from.
	 */
	public static final short STATE_UNPAID = 1;
	public static final short STATE_PAID = 2;
	public static final short STATE_OVER = 3;
	public static final short STATE_CANCELLED = 9;

	// 支付方式
	public static final short PAYMODE_ALIPAY = 1; // 支付宝支付
	public static final short PAYMODE_WEIXIN = 2; // 微信支付
	/**
	 * The balance mode exists only in this class. Order defines no mode 3.
	 */
	public static final short PAYMODE_BALANCE = 3; // 余额支付
	public static final short PAYMODE_NOPAY = 9; // 未支付

	protected int placeOrderId;

	protected String placeOrderCode;

	protected int agencyId;

	protected int placeId;

	protected int teacherId;

	/**
	 * No relation is enforced between price, hours and amounts. With hourPrice 100 and totalHours
	 * 10, the setters do not make totalAmount 1000; it holds whatever was last set.
	 */
	protected int hourPrice;

	protected int totalHours;

	/**
	 * remainHours and usedHours are set separately, so remainHours plus usedHours equals
	 * totalHours only if callers keep it so.
	 */
	protected int remainHours;

	protected int usedHours;

	protected int totalAmount;

	protected int receivedAmount;

	protected int createdTime;
	
	/**
	 * paidTime is a Long here and null until paid, while createdTime is an int and invalidTime an
	 * Integer. Order keeps its paidTime as an Integer, so copying between the two classes needs a
	 * conversion.
	 */
	protected Long paidTime;

	protected short state;
	
	/**
	 * The invalidation fields are wrappers and stay null until set. Setting them does not change
	 * state.
	 */
	protected Integer invalidOperatorId;

	protected String invalidOperatorName;

	protected Integer invalidTime;

	protected String remark;

	protected String contactName;

	protected String contactPhone;

	/**
	 * buyTimes, usedTimes and remainTimes, like the hour counters, are not kept in step by this
	 * class. hourPerTimes times buyTimes is not compared with totalHours here.
	 */
	protected int buyTimes;

	protected int hourPerTimes;

	protected int usedTimes;

	protected int remainTimes;

	protected String placeName;

	protected String placeSize;

	protected String placeAddress;

	protected String agencyName;

	/**
	 * Nullable Short, so an order can show no payment either as null or as PAYMODE_NOPAY.
	 */
	protected Short payMode;

	protected String attr2;

	protected String attr3;

	protected Integer attr1;

	/**
	 * Both lists are written when the order is serialized, so the runtime list classes and their
	 * elements must be Serializable, or ObjectOutputStream.writeObject throws
	 * NotSerializableException.
	 */
	protected List<Message> messages;

	protected List<PlaceOrderTicket> placeOrderTickets;

	public int getPlaceOrderId() {
		return placeOrderId;
	}

	public void setPlaceOrderId(int placeOrderId) {
		this.placeOrderId = placeOrderId;
	}

	public int getAgencyId() {
		return agencyId;
	}

	public void setAgencyId(int agencyId) {
		this.agencyId = agencyId;
	}

	public int getPlaceId() {
		return placeId;
	}

	public void setPlaceId(int placeId) {
		this.placeId = placeId;
	}

	public int getTeacherId() {
		return teacherId;
	}

	public void setTeacherId(int teacherId) {
		this.teacherId = teacherId;
	}

	public int getHourPrice() {
		return hourPrice;
	}

	public void setHourPrice(int hourPrice) {
		this.hourPrice = hourPrice;
	}

	public int getTotalHours() {
		return totalHours;
	}

	public void setTotalHours(int totalHours) {
		this.totalHours = totalHours;
	}

	public int getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(int totalAmount) {
		this.totalAmount = totalAmount;
	}

	public int getReceivedAmount() {
		return receivedAmount;
	}

	public void setReceivedAmount(int receivedAmount) {
		this.receivedAmount = receivedAmount;
	}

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

	public Integer getInvalidOperatorId() {
		return invalidOperatorId;
	}

	public void setInvalidOperatorId(Integer invalidOperatorId) {
		this.invalidOperatorId = invalidOperatorId;
	}

	public String getInvalidOperatorName() {
		return invalidOperatorName;
	}

	public void setInvalidOperatorName(String invalidOperatorName) {
		this.invalidOperatorName = invalidOperatorName;
	}

	public Integer getInvalidTime() {
		return invalidTime;
	}

	public void setInvalidTime(Integer invalidTime) {
		this.invalidTime = invalidTime;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getUsedHours() {
		return usedHours;
	}

	public void setUsedHours(int usedHours) {
		this.usedHours = usedHours;
	}

	public int getRemainHours() {
		return remainHours;
	}

	public void setRemainHours(int remainHours) {
		this.remainHours = remainHours;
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

	public String getPlaceOrderCode() {
		return placeOrderCode;
	}

	public void setPlaceOrderCode(String placeOrderCode) {
		this.placeOrderCode = placeOrderCode;
	}

	public String getPlaceName() {
		return placeName;
	}

	public void setPlaceName(String placeName) {
		this.placeName = placeName;
	}

	public String getPlaceSize() {
		return placeSize;
	}

	public void setPlaceSize(String placeSize) {
		this.placeSize = placeSize;
	}

	public String getPlaceAddress() {
		return placeAddress;
	}

	public void setPlaceAddress(String placeAddress) {
		this.placeAddress = placeAddress;
	}

	public int getBuyTimes() {
		return buyTimes;
	}

	public void setBuyTimes(int buyTimes) {
		this.buyTimes = buyTimes;
	}

	public int getHourPerTimes() {
		return hourPerTimes;
	}

	public void setHourPerTimes(int hourPerTimes) {
		this.hourPerTimes = hourPerTimes;
	}

	public int getUsedTimes() {
		return usedTimes;
	}

	public void setUsedTimes(int usedTimes) {
		this.usedTimes = usedTimes;
	}

	public int getRemainTimes() {
		return remainTimes;
	}

	public void setRemainTimes(int remainTimes) {
		this.remainTimes = remainTimes;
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

	public List<Message> getMessages() {
		return messages;
	}

	public void setMessages(List<Message> messages) {
		this.messages = messages;
	}

	public Long getPaidTime() {
		return paidTime;
	}

	/**
	 * Stores the Long as given, including null.
	 */
	public void setPaidTime(Long paidTime) {
		this.paidTime = paidTime;
	}

	public String getAgencyName() {
		return agencyName;
	}

	public void setAgencyName(String agencyName) {
		this.agencyName = agencyName;
	}

	public Short getPayMode() {
		return payMode;
	}

	public void setPayMode(Short payMode) {
		this.payMode = payMode;
	}

	public List<PlaceOrderTicket> getPlaceOrderTickets() {
		return placeOrderTickets;
	}

	/**
	 * Stores the caller's list reference without copying. Later changes to that list show through
	 * this order and are what gets serialized.
	 */
	public void setPlaceOrderTickets(List<PlaceOrderTicket> placeOrderTickets) {
		this.placeOrderTickets = placeOrderTickets;
	}

}
