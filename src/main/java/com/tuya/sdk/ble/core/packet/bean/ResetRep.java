/*
 * Reads the first byte of a reset reply as an unsigned status; an empty payload fails.
 */
package com.tuya.sdk.ble.core.packet.bean;

/** Reply to a reset (code 6): its one status byte. */
public class ResetRep extends Reps {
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
