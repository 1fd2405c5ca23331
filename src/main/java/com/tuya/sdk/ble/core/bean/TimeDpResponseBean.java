/*
 * Public fields set by the constructor; dpResponseBean may be null when the report carries no dps.
 */
package com.tuya.sdk.ble.core.bean;

/** A protocol-1 dp report with a time (type 10, sub type 133): the time and the dps, if any. */
public class TimeDpResponseBean {
    public int type;
    public int subType;
    public int dpTime;
    public BLEDpResponseBean dpResponseBean;

    public TimeDpResponseBean(int type, int subType, int dpTime, BLEDpResponseBean dpResponseBean) {
        this.type = type;
        this.subType = subType;
        this.dpTime = dpTime;
        this.dpResponseBean = dpResponseBean;
    }
}
