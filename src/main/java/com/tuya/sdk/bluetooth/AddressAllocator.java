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
        for (int address = 1; address <= MAX_ADDRESS; address++) {
            if (used == null || !used.contains(address)) {
                return address;
            }
        }
        return -1;
    }
}
