/*
 * Keeps only the low 16 bits, high byte first: 800 (0x0320) gives {0x03, 0x20}, and -800 gives
 * {0xFC, 0xE0}.
 */
package com.tuya.sdk.bluetooth;

/** A time zone offset as the device takes it: hours times 100 (+08:00 is 800), two bytes big-endian. */
public final class TimeZoneEncoder {

    private TimeZoneEncoder() {
    }

    public static byte[] encode(int offsetHundredths) {
        return new byte[]{(byte) ((offsetHundredths >> 8) & 0xFF), (byte) (offsetHundredths & 0xFF)};
    }
}
