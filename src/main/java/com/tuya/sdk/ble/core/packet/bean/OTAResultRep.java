/*
 * Reads the first byte of the final OTA result as an unsigned state; an empty payload fails.
 */
package com.tuya.sdk.ble.core.packet.bean;

/** Final OTA result (code 16): 0 upgrade succeeded. */
public class OTAResultRep extends Reps {
    public int state;

    @Override
    public void parseRep(byte[] rep) {
        if (rep == null || rep.length < 1) {
            success = false;
            return;
        }
        state = rep[0] & 0xff;
        success = true;
    }
}
