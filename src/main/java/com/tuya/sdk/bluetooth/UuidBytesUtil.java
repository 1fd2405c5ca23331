/*
 * Gives the byte form of a device uuid for the pairing frame by handing the string to
 * ByteUtils4.toUtf8Bytes.
 */
package com.tuya.sdk.bluetooth;

/** The device uuid as it goes into the pairing frame: its UTF-8 bytes (16 for a 16-character uuid). */
public final class UuidBytesUtil {

    private UuidBytesUtil() {
    }

    public static byte[] uuidToBytes(String uuid) {
        return ByteUtils4.toUtf8Bytes(uuid);
    }
}
