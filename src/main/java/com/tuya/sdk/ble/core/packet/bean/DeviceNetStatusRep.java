/*
 * Reads the first byte of a network status report as an unsigned status; a null or empty payload
 * fails.
 */
package com.tuya.sdk.ble.core.packet.bean;

/** Network status the device reports (code 30): one byte. */
public class DeviceNetStatusRep extends Reps {
    public int status;

    @Override
    public void parseRep(byte[] rep) {
        if (rep == null || rep.length < 1) {
            success = false;
            return;
        }
        status = rep[0] & 0xff;
        success = true;
    }
}
