/*
 * Callback of write, carrying only the result code.
 */
package com.tuya.sdk.blelib.connect.response;

/** Result of one GATT operation; code 0 is success (Constants.REQUEST_SUCCESS). */
public interface BleWriteResponse {
    void onResponse(int code);
}
