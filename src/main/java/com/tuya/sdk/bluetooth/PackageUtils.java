/*
 * Flattens the lists the delegates build into arrays: integer lists into int arrays, and request
 * packages into one byte array. A null list gives an empty array in both cases.
 */
package com.tuya.sdk.bluetooth;

import com.calverex.sdk.ble.core.bean.RequestPackage;

import java.util.List;

/** Conversions between the lists the delegates build and the arrays the frame code takes. */
public final class PackageUtils {

    private PackageUtils() {
    }

    /** The values of the list; a null entry gives 0. */
    public static int[] toIntArray(List<Integer> list) {
        int[] out = new int[list == null ? 0 : list.size()];
        for (int i = 0; i < out.length; i++) {
            Integer value = list.get(i);
            out[i] = value == null ? 0 : value;
        }
        return out;
    }

    /** The bytes of every package, one after another. */
    public static byte[] toBytes(List<RequestPackage> list) {
        // Each package's data is appended in list order, so the result is all frames back to back.
        byte[] out = new byte[0];
        if (list != null) {
            for (RequestPackage p : list) {
                out = ByteUtils4.concat(out, p.getData());
            }
        }
        return out;
    }
}
