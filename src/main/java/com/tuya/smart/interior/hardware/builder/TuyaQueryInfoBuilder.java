/*
 * Fluent parameter holder for a hardware query: device id, local key, frame type, lpv, a payload
 * and the callback that receives the result. Each setter returns this so calls can be chained, and
 * ITuyaHardwareQueryManager takes the finished object to create a query.
 */
package com.tuya.smart.interior.hardware.builder;

import com.tuya.smart.interior.hardware.ITuyaHardwareResultCallback;

public class TuyaQueryInfoBuilder {
    private String deviceId;

    private String localKey;

    /**
     * Stays 0 when setFrameType is never called.
     */
    private int frameType;

    private String lpv;

    /**
     * Untyped payload; the class places no limit on its type, so readers must know what the chosen
     * frame type expects.
     */
    private Object data;

    private ITuyaHardwareResultCallback resultCallback;

    public String getDeviceId() {
        return deviceId;
    }

    public String getLocalKey() {
        return localKey;
    }

    public int getFrameType() {
        return frameType;
    }

    public String getLpv() {
        return lpv;
    }

    public Object getData() {
        return data;
    }

    public TuyaQueryInfoBuilder setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public TuyaQueryInfoBuilder setLocalKey(String localKey) {
        this.localKey = localKey;
        return this;
    }

    public TuyaQueryInfoBuilder setFrameType(int frameType) {
        this.frameType = frameType;
        return this;
    }

    public TuyaQueryInfoBuilder setLpv(String lpv) {
        this.lpv = lpv;
        return this;
    }

    public TuyaQueryInfoBuilder setData(Object data) {
        this.data = data;
        return this;
    }

    public ITuyaHardwareResultCallback getResultCallback() {
        return resultCallback;
    }

    public TuyaQueryInfoBuilder setResultCallback(ITuyaHardwareResultCallback resultCallback) {
        this.resultCallback = resultCallback;
        return this;
    }
}
