/*
 * Adapts the untyped invoke(Object...) call into a typed onConnectStatusChanged(mac, status).
 */
package com.tuya.sdk.blelib.receiver.listener;

public abstract class BleSystemConnectStatusListener extends BluetoothReceiverListener {

    @Override
    public String getName() {
        return BleSystemConnectStatusListener.class.getSimpleName();
    }

    @Override
    public void onInvoke(Object... objects) {
        // Expects a String then an Integer; other types throw ClassCastException.
        String mac = (String) objects[0];
        int status = (int) objects[1];
        onConnectStatusChanged(mac, status);
    }

    public abstract void onConnectStatusChanged(String mac, int status);
}
