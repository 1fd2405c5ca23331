/*
 * Single-method callback carrying the address tried and whether the connect succeeded.
 */
package com.calverex.smart.android.ble.api;

/** Result of connecting to a plain BLE device by its address. */
public interface LeConnectResponse {
    void onConnnectResult(String mac, boolean success);
}
