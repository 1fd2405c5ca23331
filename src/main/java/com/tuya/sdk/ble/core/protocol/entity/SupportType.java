/*
 * Defines single-bit capability flags and a helper that tests a device capability mask against any
 * combination of them.
 */
package com.tuya.sdk.ble.core.protocol.entity;

public class SupportType {
    public static final int SUPPORT_5G = 0x01;
    public static final int SUPPORT_PRODUCT_KEY = 0x02;
    public static final int SUPPORT_SHARE = 0x04;// 支持设备分享功能
    public static final int SUPPORT_PLUG_PLAY = 0x08;// 支持即插即用设备
    public static final int SUPPORT_QR_DEVICE = 0x10;// 支持扫码设备
    public static final int SUPPORT_ADVERTISE_MAC = 0x20;
    public static final int SUPPORT_BIND = 0x80;

    /**
     * 判断任意能力是否可用。可通过{@link #SUPPORT_5G},{@link #SUPPORT_PRODUCT_KEY}等组合判断
     *
     * @param capability 设备能力
     * @param checkable  判断条件
     * @return 是否存在
     */
    public static boolean isCapabilityEnable(int capability, int checkable) {
        // True when any bit is shared, not all: capability 0x05 checked against
        // SUPPORT_SHARE|SUPPORT_BIND (0x84) leaves 0x04, so true; a checkable of 0 always gives
        // false.
        return (capability & checkable) != 0;
    }
}
