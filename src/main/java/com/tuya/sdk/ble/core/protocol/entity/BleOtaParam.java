/*
 * A mutable holder with public fields and no checks; nothing holds a value until a caller assigns
 * it.
 */
package com.tuya.sdk.ble.core.protocol.entity;

/** A firmware upgrade: the OTA type (module), the new version, the product id and the image. */
public class BleOtaParam {
    public int type;
    public int version;
    public String productId;
    public byte[] firmwareData;
}
