/*
 * Callbacks from one device's connection during a search: the MTU that was set, each incoming PDU,
 * and the end.
 */
package com.tuya.sdk.bluetooth;

/** Events of one device while it is being connected for a search: MTU set, a PDU received, done. */
public interface DeviceCallback {
    void onMtuSet(Integer mtu);

    void onPduReceived(byte[] pdu);

    void onFinish();
}
