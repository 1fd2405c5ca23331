/*
 * Reads the first byte of a Wi-Fi info reply as an unsigned status; an empty payload fails.
 */
package com.tuya.sdk.ble.core.packet.bean;

/** Reply to the Wi-Fi info (codes 28 and 33): its one status byte. */
public class SendWiFiInfoRep extends Reps {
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
