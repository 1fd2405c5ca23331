/*
 * Turns the raw bytes of a string data point into text by handing them to ByteUtils4's UTF-8
 * conversion.
 */
package com.tuya.sdk.bluetooth;

/** Value of a string data point: its bytes as UTF-8 text. */
public final class BytesParser {

    private BytesParser() {
    }

    public static String parse(byte[] value) {
        return ByteUtils4.toUtf8String(value);
    }
}
