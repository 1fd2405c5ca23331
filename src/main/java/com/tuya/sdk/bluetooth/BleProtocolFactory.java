/*
 * Maps a BLE protocol version to a protocol delegate, creating a new one on every call.
 */
package com.tuya.sdk.bluetooth;

import com.tuya.sdk.ble.core.protocol.ITuyaBleFlow;

/** The protocol delegate for a device's BLE protocol version: 1 plain, 2 and 3 secure, 4 and up secure v4. */
public final class BleProtocolFactory {

    private BleProtocolFactory() {
    }

    public static ITuyaBleFlow createBleFlow(int protocolVersion) {
        // Zero and negative versions also get the plain delegate; version 3 gets the secure one
        // and version 5 the v4 one.
        if (protocolVersion <= 1) {
            return new P1NormalDelegate();
        }
        if (protocolVersion < 4) {
            return new P2SecurityDelegate();
        }
        return new P4SecurityProtocolDelegate();
    }
}
