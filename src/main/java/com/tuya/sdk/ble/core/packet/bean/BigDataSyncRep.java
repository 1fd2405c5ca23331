/*
 * Picks the data type out of the second byte of a batch channel start request.
 */
package com.tuya.sdk.ble.core.packet.bean;

/** The device asks to start the batch data channel (code 11): reserved byte, then the data type. */
public class BigDataSyncRep extends Reps {
    public int type;

    @Override
    public void parseRep(byte[] rep) {
        if (rep == null || rep.length < 2) {
            success = false;
            return;
        }
        // Byte 0 is reserved and never read, which is why two bytes are required.
        type = rep[1] & 0xff;
        success = true;
    }
}
