package com.tuya.sdk.bluetooth;

/**
 * Checks that an id read from an advertisement is well formed: every byte is an ASCII letter or
 * digit (product ids and device uuids are such text; a wrong key or a foreign frame gives other bytes).
 */
public final class ChecksumVerifier {

    private ChecksumVerifier() {
    }

    public static boolean verify(byte[] data) {
        if (data == null || data.length == 0) {
            return false;
        }
        for (byte b : data) {
            // Java bytes are signed, so any byte of 0x80 or above is negative and fails every
            // range.
            boolean ok = (b >= '0' && b <= '9') || (b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z');
            if (!ok) {
                return false;
            }
        }
        return true;
    }
}
