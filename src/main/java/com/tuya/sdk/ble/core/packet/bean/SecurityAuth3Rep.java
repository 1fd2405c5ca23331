/*
 * Reads the state byte and hex-encodes every byte after it in lowercase, two digits each, so 0x0F
 * becomes "0f" with its leading zero kept.
 */
package com.tuya.sdk.ble.core.packet.bean;

import java.util.Arrays;

/** Device reply of authentication step 3 (code 23): state (1 byte, 0 success), then the device's signature over the server random (the rest, as hex). */
public class SecurityAuth3Rep extends Reps {
    public int state;
    public String serverRandomSign;

    @Override
    public void parseRep(byte[] rep) {
        if (rep == null || rep.length < 1) {
            success = false;
            return;
        }
        state = rep[0] & 0xff;
        StringBuilder sb = new StringBuilder();
        // With no signature bytes serverRandomSign is the empty string, not null, and success is
        // still true.
        for (byte b : Arrays.copyOfRange(rep, 1, rep.length)) {
            sb.append(String.format("%02x", b & 0xff));
        }
        serverRandomSign = sb.toString();
        success = true;
    }
}
