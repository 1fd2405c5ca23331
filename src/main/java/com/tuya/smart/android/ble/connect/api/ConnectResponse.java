/*
 * Reports either success, with the address, the MTU and an integer source, or an error, with a
 * code and a message.
 */
package com.tuya.smart.android.ble.connect.api;

/** Outcome of a GATT connect made through BleConnectManager. */
public interface ConnectResponse {

    /** Connected, services found and notifications on; mtu is the ATT MTU in use. */
    void onConnectSuccess(String mac, int mtu, int source);

    void onConnectError(int code, String msg);
}
