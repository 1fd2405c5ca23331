/*
 * Mutable description of one LAN query that doubles as its own argument object: the filled builder
 * is passed directly to IFrameTypeQueryManager.newHardwareQueryInstance, and there is no build()
 * step. Chainable setters return this, and getters read the values back. Unset strings, data and
 * resultCallback are null, frameType is 0 and matter is false.
 */
package com.calverex.smart.interior.hardware.builder;

import com.calverex.smart.interior.hardware.IThingHardwareResultCallback;

/**
 * A LAN query to a device through its gateway: the device, the request data, the link's local
 * key and protocol version, the frame type, whether it is a Matter device, and where the reply
 * goes.
 */
public class ThingQueryInfoBuilder {
    private String deviceId;
    private Object data;
    private String localKey;
    private String lpv;
    /**
     * A FrameTypeEnum number such as LAN_REQUEST_SCHEMA_TYPE.getType(), which is 0x42 (66). The
     * default 0 is not one of them.
     */
    private int frameType;
    private boolean matter;
    /**
     * This is where IHardwareQuery.query() delivers its result. It stays null until
     * setResultCallback is called.
     */
    private IThingHardwareResultCallback resultCallback;

    public ThingQueryInfoBuilder setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public ThingQueryInfoBuilder setData(Object data) {
        this.data = data;
        return this;
    }

    public ThingQueryInfoBuilder setLocalKey(String localKey) {
        this.localKey = localKey;
        return this;
    }

    public ThingQueryInfoBuilder setLpv(String lpv) {
        this.lpv = lpv;
        return this;
    }

    public ThingQueryInfoBuilder setFrameType(int frameType) {
        this.frameType = frameType;
        return this;
    }

    public ThingQueryInfoBuilder setMatter(boolean matter) {
        this.matter = matter;
        return this;
    }

    public ThingQueryInfoBuilder setResultCallback(IThingHardwareResultCallback resultCallback) {
        this.resultCallback = resultCallback;
        return this;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public Object getData() {
        return data;
    }

    public String getLocalKey() {
        return localKey;
    }

    public String getLpv() {
        return lpv;
    }

    public int getFrameType() {
        return frameType;
    }

    public boolean isMatter() {
        return matter;
    }

    public IThingHardwareResultCallback getResultCallback() {
        return resultCallback;
    }
}
