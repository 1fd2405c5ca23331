/*
 * Holds the values of one frame, read once from a FrameBuilder through its getters; because
 * getPayload hands back a clone, the stored payload is a separate array from the builder's.
 */
package com.tuya.sdk.bluetooth;

/** One protocol frame as FrameBuilder sets it up; the payload is kept as its own copy. */
public class Frame {
    public final String name;
    public final int version;
    public final int sequence;
    public final boolean enabled;
    public final int code;
    public final byte[] payload;

    public Frame(FrameBuilder builder) {
        name = builder.getName();
        version = builder.getVersion();
        sequence = builder.getSequence();
        enabled = builder.isEnabled();
        code = builder.getCode();
        payload = builder.getPayload();
    }
}
