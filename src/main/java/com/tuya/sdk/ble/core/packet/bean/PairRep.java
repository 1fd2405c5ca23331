/*
 * Turns the pairing reply's first byte into bindStatus: 0 gives true, any other value false, and
 * later bytes are ignored.
 */
package com.tuya.sdk.ble.core.packet.bean;

/** Reply to the pairing request (code 1): its first byte is 0 when the device accepted the pairing. */
public class PairRep extends Reps {
    public boolean bindStatus;

    @Override
    public void parseRep(byte[] rep) {
        if (rep == null || rep.length < 1) {
            success = false;
            return;
        }
        bindStatus = rep[0] == 0;
        success = true;
    }
}
