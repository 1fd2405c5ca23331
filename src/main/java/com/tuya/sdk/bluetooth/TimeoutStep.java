/*
 * Clean-up step for a device that failed or timed out.
 */
package com.tuya.sdk.bluetooth;

import com.calverex.sdk.bluetooth.BleSdk;
import com.calverex.smart.android.blemesh.bean.SigMeshSearchDeviceBean;

/** Ends a device that failed or timed out: its link is closed and its half-made node dropped. */
public class TimeoutStep extends ProvisionStep {
    public final MeshParams session;

    public TimeoutStep(ProvisionStep.Listener listener, MeshParams session) {
        super(listener);
        this.session = session;
    }

    public void handle(SigMeshSearchDeviceBean device) {
        if (device != null) {
            if (device.getMacAdress() != null) {
                BleSdk.getInstance().getBleClient().disconnect(device.getMacAdress());
            }
            // With the node cleared, a later nodeOf on this device reports failure 210011 instead
            // of reusing the node.
            device.setUnprovisionedMeshNode(null);
        }
        // Reached even with a null device, so the listener must accept null here.
        listener.onSuccess(device);
    }
}
