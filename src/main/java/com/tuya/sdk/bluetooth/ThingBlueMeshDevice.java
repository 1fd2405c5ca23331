/*
 * Routes dps commands for one mesh id to that mesh's local SIG control, which is looked up once in
 * the constructor. Each command first passes notConnected, which answers the callback with
 * MESH_NOT_CONNECTED and stops the command when there is no control.
 */
package com.tuya.sdk.bluetooth;

import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.os.ThingOSMesh;
import com.calverex.smart.android.blemesh.ISigMeshControl;
import com.calverex.smart.android.blemesh.api.IThingBlueMeshDevice;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.bluemesh.IMeshDevListener;

/**
 * The devices of one mesh as the mesh module hands them out. Commands to a SIG mesh go to its
 * local control (ThingOSMesh.getSigMeshControl); a plain mesh has no local link in this SDK, so
 * its commands answer MESH_NOT_CONNECTED. The listener is kept for the mesh's reports.
 */
public class ThingBlueMeshDevice implements IThingBlueMeshDevice {
    private final String meshId;
    /** null for a plain (non-SIG) mesh. */
    private final ISigMeshControl control;
    private IMeshDevListener listener;

    public ThingBlueMeshDevice(String meshId, boolean sigMesh) {
        this.meshId = meshId;
        // Only SIG meshes look up a control. A null result from that lookup also makes every
        // command answer MESH_NOT_CONNECTED.
        this.control = sigMesh ? ThingOSMesh.getSigMeshControl(meshId) : null;
    }

    /**
     * Returns true when the command must not go on. With a null callback no error is delivered, so
     * the command is dropped silently.
     */
    private boolean notConnected(IResultCallback callback) {
        if (control != null) {
            return false;
        }
        if (callback != null) {
            callback.onError(ThingOSMesh.MESH_NOT_CONNECTED, "No local link to mesh " + meshId);
        }
        return true;
    }

    @Override
    public void publishDps(String nodeId, String pcc, String dps, IResultCallback callback) {
        if (!notConnected(callback)) {
            // dps arrives as JSON text and is parsed to an object here, while multicastDps below
            // passes its text on unparsed.
            control.publishCommands(nodeId, JSONObject.parseObject(dps), callback);
        }
    }

    @Override
    public void multicastDps(String localId, String category, String dps, IResultCallback callback) {
        if (!notConnected(callback)) {
            control.multicastDps(localId, category, dps, callback);
        }
    }

    @Override
    public void registerMeshDevListener(IMeshDevListener listener) {
        this.listener = listener;
    }

    @Override
    public void unRegisterMeshDevListener() {
        listener = null;
    }
}
