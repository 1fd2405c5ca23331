/*
 * Reads how many years of summer time rules the device asks for, as an unsigned byte from 0 to
 * 255.
 */
package com.tuya.sdk.ble.core.packet.bean;

/** The device asks for the summer time rules (code 32788): the number of years it wants (1 byte). */
public class GetSummerTimeRep extends Reps {
    public int yearsNum;

    @Override
    public void parseRep(byte[] rep) {
        if (rep == null || rep.length < 1) {
            success = false;
            return;
        }
        yearsNum = rep[0] & 0xff;
        success = true;
    }
}
