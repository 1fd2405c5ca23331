/*
 * Encodes a list of addresses into a filter payload of type 1, with two bytes per address. The
 * constructor copies the given list into its own list, and encode rejects an empty one.
 */
package com.tuya.sdk.bluetooth;

import com.tuya.sdk.sigmesh.util.AddressArray;

import java.util.ArrayList;
import java.util.List;

public class AddressFilterPayload extends BaseFilterPayload {

    public static final int FILTER_TYPE = 1;
    public final List<AddressArray> addresses = new ArrayList<>();

    public AddressFilterPayload(List<AddressArray> addresses) throws IllegalArgumentException {
        this.addresses.addAll(addresses);
    }

    @Override
    public int getType() {
        return FILTER_TYPE;
    }

    @Override
    public byte[] encode() {
        if (addresses.isEmpty()) {
            throw new IllegalArgumentException("Address list cannot be empty!");
        }

        // two bytes per address
        byte[] data = new byte[2 * addresses.size()];

        for (int index = 0, offset = 0; index < addresses.size(); index++, offset += 2) {
            AddressArray address = addresses.get(index);
            // The two bytes of each address array are written in swapped order, so an array {0x12,
            // 0x34} becomes 0x34, 0x12 in the payload.
            data[offset] = address.getAddress()[1];
            data[offset + 1] = address.getAddress()[0];
        }
        return data;
    }
}
