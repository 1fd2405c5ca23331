/*
 * Starts and stops Bluetooth LE pairing runs for single devices and for beacons, and each kind
 * reports through its own listener type.
 */
package com.calverex.smart.sdk.api;

import com.calverex.smart.android.ble.api.ActivateBLEDeviceListener;
import com.calverex.smart.android.ble.bean.BatchBeaconActivatorBean;
import com.calverex.smart.sdk.bean.BleActivatorBean;

/** Pairs single Bluetooth LE devices and beacons. Runs are keyed by the device uuid. */
public interface IBleActivator {
    void startActivator(BleActivatorBean bean, IBleActivatorListener listener);

    void startBeaconActivator(BatchBeaconActivatorBean bean, ActivateBLEDeviceListener listener);

    /**
     * Takes only the device uuid, which is the key a run is known by.
     */
    void stopActivator(String uuid);
}
