/*
 * Same events as IDevListener, but dp changes arrive already parsed as a map of dp code to value.
 */
package com.calverex.smart.sdk.api;

import java.util.Map;

/**
 * Changes of one device, with its changed dps as a map of dp code to value.
 */
public interface IDeviceListener {
    /**
     * Although it is named dpStr, this parameter is a map, not text.
     */
    void onDpUpdate(String devId, Map<String, Object> dpStr);

    void onRemoved(String devId);

    void onStatusChanged(String devId, boolean online);

    void onNetworkStatusChanged(String devId, boolean status);

    void onDevInfoUpdate(String devId);
}
