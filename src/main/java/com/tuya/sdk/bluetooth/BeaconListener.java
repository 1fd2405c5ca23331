/*
 * Callback through which a beacon scan reports each device it hears, by its MAC and name.
 */
package com.tuya.sdk.bluetooth;

/** Told when a beacon device is heard (any frame from it). */
public interface BeaconListener {

    void onPongReceived(String mac, String name);
}
