/*
 * Single-callback listener, called once for each matched device.
 */
package com.tuya.smart.bluet.api;

/** Told of each device that a beacon scan filter matched. */
public interface BeaconScanFilterReceiveListener {

    void onTuyaDeviceFound(ScanDeviceResult result);
}
