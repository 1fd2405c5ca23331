/*
 * Holds one service uuid with its characteristics, copied from the caller's list into a list this
 * object owns.
 */
package com.tuya.sdk.blelib.model;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** One discovered GATT service with its characteristics. */
public class BleGattService {
    private final UUID uuid;
    private final List<BleGattCharacter> characters = new ArrayList<>();

    public BleGattService(UUID uuid, List<BleGattCharacter> characters) {
        this.uuid = uuid;
        // A null list gives an empty list instead of an exception.
        if (characters != null) {
            this.characters.addAll(characters);
        }
    }

    public UUID getUUID() {
        return uuid;
    }

    public List<BleGattCharacter> getCharacters() {
        return characters;
    }
}
