/*
 * A plain holder whose public fields are read and written directly; it has no behaviour of its
 * own.
 */
package com.calverex.smart.family.base.api.bean;

/**
 * A device a member is tied to (security products on the member page).
 */
public class MemberDeviceBean {
    public String devId;
    public String deviceName;
    public String icon;
    public String room;
    public int relation;
}
