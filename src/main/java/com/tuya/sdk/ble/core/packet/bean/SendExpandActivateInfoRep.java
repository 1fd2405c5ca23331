/*
 * Reads status as the first reply byte, unsigned; null or empty input throws, the exception is
 * caught, and success stays as it was.
 */
package com.tuya.sdk.ble.core.packet.bean;

public class SendExpandActivateInfoRep extends Reps {
    public int status;

    @Override
    public void parseRep(byte[] rep) {
        try {
            status = rep[0] & 0xff;
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
