/*
 * Final step of a device's activation: handle sets the device's status to 1 and then reports it
 * through listener.onSuccess, and it has no failure path.
 */
package com.tuya.sdk.bluetooth;

import com.calverex.smart.android.blemesh.bean.SigMeshSearchDeviceBean;

/**
 * After the cloud took the device: the link it was provisioned on is closed and the device counts
 * as paired (status 1).
 */
public class ReportStep extends ProvisionStep {
    public final MeshParams session;

    public ReportStep(ProvisionStep.Listener listener, MeshParams session) {
        super(listener);
        this.session = session;
    }

    public void handle(SigMeshSearchDeviceBean device) {
        device.setStatus(1);
        listener.onSuccess(device);
    }
}
