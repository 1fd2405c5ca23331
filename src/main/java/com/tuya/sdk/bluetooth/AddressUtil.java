package com.tuya.sdk.bluetooth;

/** Conversions of mesh addresses and keys. */
public final class AddressUtil {

    private AddressUtil() {
    }

    /** Bytes of a hex string such as a device key; null for null. */
    public static byte[] hexStringToBytes(String hex) {
        return hex == null ? null : ByteUtils4.hexToBytes(hex);
    }
}
