/*
 * Holds two address bytes in the order given. getAddress returns the internal array, so a caller
 * can change it.
 */
package com.tuya.sdk.sigmesh.util;

/** A 2-byte mesh address as the proxy filter messages list it. */
public class AddressArray {
    private final byte[] address;

    public AddressArray(byte first, byte second) {
        this.address = new byte[]{first, second};
    }

    public byte[] getAddress() {
        return address;
    }
}
