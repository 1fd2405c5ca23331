/*
 * A plain holder for one parsed service-data frame; it parses and checks nothing, and each field
 * stays null or 0 until set.
 */
package com.tuya.sdk.bluetooth;

/** The extra service-data frame of an extended advertisement: its type, frame control, flags and payload. */
public class TyAdvertisingData {
    private int type;
    /**
     * Setters keep the caller's array and getters return that same array, so later edits to it
     * show here too.
     */
    private byte[] frameControl;
    private byte[] flags;
    private byte[] payload;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public byte[] getFrameControl() {
        return frameControl;
    }

    public void setFrameControl(byte[] frameControl) {
        this.frameControl = frameControl;
    }

    public byte[] getFlags() {
        return flags;
    }

    public void setFlags(byte[] flags) {
        this.flags = flags;
    }

    public byte[] getPayload() {
        return payload;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }
}
