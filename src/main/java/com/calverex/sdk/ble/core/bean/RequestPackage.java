/*
 * Wraps one value's bytes for framing and never holds null; the array passed in is kept, not
 * copied, so reversing it also changes what the caller holds.
 */
package com.calverex.sdk.ble.core.bean;

/** The bytes of one data point value, ready to be put into a frame. */
public class RequestPackage {
    private final byte[] data;

    /** A zero-filled value of the given length. */
    public RequestPackage(int len) {
        this.data = new byte[Math.max(len, 0)];
    }

    public RequestPackage(byte[] data) {
        this.data = data == null ? new byte[0] : data;
    }

    public byte[] getData() {
        return data;
    }

    public int getLen() {
        return data.length;
    }

    /** Turns the value bytes around in place (an integer value between byte orders). */
    public void reversalByteArray() {
        // Swaps inward from both ends, so {1,2,3} becomes {3,2,1}; lengths 0 and 1 are left alone.
        for (int i = 0, j = data.length - 1; i < j; i++, j--) {
            byte b = data[i];
            data[i] = data[j];
            data[j] = b;
        }
    }
}
