/*
 * Reads only the first byte of the reply; any bytes after it are ignored and an empty payload
 * fails.
 */
package com.tuya.sdk.ble.core.packet.bean;

/** A one-byte reply (codes 64 and 65): status is true when the byte is 0. */
public class SimpleRep extends Reps {
    public boolean status;

    @Override
    public void parseRep(byte[] rep) {
        if (rep == null || rep.length < 1) {
            success = false;
            return;
        }
        status = rep[0] == 0;
        success = true;
    }
}
