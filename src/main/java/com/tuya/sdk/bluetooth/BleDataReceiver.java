/*
 * Collects notification chunks in one buffer until the length in the header has arrived, then
 * returns exactly one frame and starts a fresh buffer for the next push.
 */
package com.tuya.sdk.bluetooth;

import java.io.ByteArrayOutputStream;

/**
 * Joins the notifications of a protocol-1 device into whole frames. A frame starts with its type
 * (1 byte) and payload length (2, big-endian); the payload and a one-byte sum of all bytes before
 * it follow, spread over as many notifications as needed.
 */
public class BleDataReceiver {
    public final P1NormalDelegate delegate;
    private ByteArrayOutputStream joining;

    public BleDataReceiver(P1NormalDelegate delegate) {
        this.delegate = delegate;
    }

    /** One notification; the whole frame (header, payload, sum) once it is complete, else null. */
    public synchronized byte[] push(byte[] value) {
        if (value == null || value.length == 0) {
            return null;
        }
        if (joining == null) {
            joining = new ByteArrayOutputStream();
        }
        joining.write(value, 0, value.length);
        byte[] bytes = joining.toByteArray();
        if (bytes.length < 3) {
            return null;
        }
        // The total is 3 header bytes, plus the payload length, plus 1 sum byte. For example,
        // length bytes 0x00 0x05 give 3 + 5 + 1 = 9. Any bytes past that in the last chunk are
        // discarded along with the buffer.
        int whole = 3 + (((bytes[1] & 0xff) << 8) | (bytes[2] & 0xff)) + 1;
        if (bytes.length < whole) {
            return null;
        }
        joining = null;
        return java.util.Arrays.copyOf(bytes, whole);
    }
}
