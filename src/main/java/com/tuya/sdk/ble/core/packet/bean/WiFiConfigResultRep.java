/*
 * Reads the first byte of a Wi-Fi configuration result as an unsigned type; an empty payload
 * fails.
 */
package com.tuya.sdk.ble.core.packet.bean;

/** Result of the Wi-Fi configuration the device reports (code 34): 0 and 9 mean success. */
public class WiFiConfigResultRep extends Reps {
    public int type;

    @Override
    public void parseRep(byte[] rep) {
        if (rep == null || rep.length < 1) {
            success = false;
            return;
        }
        type = rep[0] & 0xff;
        success = true;
    }
}
