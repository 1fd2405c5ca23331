/*
 * Keeps its own copy of the service list, so a null list gives an empty profile. Lookups by
 * service UUID, and by service plus characteristic UUID, are linear scans over that copy.
 */
package com.calverex.sdk.blelib.model;

import com.tuya.sdk.blelib.model.BleGattCharacter;
import com.tuya.sdk.blelib.model.BleGattService;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** The services a connected device offers, as found by service discovery. */
public class BleGattProfile {
    private final List<BleGattService> services = new ArrayList<>();

    public BleGattProfile(List<BleGattService> services) {
        if (services != null) {
            this.services.addAll(services);
        }
    }

    /**
     * Returns the internal list itself, so changes made through it alter later lookups.
     */
    public List<BleGattService> getServices() {
        return services;
    }

    /**
     * Returns the first service whose UUID equals serviceId, or null when none does; a null
     * serviceId matches nothing.
     */
    public BleGattService getService(UUID serviceId) {
        for (BleGattService service : services) {
            if (service.getUUID().equals(serviceId)) {
                return service;
            }
        }
        return null;
    }

    /**
     * False both when the service is missing and when the service lacks the characteristic.
     */
    public boolean containsCharacter(UUID serviceId, UUID characterId) {
        BleGattService service = getService(serviceId);
        if (service != null) {
            for (BleGattCharacter character : service.getCharacters()) {
                if (character.getUuid().equals(characterId)) {
                    return true;
                }
            }
        }
        return false;
    }
}
