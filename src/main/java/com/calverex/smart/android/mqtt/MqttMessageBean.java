/*
 * Carries one parsed device message in three mutable fields. They are set either all at once
 * through the three-argument constructor or one by one after the no-argument constructor. Nothing
 * is validated, so any field may be null or 0.
 */
package com.calverex.smart.android.mqtt;

import com.alibaba.fastjson.JSONObject;

/**
 * One MQTT message from the cloud about a device: its protocol number, the id of the device (or
 * gateway) it is about, and its JSON body.
 */
public class MqttMessageBean {
    private int protocol;
    private String dataId;
    /**
     * This is a fastjson JSONObject, so readers take keys from it directly. The constructor and
     * setData store the given object itself, so a reader that changes it changes it for every
     * other holder of this bean.
     */
    private JSONObject data;

    public MqttMessageBean() {
    }

    public MqttMessageBean(int protocol, String dataId, JSONObject data) {
        this.protocol = protocol;
        this.dataId = dataId;
        this.data = data;
    }

    public int getProtocol() {
        return protocol;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // The data field is printed through JSONObject's own toString.
        return "MqttMessageBean{protocol=" + protocol + ", dataId='" + dataId + "', data=" + data + '}';
    }
}
