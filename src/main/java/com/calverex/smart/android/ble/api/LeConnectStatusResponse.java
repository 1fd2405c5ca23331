/*
 * Single-method listener keyed by the address whose link changed, with an int status code.
 */
package com.calverex.smart.android.ble.api;

/** Link status changes of one address (16 connected, 32 disconnected). */
public interface LeConnectStatusResponse {
    void onConnectStatusChanged(String mac, int status);
}
