/*
 * Holds one ticket record as a serializable bean: ids linking it to a place order, teacher, place
 * and agency, the hours and hour price it covers, a lifecycle state, and time stamps. All fields
 * are protected and reached through plain getters and setters that validate or derive nothing, so
 * every rule about consistent values lives with the callers.
 */
package com.bc.ggj.teacher.model;

import java.io.Serializable;

public class PlaceOrderTicket implements Serializable{


    /**
     * These are the values meant for the state field, but the class never checks that state holds
     * one of these three.
     */
    public static final short STATE_UNUSE = 0;
    public static final short STATE_USED = 1;
    public static final short STATE_EXPIRE = 2;

    /**
     * Primitive ids default to 0 when never set, so this class alone cannot tell 0 apart from a
     * missing id.
     */
    protected int ticketId;
    protected int placeOrderId;
    protected int usableHour;
    protected int hourPrice;
    protected int teacherId;
    protected String teacherName;
    protected int placeId;
    protected int agencyId;
    protected int ticketNum;
    protected short state;
    /**
     * createdTime is a primitive long that defaults to 0. useTime and expireTime are boxed Long
     * and can be null when unset, so callers that unbox those two must check for null first.
     */
    protected long createdTime;
    protected Long useTime;
    /**
     * attr1 is a nullable Integer, unlike the primitive numeric fields above it.
     */
    protected Integer attr1;
    protected String attr2;
    protected String attr3;

    /**
     * These descriptive fields are stored apart from the ids above, so nothing here keeps
     * placeName or agencyName in step with placeId or agencyId.
     */
    protected String remark;
    protected String ticketCode;
    protected String placeName;
    protected int placeSize;
    protected String placeAddress;
    protected String agencyName;
    protected Long expireTime;


    public int getTicketId() {
        return ticketId;
    }

    public void setTicketId(int ticketId) {
        this.ticketId = ticketId;
    }

    public int getPlaceOrderId() {
        return placeOrderId;
    }

    public void setPlaceOrderId(int placeOrderId) {
        this.placeOrderId = placeOrderId;
    }

    public short getState() {
        return state;
    }

    /**
     * Any short is accepted here, including values other than STATE_UNUSE, STATE_USED and
     * STATE_EXPIRE.
     */
    public void setState(short state) {
        this.state = state;
    }

    public String getTicketCode() {
        return ticketCode;
    }

    public void setTicketCode(String ticketCode) {
        this.ticketCode = ticketCode;
    }

    public int getUsableHour() {
        return usableHour;
    }

    public void setUsableHour(int usableHour) {
        this.usableHour = usableHour;
    }

    public int getHourPrice() {
        return hourPrice;
    }

    public void setHourPrice(int hourPrice) {
        this.hourPrice = hourPrice;
    }

    public int getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(int teacherId) {
        this.teacherId = teacherId;
    }

    public int getPlaceId() {
        return placeId;
    }

    public void setPlaceId(int placeId) {
        this.placeId = placeId;
    }

    public int getAgencyId() {
        return agencyId;
    }

    public void setAgencyId(int agencyId) {
        this.agencyId = agencyId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public Long getUseTime() {
        return useTime;
    }

    /**
     * Passing null clears the use time, and getUseTime then returns null rather than 0.
     */
    public void setUseTime(Long useTime) {
        this.useTime = useTime;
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

    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public int getPlaceSize() {
        return placeSize;
    }

    public void setPlaceSize(int placeSize) {
        this.placeSize = placeSize;
    }

    public String getPlaceAddress() {
        return placeAddress;
    }

    public void setPlaceAddress(String placeAddress) {
        this.placeAddress = placeAddress;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public void setAgencyName(String agencyName) {
        this.agencyName = agencyName;
    }

    public Long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(Long expireTime) {
        this.expireTime = expireTime;
    }

    public int getTicketNum() {
        return ticketNum;
    }

    public void setTicketNum(int ticketNum) {
        this.ticketNum = ticketNum;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }
}
