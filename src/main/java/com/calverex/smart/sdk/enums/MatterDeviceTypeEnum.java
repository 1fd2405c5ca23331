/*
 * The values carry no codes of their own, so only their names and ordinals identify them.
 */
package com.calverex.smart.sdk.enums;

/**
 * How a Matter device joins the network: over Wi-Fi, over Thread, or already on the IP network
 * (commissioned without BLE).
 */
public enum MatterDeviceTypeEnum {
    WIFI,
    THREAD,
    ON_NETWORK
}
