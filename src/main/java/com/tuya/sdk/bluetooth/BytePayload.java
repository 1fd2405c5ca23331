/*
 * Holds a byte array with first-byte access.
 */
package com.tuya.sdk.bluetooth;

public class BytePayload {
    public byte[] data;

    public BytePayload(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    /**
     * Returns -1 for null or empty data, otherwise the signed first byte.
     */
    public int getFirstByte() {
        if (data == null || data.length == 0) return -1;
        return data[0];
    }


}
