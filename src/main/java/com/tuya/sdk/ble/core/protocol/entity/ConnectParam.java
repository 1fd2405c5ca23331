/*
 * Every field starts as an empty string, so code that reads a field the caller never set gets a
 * non-null value.
 */
package com.tuya.sdk.ble.core.protocol.entity;

/** What a protocol connect needs to know of the device: its uuid, login key and device id. */
public class ConnectParam {
    public String uuid = "";
    public String loginKey = "";
    public String devId = "";
}
