/*
 * The Bluetooth LE module implements this interface to expose its managers. Callers first get the
 * module and then ask it for the manager they need.
 */
package com.calverex.smart.interior.api;

import com.tuya.smart.android.blemesh.api.IMeshManager;
import com.calverex.smart.android.ble.IThingBeaconManager;
import com.calverex.smart.android.ble.IThingBleManager;
import com.calverex.smart.android.ble.IThingBleOperator;

/** The Bluetooth LE module: the device manager, the scanner/operator and the beacon manager. */
public interface IThingBlePlugin {
    IThingBleManager getThingBleManager();

    IThingBleOperator getThingBleOperator();

    /**
     * Beacon devices have their own manager, kept apart from the BLE device manager.
     */
    IThingBeaconManager getThingBeaconManager();

    /** Mesh management (ThingHomeSdk.getMeshInstance()). */
    IMeshManager getMeshInstance();

    /** Old name of getThingBleManager. */
    default IThingBleManager getTuyaBleManager() {
        // These default bodies only delegate, so an implementer needs to write only the new method
        // names.
        return getThingBleManager();
    }

    /** Old name of getThingBleOperator. */
    default IThingBleOperator getTuyaBleOperator() {
        return getThingBleOperator();
    }
}
