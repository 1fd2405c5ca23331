/*
 * Plain data holder for one device alarm record. It carries the alarming device id, its alarm
 * level, the timestamp of the latest alarm message, a product id and a numeric id, each with a
 * getter and setter pair.
 */
package com.calverex.smart.device.list.api.bean;

/**
 * 告警消息实体类
 *
 */
public class WarnBean {

    /**
     * 设备id（告警设备id）
     */
    private String devId;

    /**
     * 设备告警级别
     */
    private int warnLevel;

    /**
     * 最近一条告警消息产生的时间戳
     */
    private long latestWarnTime;

    private String productId;
    private long id;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public int getWarnLevel() {
        return warnLevel;
    }

    public void setWarnLevel(int warnLevel) {
        this.warnLevel = warnLevel;
    }

    public long getLatestWarnTime() {
        return latestWarnTime;
    }

    public void setLatestWarnTime(long latestWarnTime) {
        this.latestWarnTime = latestWarnTime;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public String toString() {
        // Prints every field for logging, with the two string fields wrapped in single quotes; a
        // null string prints as null inside the quotes.
        return "WarnBean{" +
                "devId='" + devId + '\'' +
                ", warnLevel=" + warnLevel +
                ", latestWarnTime=" + latestWarnTime +
                ", productId='" + productId + '\'' +
                ", id=" + id +
                '}';
    }
}
