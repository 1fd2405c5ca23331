/*
 * Builds the fixed GATT service, characteristic and descriptor UUIDs the BLE protocols use, all on
 * the Bluetooth base UUID. Several of the names are aliases of one value.
 */
package com.tuya.sdk.bluetooth;

import java.util.UUID;

/** GATT services and characteristics the BLE protocols talk through. */
public final class BleUuids {

    private static UUID uuid16(String shortId) {
        // A 16-bit id is padded into the base UUID: "1910" gives
        // 00001910-0000-1000-8000-00805f9b34fb.
        return UUID.fromString("0000" + shortId + "-0000-1000-8000-00805f9b34fb");
    }

    private static UUID uuid32(String id) {
        // A 32-bit id fills the whole first group: "00000001" gives
        // 00000001-0000-1000-8000-00805f9b34fb.
        return UUID.fromString(id + "-0000-1000-8000-00805f9b34fb");
    }

    /** Main service: write on 2B11, notify on 2B10. */
    public static final UUID SERVICE_1910 = uuid16("1910");
    /** The same service, named where it serves notifications. */
    public static final UUID SERVICE_1910_ALT = SERVICE_1910;
    public static final UUID CHAR_2B11 = uuid16("2b11");
    public static final UUID CHAR_2B10 = uuid16("2b10");
    /** Service of the large data (OTA) write characteristic 2B12. */
    public static final UUID SERVICE_1912 = uuid16("1912");
    public static final UUID CHAR_2B12 = uuid16("2b12");
    /** Service of the optional notify characteristic 2B24. */
    public static final UUID SERVICE_1920_ALT = uuid16("1920");
    public static final UUID CHAR_2B24 = uuid16("2b24");
    /** Security protocol 4: service FD50, write on 00000001, notify on 00000002. */
    public static final UUID SERVICE_FD50 = uuid16("fd50");
    /**
     * The same UUID object as SERVICE_FD50, so a comparison by either name matches.
     */
    public static final UUID SERVICE_FD50_ALT = SERVICE_FD50;
    public static final UUID DESC_00000001 = uuid32("00000001");
    public static final UUID DESC_00000002 = uuid32("00000002");
    /** The batch data channel writes its commands through the main service. */
    public static final UUID CHANNEL_SERVICE_UUID = SERVICE_1910;
    /**
     * An alias of CHAR_2B11, so channel commands and ordinary writes go to the same
     * characteristic.
     */
    public static final UUID CHANNEL_WRITE_UUID = CHAR_2B11;

    private BleUuids() {
    }
}
