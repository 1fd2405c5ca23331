/*
 * Value holding a characteristic's uuid and its property bit mask. Both fields are final, set once
 * in the constructor and only read afterwards.
 */
package com.tuya.sdk.blelib.model;

import java.util.UUID;

/** One characteristic of a discovered service: its uuid and property bits. */
public class BleGattCharacter {
    private final UUID uuid;
    private final int property;

    public BleGattCharacter(UUID uuid, int property) {
        this.uuid = uuid;
        this.property = property;
    }

    public UUID getUuid() {
        return uuid;
    }

    public int getProperty() {
        return property;
    }
}
