package com.calverex.smart.sdk.enums;

/**
 * @Description The access type of the device
 *
 * 设备接入类型
 */
public enum DeviceAccessType {

    /**
     * Self-developed devices
     * 自研设备
     */
    THING_DEVICE(0),

    /**
     * Three-party Matter device
     * 三方Matter设备
     */
    TRIPARTITE_MATTER_DEVICE(1),

    /**
     * TLink Device
     * TLink设备
     */
    THING_LINK_DEVICE(2);

    private int type;

    private DeviceAccessType(int type) {
        this.type = type;
    }

    /**
     * Returns the fixed code 0, 1 or 2 given in the constructor, not ordinal(), so reordering the
     * constants leaves it unchanged.
     */
    public int getType() {
        return type;
    }
}
