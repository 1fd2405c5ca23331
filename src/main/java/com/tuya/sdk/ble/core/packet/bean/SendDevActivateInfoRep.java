/*
 * Reads the first byte of an activation info packet reply as an unsigned status from 0 to 255; an
 * empty payload fails.
 */
package com.tuya.sdk.ble.core.packet.bean;

/** Reply to a packet of activation info (code 27): 0 done, 1 next packet, 2 subpackage error, 3 unknown error. */
public class SendDevActivateInfoRep extends Reps {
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
