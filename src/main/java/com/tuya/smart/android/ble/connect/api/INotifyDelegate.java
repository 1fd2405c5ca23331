/*
 * Each call carries the service and characteristic UUIDs, so one delegate can tell several
 * characteristics apart.
 */
package com.tuya.smart.android.ble.connect.api;

import java.util.UUID;

/** Gets every notification of the characteristics a connect subscribed to. */
public interface INotifyDelegate {

    void onFrameReceived(UUID service, UUID character, byte[] value);
}
