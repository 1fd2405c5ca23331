package com.tuya.smart.sdk.api;

import java.util.Map;

/**
 * Events of one mesh device (node): data point updates and status changes.
 */
public interface ITuyaDevEventListener {

    /**
     * Data points changed.
     *
     * @param from   where the update came from (cloud, LAN, local mesh ...)
     * @param devId  the device (or node) id
     * @param dpMap  the changed data points, when parsed
     * @param dps    the changed data points as JSON text
     */
    void onDpUpdate(int from, String devId, Map<String, Object> dpMap, String dps);

    /**
     * The device's status changed.
     *
     * @param status the kind of status
     * @param devId  the device (or node) id
     * @param type   the new value (e.g. 1 online, 0 offline)
     */
    void onStatusChanged(int status, String devId, int type);

    /**
     * The phone's network came up or went down. Nothing by default.
     */
    default void onNetworkStatusChanged(boolean online) {
    }

    /**
     * The device's information changed (e.g. its mode). Nothing by default.
     */
    default void onDevInfoUpdate(String meshId, String devId, int mode) {
    }
}
