/*
 * Keeps a pass-through payload as it is; any length, even zero, succeeds.
 */
package com.tuya.sdk.ble.core.packet.bean;

/** Pass-through data the device reports (code 35): the whole payload. */
public class DataTransferRep extends Reps {
    public byte[] value;

    @Override
    public void parseRep(byte[] rep) {
        if (rep == null) {
            success = false;
            return;
        }
        // The array itself is stored, not a copy, so later changes to rep show in value.
        value = rep;
        success = true;
    }
}
