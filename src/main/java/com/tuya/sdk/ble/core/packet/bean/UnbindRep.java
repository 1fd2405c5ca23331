/*
 * Reads the first byte of an unbind reply as an unsigned status; an empty payload fails.
 */
package com.tuya.sdk.ble.core.packet.bean;

/** Reply to an unbind (code 5): its one status byte. */
public class UnbindRep extends Reps {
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
