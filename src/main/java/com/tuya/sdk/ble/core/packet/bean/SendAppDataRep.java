/*
 * Reads the first byte of an app data packet reply as an unsigned status from 0 to 255; an empty
 * payload fails.
 */
package com.tuya.sdk.ble.core.packet.bean;

/** Reply to a packet of app data (code 32795): 0 done, 1 next packet, 2 subpackage error, other unknown. */
public class SendAppDataRep extends Reps {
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
