package com.tuya.sdk.bluetooth;

/** Hex text of bytes for the log. */
public final class ByteFormatter {

    private ByteFormatter() {
    }

    public static String toHexString(byte[] bytes) {
        return ByteUtils4.bytesToHex(bytes);
    }
}
