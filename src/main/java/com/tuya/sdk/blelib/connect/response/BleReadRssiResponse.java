/*
 * Callback of readRssi: the result code and the signal strength, boxed.
 */
package com.tuya.sdk.blelib.connect.response;

/** Result of one GATT operation; code 0 is success (Constants.REQUEST_SUCCESS). */
public interface BleReadRssiResponse {
    void onResponse(int code, Integer rssi);
}
