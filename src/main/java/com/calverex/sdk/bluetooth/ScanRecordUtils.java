/*
 * Derives a text id from an advertisement by hex-encoding one part of it.
 */
package com.calverex.sdk.bluetooth;

import com.tuya.sdk.bluetooth.BleAdvParser;

/** Helpers over raw scan records. */
public final class ScanRecordUtils {

    private ScanRecordUtils() {
    }

    /**
     * An id for one advertisement content: the hex of its manufacturer data (type 0xFF), or of the
     * whole record when it has none. Repeats of the same advertisement give the same id.
     */
    public static String toResultId(byte[] scanRecord) {
        byte[] data = BleAdvParser.findAdStructure(255, scanRecord);
        if (data == null) {
            data = scanRecord;
        }
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // Each byte becomes two lowercase hex digits, and b & 0xff keeps negative bytes from
            // sign extension: byte -1 gives ff and byte 10 gives 0a, so {0x0a, 0xff} becomes
            // "0aff".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
