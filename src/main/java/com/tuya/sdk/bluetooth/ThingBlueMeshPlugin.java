/*
 * Hands out the Bluetooth mesh objects. The config and the SIG mesh client are made once per
 * plugin and returned on every call, device objects are new on every call, and both mesh managers
 * come from their holders. The plain mesh client has only its interface defaults.
 */
package com.tuya.sdk.bluetooth;

import com.calverex.smart.android.blemesh.api.IThingBlueMeshClient;
import com.calverex.smart.android.blemesh.api.IThingBlueMeshConfig;
import com.calverex.smart.android.blemesh.api.IThingBlueMeshDevice;
import com.calverex.smart.android.blemesh.api.IThingSigMeshClient;
import com.calverex.smart.interior.api.IThingBlueMeshPlugin;
import com.calverex.smart.sdk.api.bluemesh.ISigMeshManager;
import com.tuya.smart.sdk.api.bluemesh.IBlueMeshManager;

/**
 * The Bluetooth mesh module as PluginManager hands it out: the program's mesh managers (the same
 * ones ThingHomeSdk.getMeshInstance() reads, filled from the home data), one mesh config for
 * adding devices, one SIG mesh client, and a device object per mesh.
 */
public class ThingBlueMeshPlugin implements IThingBlueMeshPlugin {

    private final IThingBlueMeshConfig blueMeshConfig = new ThingBlueMeshConfig();

    private final IThingSigMeshClient sigMeshClient = new ThingSigMeshClient();

    private final IThingBlueMeshClient blueMeshClient = new IThingBlueMeshClient() {
    };

    @Override
    public IThingBlueMeshDevice newBlueMeshDeviceInstance(String meshId) {
        // false means no SIG control, so every command on this object answers MESH_NOT_CONNECTED.
        return new ThingBlueMeshDevice(meshId, false);
    }

    @Override
    public IThingBlueMeshDevice newSigMeshDeviceInstance(String meshId) {
        // Each call builds a new device object, which looks up the mesh's SIG control at that
        // moment.
        return new ThingBlueMeshDevice(meshId, true);
    }

    @Override
    public IThingSigMeshClient getThingSigMeshClient() {
        return sigMeshClient;
    }

    @Override
    public IThingBlueMeshConfig getThingBlueMeshConfig() {
        return blueMeshConfig;
    }

    @Override
    public IThingBlueMeshClient getThingBlueMeshClient() {
        return blueMeshClient;
    }

    @Override
    public ISigMeshManager getSigMeshInstance() {
        // Comes through SigMeshManagerHolder, which returns what MeshManagerHolder gives.
        return SigMeshManagerHolder.getInstance();
    }

    @Override
    public IBlueMeshManager getMeshInstance() {
        return BlueMeshManagerHolder.getInstance();
    }
}
