/*
 * Plain holder for one item's sort data: a biz id and type, a room id, and two independent order
 * ints, displayOrder and homeDisplayOrder.
 */
package com.calverex.sdk.home.bean;

public class DeviceSortResponseBean {
    public String bizId;
    public int bizType;
    /**
     * displayOrder 排序
     */
    public int displayOrder;
    /**
     * Kept apart from displayOrder so the two orders can differ; like every int field here it
     * reads 0 until set.
     */
    public int homeDisplayOrder;
    public String roomId;

    public String getBizId() {
        return bizId;
    }

    public int getBizType() {
        return bizType;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public int getHomeDisplayOrder() {
        return homeDisplayOrder;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public void setHomeDisplayOrder(int homeDisplayOrder) {
        this.homeDisplayOrder = homeDisplayOrder;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
