/*
 * Obtained through ThingHomeSdk.getActivator; callers pick newMultiModeActivator for BLE plus
 * Wi-Fi devices and newBleActivator otherwise.
 */
package com.calverex.smart.home.sdk.api;

import com.calverex.smart.sdk.api.IBleActivator;
import com.calverex.smart.sdk.api.IMultiModeActivator;

/** The pairing of devices found over Bluetooth LE: single BLE devices and beacons, and BLE + Wi-Fi devices. */
public interface IActivator {
    IMultiModeActivator newMultiModeActivator();

    IBleActivator newBleActivator();
}
