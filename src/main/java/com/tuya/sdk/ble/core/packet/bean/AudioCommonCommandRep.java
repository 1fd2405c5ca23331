/*
 * Splits a common audio command reply into status, an unsigned 16-bit command type and the
 * remaining bytes.
 */
package com.tuya.sdk.ble.core.packet.bean;

import java.nio.ByteBuffer;
import java.util.Arrays;

/** Reply to a common audio command (code 55): status (1 byte, 0 done), command type (2, big-endian), then data. */
public class AudioCommonCommandRep extends Reps {
    public int status;
    public int commandType;
    public byte[] data;

    @Override
    public void parseRep(byte[] rep) {
        if (rep == null || rep.length < 3) {
            success = false;
            return;
        }
        status = rep[0] & 0xff;
        commandType = ByteBuffer.wrap(rep, 1, 2).getShort() & 0xffff;
        // A copy of everything after byte 3, empty when the reply is exactly 3 bytes.
        data = Arrays.copyOfRange(rep, 3, rep.length);
        success = true;
    }
}
