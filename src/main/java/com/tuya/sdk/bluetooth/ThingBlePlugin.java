/*
 * Gives out the plugin's Bluetooth LE objects. The device manager is made together with the
 * plugin, the operator and the mesh manager are made on first request under the plugin's lock, and
 * the beacon manager is fetched anew from its singleton on each call.
 */
package com.tuya.sdk.bluetooth;

import com.calverex.smart.android.ble.IThingBeaconManager;
import com.calverex.smart.android.ble.IThingBleManager;
import com.calverex.smart.android.ble.IThingBleOperator;
import com.calverex.smart.interior.api.IThingBlePlugin;
import com.tuya.smart.android.blemesh.api.IMeshManager;

/**
 * The Bluetooth LE module as PluginManager hands it out (ThingHomeSdk.getBleManager()): one device
 * manager for the program, the beacon manager (TuyaBeaconManager's singleton) and one
 * BLE operator (TuyaBleOperateImpl).
 */
public class ThingBlePlugin implements IThingBlePlugin {

    /**
     * Created with the plugin, so every getThingBleManager call on this plugin returns the same
     * manager.
     */
    private final IThingBleManager bleManager = new TuyaOpenBleManager();

    private IMeshManager meshManager;

    @Override
    public IThingBleManager getThingBleManager() {
        return bleManager;
    }

    private IThingBleOperator bleOperator;

    /** One BLE operator for the program (scan, system bonds, plain links), made on first use. */
    @Override
    public synchronized IThingBleOperator getThingBleOperator() {
        // The check and the creation both happen under the method lock, so concurrent first calls
        // get one operator.
        if (bleOperator == null) {
            bleOperator = new TuyaBleOperateImpl();
        }
        return bleOperator;
    }

    @Override
    public IThingBeaconManager getThingBeaconManager() {
        return TuyaBeaconManager.getInstance();
    }

    /** One mesh manager, made on first use (it needs the application and the main looper). */
    @Override
    public synchronized IMeshManager getMeshInstance() {
        // Same lazy pattern as the operator. ThingSigMeshActivator reaches this manager through
        // PluginManager, so every lookup gets this one instance.
        if (meshManager == null) {
            meshManager = new MeshManagerImpl();
        }
        return meshManager;
    }
}
