/*
 * Public mutable fields set by the constructor; the payload array is kept as given, not copied.
 */
package com.tuya.sdk.ble.core.bean;

/** A protocol-1 extended frame (type 10): its sub type says what the device asks for. */
public class ExtTypeResponseBean {
    public int type;
    public int subType;
    public byte[] data;

    public ExtTypeResponseBean(int type, int subType, byte[] data) {
        this.type = type;
        this.subType = subType;
        this.data = data;
    }
}
