/*
 * Reads the one status byte sent back for each audio result or token packet; a null or empty reply
 * sets success false.
 */
package com.tuya.sdk.ble.core.packet.bean;

/** Reply to a packet of an audio result or audio token (codes 50 and 54): 0 done, 1 next packet, 2 and 3 errors. */
public class AudioResultRep extends Reps {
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
