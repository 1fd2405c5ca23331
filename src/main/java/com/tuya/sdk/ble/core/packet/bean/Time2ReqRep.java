/*
 * Accepts any payload, null included, without reading it; success is always true.
 */
package com.tuya.sdk.ble.core.packet.bean;

/** The device asks for the local time as 7 bytes (code 32786); it carries no fields. */
public class Time2ReqRep extends Reps {

    @Override
    public void parseRep(byte[] rep) {
        success = true;
    }
}
