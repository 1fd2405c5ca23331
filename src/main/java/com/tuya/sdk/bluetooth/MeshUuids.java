/*
 * Builds 128-bit UUIDs from 16-bit assigned numbers on the Bluetooth base UUID and gives them the
 * names the connection code uses. Several names are aliases for the same value.
 */
package com.tuya.sdk.bluetooth;

import java.util.UUID;

/**
 * GATT services and characteristics of a Bluetooth SIG mesh node (the assigned numbers of the
 * Mesh Provisioning and Mesh Proxy services).
 */
public final class MeshUuids {

    private MeshUuids() {
    }

    /**
     * The value fills the first 32 bits, so 0x1827 becomes 00001827-0000-1000-8000-00805f9b34fb.
     */
    private static UUID uuid16(int value) {
        return UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", value));
    }

    /** Mesh Provisioning service of an unprovisioned node. */
    public static final UUID PROVISION_SERVICE_UUID = uuid16(0x1827);
    /**
     * Aliases read constants declared above them, so static initialisation order requires they
     * stay declared after those constants.
     */
    public static final UUID PROVISIONING_SERVICE = PROVISION_SERVICE_UUID;
    /** Provisioning PDUs are written to Provisioning Data In. */
    public static final UUID INDICATE_SERVICE_UUID = PROVISION_SERVICE_UUID;
    public static final UUID INDICATE_CHARACTERISTIC_UUID = uuid16(0x2ADB);
    /** Mesh Proxy service of a provisioned node: Proxy Data In (write) and Data Out (notify). */
    public static final UUID WRITE_SERVICE_UUID = uuid16(0x1828);
    public static final UUID WRITE_CHARACTERISTIC_UUID = uuid16(0x2ADD);
    public static final UUID NOTIFY_SERVICE_UUID = WRITE_SERVICE_UUID;
    public static final UUID NOTIFY_CHARACTERISTIC_UUID = uuid16(0x2ADE);
}
