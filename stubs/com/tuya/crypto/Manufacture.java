// Stand-in for the maker's crypto library's Manufacture (com.tuya.crypto), which is not served:
// it names the GATT service and characteristics of the mesh command channel, the protocol's
// 16-bit service 1910 with command characteristic 1912, notify 1911 and pairing 1914.
package com.tuya.crypto;

import java.util.UUID;

public class Manufacture {
    private static final Manufacture INSTANCE = new Manufacture();

    public enum UUIDType {
        SERVICE, NOTIFY, COMMAND, PAIR
    }

    public static Manufacture getInstance() {
        return INSTANCE;
    }

    public UUID getUUID(UUIDType type) {
        switch (type) {
            case SERVICE:
                return uuid16("1910");
            case NOTIFY:
                return uuid16("1911");
            case COMMAND:
                return uuid16("1912");
            default:
                return uuid16("1914");
        }
    }

    private static UUID uuid16(String id) {
        return UUID.fromString("0000" + id + "-0000-1000-8000-00805f9b34fb");
    }
}
