/*
 * A provisioning step that passes the device to the listener only when nodeOf finds a node for it.
 * Otherwise it calls nothing at all.
 */
package com.tuya.sdk.bluetooth;

import com.calverex.smart.android.blemesh.bean.SigMeshSearchDeviceBean;

/** Before the cloud is asked for the device's node id: the node to address must exist. */
public class NodeIdStep extends ProvisionStep {

    public NodeIdStep(ProvisionStep.Listener listener) {
        super(listener);
    }

    public void handle(SigMeshSearchDeviceBean device) {
        if (nodeOf(device) != null) {
            listener.onSuccess(device);
        }
    }
}
