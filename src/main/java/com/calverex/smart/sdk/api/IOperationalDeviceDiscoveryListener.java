/*
 * One callback per change, giving the device id and whether the device is now reachable.
 */
package com.calverex.smart.sdk.api;

/**
 * Told when a commissioned Matter device is found on (online true) or lost from (false) the
 * local network.
 */
public interface IOperationalDeviceDiscoveryListener {
    void onChange(String devId, boolean online);
}
