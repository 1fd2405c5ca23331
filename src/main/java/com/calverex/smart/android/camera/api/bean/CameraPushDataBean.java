/*
 * Plain holder of one protocol-43 push: it is handed to push listeners, and the doorbell intercept
 * sees it before the SDK handles it.
 */
package com.calverex.smart.android.camera.api.bean;

/**
 * A camera push (protocol 43): which device (or sub-device cid), the event type and data, and
 * when it happened (seconds).
 */
public class CameraPushDataBean {

    private String devId;
    /**
     * Names a sub-device under devId.
     */
    private String cid;
    private String etype;
    private String edata;
    /**
     * Integer rather than int, so it can be null, and unboxing a null value throws.
     */
    private Integer timestamp;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getEtype() {
        return etype;
    }

    public void setEtype(String etype) {
        this.etype = etype;
    }

    public String getEdata() {
        return edata;
    }

    public void setEdata(String edata) {
        this.edata = edata;
    }

    public Integer getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Integer timestamp) {
        this.timestamp = timestamp;
    }
}
