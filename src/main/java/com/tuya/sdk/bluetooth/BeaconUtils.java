/*
 * Byte helpers for the beacon and raw-scan paths: one trims a scan record to its advertising
 * structures and turns it into hex, the others join byte arrays in order.
 */
package com.tuya.sdk.bluetooth;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * Byte helpers of the beacon and raw-scan paths: the raw scan record as the hex text handed to
 * the caller, and joining byte arrays.
 */
public final class BeaconUtils {

    private BeaconUtils() {
    }

    /**
     * The scan record as hex text, cut after its last advertising structure (the zero padding
     * that Android leaves after the record is dropped). Null for a null record.
     */
    public static String parseScanRecord(byte[] scanRecord) {
        if (scanRecord == null) {
            return null;
        }
        int end = 0;
        while (end < scanRecord.length) {
            int len = scanRecord[end] & 0xff;
            // This is the same walk the beacon parser does. It stops at a zero length or at a
            // structure that runs past the array, so end marks the last whole structure. For
            // example, the record 02 01 06 00 00 gives end 3, and only its first three bytes
            // become hex.
            if (len == 0 || end + 1 + len > scanRecord.length) {
                break;
            }
            end += 1 + len;
        }
        byte[] used = new byte[end];
        System.arraycopy(scanRecord, 0, used, 0, end);
        return ByteUtils.bytesToHexString(used);
    }

    /** The arrays one after the other; null entries are skipped. */
    public static byte[] concat(byte[][] parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (parts != null) {
            for (byte[] part : parts) {
                if (part != null) {
                    out.write(part, 0, part.length);
                }
            }
        }
        return out.toByteArray();
    }

    public static byte[] concatList(List<byte[]> parts) {
        // A null list gives an empty array, never null.
        return parts == null ? new byte[0] : concat(parts.toArray(new byte[0][]));
    }
}
