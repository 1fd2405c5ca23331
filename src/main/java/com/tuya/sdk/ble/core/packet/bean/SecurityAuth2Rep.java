/*
 * Reads the state byte, then hex-encodes the rest at two lowercase digits per byte, so a 64-byte
 * certificate gives 128 characters.
 */
package com.tuya.sdk.ble.core.packet.bean;

import java.util.Arrays;

/** Device reply of authentication step 2 (code 22): state (1 byte, 0 success), then the device certificate (the rest, as hex). */
public class SecurityAuth2Rep extends Reps {
    public int state;
    public String deviceCert;

    @Override
    public void parseRep(byte[] rep) {
        if (rep == null || rep.length < 1) {
            success = false;
            return;
        }
        state = rep[0] & 0xff;
        StringBuilder sb = new StringBuilder();
        // A one-byte reply leaves deviceCert empty and still counts as success.
        for (byte b : Arrays.copyOfRange(rep, 1, rep.length)) {
            sb.append(String.format("%02x", b & 0xff));
        }
        deviceCert = sb.toString();
        success = true;
    }
}
