package com.calverex.smart.sdk.enums;

/**
 * @Description 搜索设备的配网能力 Distribution capability of searching devices
 */
public enum DiscoveryCapability {

    /**
     * SoftAp Mode
     * SoftAp 配网
     */
    SOFT_AP(0),
    /**
     * Bluetooth distribution network
     * 蓝牙配网
     */
    BLE(1),
    /**
     * Devices in the net
     * 在网设备
     */
    ON_NETWORK(2),
    /**
     * Non Matter devices.
     * 非 Matter 设备
     */
    NON_MATTER_DEVICE(3);

    private int capability = 0;

    private DiscoveryCapability(int capability) {
        this.capability = capability;
    }

    /**
     * Returns null for an unmatched code, so callers must check. If two constants share a code,
     * the first declared wins.
     */
    public static DiscoveryCapability to(int type) {
        for (DiscoveryCapability one : values()) {
            if (one.capability == type) {
                return one;
            }
        }
        return null;
    }

    public int getCapability() {
        return capability;
    }

    /**
     * Mutates the shared constant itself, so later to() lookups match the new code.
     */
    public void setCapability(int capability) {
        this.capability = capability;
    }


}
