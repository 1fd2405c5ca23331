/*
 * Describes one LAN control command for IThingHardware.normalControl. Each setter returns this, so
 * a command can be built in one chain such as new
 * ThingLocalNormalControlBean().setDevId(id).setData(d). Strings stay null, and the frame number
 * stays 0, until they are set.
 */
package com.calverex.smart.interior.hardware;

/**
 * A LAN control command for a device: the device, the data to send, the protocol version and
 * local key of its gateway link, and the frame type.
 */
public class ThingLocalNormalControlBean {
    private String devId;
    /**
     * The type is Object, so what is stored here depends on what the receiver of the command
     * accepts.
     */
    private Object data;
    private String lpv;
    private String localKey;
    /**
     * Holds a frame number such as FrameTypeEnum.CONTROL.getType(), which is 7, not the enum
     * itself. Its default 0 matches no FrameTypeEnum value.
     */
    private int frameTypeEnum;

    public String getDevId() {
        return devId;
    }

    public ThingLocalNormalControlBean setDevId(String devId) {
        this.devId = devId;
        return this;
    }

    public Object getData() {
        return data;
    }

    public ThingLocalNormalControlBean setData(Object data) {
        this.data = data;
        return this;
    }

    public String getLpv() {
        return lpv;
    }

    public ThingLocalNormalControlBean setLpv(String lpv) {
        this.lpv = lpv;
        return this;
    }

    public String getLocalKey() {
        return localKey;
    }

    public ThingLocalNormalControlBean setLocalKey(String localKey) {
        this.localKey = localKey;
        return this;
    }

    public int getFrameTypeEnum() {
        return frameTypeEnum;
    }

    public ThingLocalNormalControlBean setFrameTypeEnum(int frameTypeEnum) {
        this.frameTypeEnum = frameTypeEnum;
        return this;
    }
}
