package com.tuya.sdk.bluetooth;

import com.calverex.sdk.ble.core.bean.RequestPackage;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/** Key derivation and data point packing of the BLE protocol. */
public final class CryptoUtils {

    private CryptoUtils() {
    }

    /** The 16-byte AES key for a seed (its MD5 digest). */
    public static byte[] deriveKey(byte[] seed) {
        try {
            return MessageDigest.getInstance("MD5").digest(seed == null ? new byte[0] : seed);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Data points as one byte string: for each dp its id, its type code and its value length (one
     * byte each), then the value bytes. The three lists have the same length.
     */
    public static byte[] packDps(List<Integer> dpIds, List<Integer> dpTypes, List<RequestPackage> values) {
        byte[] out = new byte[0];
        for (int i = 0; i < dpIds.size(); i++) {
            RequestPackage value = values.get(i);
            byte[] head = new byte[]{(byte) (int) dpIds.get(i), (byte) (int) dpTypes.get(i), (byte) value.getLen()};
            out = ByteUtils4.concat(out, ByteUtils4.concat(head, value.getData()));
        }
        return out;
    }
}
