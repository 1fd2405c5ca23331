package com.tuya.sdk.bluetooth;

import com.calverex.smart.android.ble.IThingBeaconManager;
import com.calverex.smart.android.ble.IThingBleManager;
import com.calverex.smart.android.ble.IThingBleOperator;
import com.calverex.smart.interior.api.IThingBlePlugin;
import com.tuya.smart.android.blemesh.api.IMeshManager;

/**
 * The Bluetooth LE module as PluginManager hands it out (ThingHomeSdk.getBleManager()): one device
 * manager for the program, and the beacon manager (TuyaBeaconManager's singleton). The
 * scanner/operator (TuyaBleOperateImpl) is not in the build yet: asking for it fails loudly.
 */
public class ThingBlePlugin implements IThingBlePlugin {

    private final IThingBleManager bleManager = new TuyaOpenBleManager();

    private IMeshManager meshManager;

    @Override
    public IThingBleManager getThingBleManager() {
        return bleManager;
    }

    @Override
    public IThingBleOperator getThingBleOperator() {
        throw new UnsupportedOperationException("TuyaBleOperateImpl is not in the build yet");
    }

    @Override
    public IThingBeaconManager getThingBeaconManager() {
        return TuyaBeaconManager.getInstance();
    }

    /** One mesh manager, made on first use (it needs the application and the main looper). */
    @Override
    public synchronized IMeshManager getMeshInstance() {
        if (meshManager == null) {
            meshManager = new MeshManagerImpl();
        }
        return meshManager;
    }
}
