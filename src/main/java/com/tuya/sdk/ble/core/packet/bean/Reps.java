/*
 * Base of every reply type: subclasses override parseRep and set the shared success flag, which
 * success() reads.
 */
package com.tuya.sdk.ble.core.packet.bean;

/**
 * A device reply of the BLE protocol, parsed from its payload. A plain Reps stands for a reply
 * that could not be parsed: it is never successful.
 */
public class Reps {
    public boolean success;

    /** Reads the reply payload; subclasses set success once their fields are read. */
    public void parseRep(byte[] rep) {
    }

    public boolean success() {
        return success;
    }
}
