/*
 * Reads the first byte of a dp send reply as an unsigned status; later bytes are ignored and an
 * empty payload fails.
 */
package com.tuya.sdk.ble.core.packet.bean;

/** Reply to a dp send (codes 2 and 39): its one status byte, 0 for accepted. */
public class DpsSendRep extends Reps {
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
