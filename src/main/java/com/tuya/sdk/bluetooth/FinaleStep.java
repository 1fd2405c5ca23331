/*
 * The last provisioning check. handle succeeds only when the device has a provisioned node that
 * holds a device key; otherwise it fails with code 20017. Either way, the listener hears exactly
 * one of the two outcomes.
 */
package com.tuya.sdk.bluetooth;

import com.calverex.smart.android.blemesh.bean.SigMeshSearchDeviceBean;

/** The device is ready to be registered: it is provisioned and holds its device key. */
public class FinaleStep extends ProvisionStep {
    public final MeshParams session;

    public FinaleStep(ProvisionStep.Listener listener, MeshParams session) {
        super(listener);
        this.session = session;
    }

    public void handle(SigMeshSearchDeviceBean device) {
        if (device.getProvisionedMeshNode() == null || device.getProvisionedMeshNode().getDeviceKey() == null) {
            listener.onFailure(device, "20017", "node is not provisioned");
            return;
        }
        listener.onSuccess(device);
    }
}
