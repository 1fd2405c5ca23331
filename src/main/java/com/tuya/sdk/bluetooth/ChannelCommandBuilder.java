/*
 * Builds the one- and two-byte commands the app writes into the batch data channel; each call
 * returns a fresh array.
 */
package com.tuya.sdk.bluetooth;

/**
 * Commands the app writes into the batch data channel. The first byte is the data type: 0x00
 * opens the channel (the device answers 0x01), 0x06 answers a package check (0x05), 0x08 answers
 * the total check (0x07), 0x09 stops (the device answers 0x0A).
 */
public final class ChannelCommandBuilder {

    private ChannelCommandBuilder() {
    }

    public static byte[] buildOpenChannel() {
        return new byte[]{0x00};
    }

    /** 0 accepted; 1 wrong index, 2 wrong length, 3 wrong CRC or unreadable content. */
    public static byte[] buildPackageCheckResult(int checkCode) {
        // The code is cast to a byte, so only its low 8 bits are sent.
        return new byte[]{0x06, (byte) checkCode};
    }

    /** 0 accepted; 1 wrong total length, 2 wrong CRC. */
    public static byte[] buildCheckResult(int checkCode) {
        // As above, only the low 8 bits of the code go after the type byte 0x08.
        return new byte[]{0x08, (byte) checkCode};
    }

    public static byte[] buildStopChannel() {
        return new byte[]{0x09};
    }
}
