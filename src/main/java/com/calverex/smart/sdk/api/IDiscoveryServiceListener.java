/*
 * Receives either one BLE discovery result for a Matter device, or a text error code and message.
 */
package com.calverex.smart.sdk.api;

import com.calverex.smart.sdk.bean.DiscoveryResult;

/**
 * Told when a Matter device is found (and connected) over BLE, or when the search fails.
 */
public interface IDiscoveryServiceListener {
    void onServiceFound(DiscoveryResult.BleDiscoveryResult bleDiscoveryResult);

    void onError(String code, String error);
}
