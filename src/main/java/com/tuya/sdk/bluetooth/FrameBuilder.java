/*
 * Collects frame fields through chained setters, each of which returns this. build then passes the
 * builder to Frame's constructor, which reads every value back through the getters. Fields that
 * were never set keep Java defaults: a null name and payload, zero numbers, and false.
 */
package com.tuya.sdk.bluetooth;

/**
 * Fluent builder for Frame. Payload arrays are copied both ways, so later changes by the caller
 * never reach the stored payload.
 */
public class FrameBuilder {
    public String name;
    public int version;
    public int sequence;
    public boolean enabled;
    public int code;
    public byte[] payload;

    public FrameBuilder setName(String name) {
        this.name = name;
        return this;
    }

    public String getName() {
        return name;
    }

    public FrameBuilder setVersion(int version) {
        this.version = version;
        return this;
    }

    public int getVersion() {
        return version;
    }

    public FrameBuilder setSequence(int sequence) {
        this.sequence = sequence;
        return this;
    }

    public int getSequence() {
        return sequence;
    }

    public FrameBuilder setEnabled(boolean enable) {
        this.enabled = enable;
        return this;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public FrameBuilder setCode(int code) {
        this.code = code;
        return this;
    }

    public int getCode() {
        return code;
    }

    public FrameBuilder setPayload(byte[] payload) {
        this.payload = null != payload ? payload.clone() : null;
        return this;
    }

    public byte[] getPayload() {
        return null != payload ? payload.clone() : null;
    }


    /**
     * Each call makes a new Frame from the values set so far, so one builder can produce several
     * frames. A null payload stays null in the frame.
     */
    public Frame build() {
        return new Frame(this);
    }
}
