/*
 * Mutable pair of an id string and an int type code; bizType reads 0 until set and is stored
 * unchecked.
 */
package com.calverex.smart.home.sdk.bean;

/** A device or group of a home in the home's order: its id and its type (BizParentTypeEnum). */
public class DeviceAndGroupInHomeBean {
    private String bizId;
    private int bizType;

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }
}
