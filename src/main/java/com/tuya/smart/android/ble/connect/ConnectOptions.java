/*
 * Holds only a nested value class, TuyaUUID, which pairs a service UUID with one of its
 * characteristic UUIDs.
 */
package com.tuya.smart.android.ble.connect;

import java.util.UUID;

/** Parts of a connect request. */
public class ConnectOptions {

    /** A characteristic of a service; a notification one that is not required may be missing. */
    public static class TuyaUUID {
        public final UUID service;
        public final UUID character;
        public final boolean required;

        /**
         * The two-argument form always marks the characteristic as required.
         */
        public TuyaUUID(UUID service, UUID character) {
            this(service, character, true);
        }

        public TuyaUUID(UUID service, UUID character, boolean required) {
            this.service = service;
            this.character = character;
            this.required = required;
        }
    }
}
