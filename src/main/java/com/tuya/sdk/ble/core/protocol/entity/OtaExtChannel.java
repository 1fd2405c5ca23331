/*
 * A small pair that is either built complete or filled field by field.
 */
package com.tuya.sdk.ble.core.protocol.entity;

/** One firmware channel a device reports: its channel id (1 is the main module) and version. */
public class OtaExtChannel {
    public int id;
    public String version;

    /**
     * Leaves id 0 and version null, for code that assigns the fields afterwards.
     */
    public OtaExtChannel() {
    }

    public OtaExtChannel(int id, String version) {
        this.id = id;
        this.version = version;
    }
}
