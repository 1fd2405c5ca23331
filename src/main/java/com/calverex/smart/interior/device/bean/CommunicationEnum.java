/*
 * Maps integer channel codes to named communication modes and back, using a static lookup table
 * filled once from every constant when the enum class loads.
 */
package com.calverex.smart.interior.device.bean;

import java.util.HashMap;
import java.util.Map;

public enum CommunicationEnum {
    LAN(0),
    YU_LAN(11),
    MQTT(1),
    YU_MQTT(12),
    HTTP(2),
    BLE(3),
    SIGMESH(4),
    THING_MESH(5),
    THING_BEACON(6),
    THING_MATTER(-1),
    CLOUD_MODE(100);

    /**
     * Codes are unique, so no entry overwrites another; getEnum(7) finds no key and returns null.
     */
    private static final Map<Integer, CommunicationEnum> maps = new HashMap<Integer, CommunicationEnum>();
    static {
        for (CommunicationEnum comm : values()) {
            maps.put(comm.getType(), comm);
        }
    }

    private int type;

    CommunicationEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return this.type;
    }

    public static CommunicationEnum getEnum(int type) {
        return maps.get(type);
    }

}
