/*
 * An immutable pair of frame type and cipher bytes; the array is stored and returned as the same
 * reference.
 */
package com.tuya.sdk.ble.core.bean;

/** A protocol-1 reply whose result is encrypted with the session key: its frame type and the cipher bytes. */
public class NormalResponseSecretBean {
    private final int type;
    private final byte[] data;

    public NormalResponseSecretBean(int type, byte[] data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public byte[] getData() {
        return data;
    }
}
