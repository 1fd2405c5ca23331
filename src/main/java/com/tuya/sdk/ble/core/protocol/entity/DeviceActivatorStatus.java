/*
 * A plain mutable holder; typeValue keeps the raw status and activatorSuccess what it was read to
 * mean.
 */
package com.tuya.sdk.ble.core.protocol.entity;

/** A Wi-Fi pairing status a multi-mode device reports: its type value and whether it means success. */
public class DeviceActivatorStatus {
    public int typeValue;
    public boolean activatorSuccess;
}
