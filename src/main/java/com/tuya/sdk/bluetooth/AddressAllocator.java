/*
 * Static helpers for mesh addressing: picking a free unicast address from a list of used ones, and
 * building the 8-byte nonce of a command packet.
 */
package com.tuya.sdk.bluetooth;

import java.util.List;

/** Hands out mesh device addresses. */
public final class AddressAllocator {

    /** Highest unicast address a mesh node may take. */
    public static final int MAX_ADDRESS = 0x7FFF;

    private AddressAllocator() {
    }

    /** The lowest address from 1 up that is not in used (null: none used); -1 when all are taken. */
    public static int allocAddress(List<Integer> used) {
        // Linear search from 1, so a used list of [1, 2, 4] gives 3 and a null list gives 1; each
        // contains call scans the whole list.
        for (int address = 1; address <= MAX_ADDRESS; address++) {
            if (used == null || !used.contains(address)) {
                return address;
            }
        }
        return -1;
    }

    /**
     * The nonce of a mesh command packet: the last four bytes of the mac (as written, colons
     * left out), 0x01, then the packet sequence number (3 bytes, low byte first).
     */
    public static byte[] buildNonce(String mac, int sequenceId) {
        byte[] macBytes = ByteUtils4.hexToBytes(mac == null ? "" : mac.replace(":", ""));
        byte[] nonce = new byte[8];
        // Example: the mac "AA:BB:CC:DD:EE:FF" with sequence 0x123456 gives CC DD EE FF 01 56 34
        // 12.
        for (int i = 0; i < 4 && i < macBytes.length; i++) {
            nonce[i] = macBytes[macBytes.length - 4 + i];
        }
        nonce[4] = 1;
        nonce[5] = (byte) sequenceId;
        nonce[6] = (byte) (sequenceId >> 8);
        nonce[7] = (byte) (sequenceId >> 16);
        return nonce;
    }
}
