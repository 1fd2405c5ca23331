/*
 * One callback per link change, keyed by the address string; subclasses implement only
 * onConnectStatusChanged.
 */
package com.calverex.sdk.blelib.connect.listener;

/**
 * Told when the GATT link to one address goes up or down: status is Constants.STATUS_CONNECTED
 * (16) or Constants.STATUS_DISCONNECTED (32).
 */
public abstract class BleConnectStatusListener {
    public abstract void onConnectStatusChanged(String mac, int status);
}
