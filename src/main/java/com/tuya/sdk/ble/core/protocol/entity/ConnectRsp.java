/*
 * A plain mutable holder; deviceInfoRsp stays null and pairedSuccess false until the connect code
 * fills them.
 */
package com.tuya.sdk.ble.core.protocol.entity;

/**
 * The outcome of a protocol connect: the connect type it was made with, whether the device was
 * paired, and the device info it reported.
 */
public class ConnectRsp {
    public int connectType;
    public boolean pairedSuccess;
    public DeviceInfoRsp deviceInfoRsp;
}
