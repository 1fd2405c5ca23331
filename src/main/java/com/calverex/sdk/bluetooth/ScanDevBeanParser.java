/*
 * A thin static front for the advertisement parser; it adds no checks, so every argument, a null
 * scanRecord included, reaches the parser unchanged.
 */
package com.calverex.sdk.bluetooth;

import com.calverex.sdk.ble.core.bean.BLEScanDevBean;
import com.tuya.sdk.bluetooth.BleAdvParser;

/** Turns one advertisement into a BLEScanDevBean (null when it is not one of the SDK's devices). */
public final class ScanDevBeanParser {

    private ScanDevBeanParser() {
    }

    public static BLEScanDevBean parse(String name, String address, int rssi, byte[] scanRecord) {
        return BleAdvParser.parseScanRecord(name, address, rssi, scanRecord);
    }
}
