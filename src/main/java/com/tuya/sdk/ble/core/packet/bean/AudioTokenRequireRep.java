/*
 * Reads a status byte and the text after it from the token request reply.
 */
package com.tuya.sdk.ble.core.packet.bean;

import java.nio.charset.StandardCharsets;

/** Reply to the audio token request (code 52): status (1 byte, 0 found), then the token's MD5 as text. */
public class AudioTokenRequireRep extends Reps {
    public int status;
    public String md5Token;

    @Override
    public void parseRep(byte[] rep) {
        if (rep == null || rep.length < 1) {
            success = false;
            return;
        }
        status = rep[0] & 0xff;
        // Everything after byte 0 is text, so a one-byte reply gives an empty md5Token; status is
        // masked to stay in 0–255.
        md5Token = new String(rep, 1, rep.length - 1, StandardCharsets.UTF_8);
        success = true;
    }
}
