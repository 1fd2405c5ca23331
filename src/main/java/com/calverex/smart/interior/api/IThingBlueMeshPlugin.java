/*
 * The Bluetooth mesh module hands out its objects through this interface, covering both the older
 * Bluetooth mesh and SIG mesh. Device instances are made per mesh id, while the clients, the
 * config and the managers come from getters that take no argument.
 */
package com.calverex.smart.interior.api;

import com.calverex.smart.android.blemesh.api.IThingBlueMeshClient;
import com.calverex.smart.android.blemesh.api.IThingBlueMeshConfig;
import com.calverex.smart.android.blemesh.api.IThingBlueMeshDevice;
import com.calverex.smart.android.blemesh.api.IThingSigMeshClient;
import com.calverex.smart.sdk.api.bluemesh.ISigMeshManager;
import com.tuya.smart.sdk.api.bluemesh.IBlueMeshManager;

/** The Bluetooth mesh module: mesh device instances, the SIG mesh client and manager. */
public interface IThingBlueMeshPlugin {
    IThingBlueMeshDevice newBlueMeshDeviceInstance(String meshId);

    /**
     * The SIG mesh counterpart of newBlueMeshDeviceInstance, which is also keyed by mesh id.
     */
    IThingBlueMeshDevice newSigMeshDeviceInstance(String meshId);

    IThingSigMeshClient getThingSigMeshClient();

    /** Adds devices to meshes. */
    IThingBlueMeshConfig getThingBlueMeshConfig();

    IThingBlueMeshClient getThingBlueMeshClient();

    /** Old name of getThingSigMeshClient. */
    default IThingSigMeshClient getTuyaSigMeshClient() {
        // The default only delegates, so an implementer writes only getThingSigMeshClient.
        return getThingSigMeshClient();
    }

    ISigMeshManager getSigMeshInstance();

    /** The Bluetooth (non-SIG) meshes of the homes. */
    IBlueMeshManager getMeshInstance();
}
