/*
 * Reads the first byte of an OTA packet reply as an unsigned state; an empty payload fails.
 */
package com.tuya.sdk.ble.core.packet.bean;

/** Reply to one OTA data packet (code 15): 0 accepted. */
public class OTASendRep extends Reps {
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
