/*
 * Ignores the payload entirely, even null, and always reports success.
 */
package com.tuya.sdk.ble.core.packet.bean;

/** The device asks for the 13-digit millisecond timestamp (code 32785); it carries no fields. */
public class Time1ReqRep extends Reps {

    @Override
    public void parseRep(byte[] rep) {
        success = true;
    }
}
