/*
 * Provisioning step that compares the mesh beacon a scanned device advertised with the node being
 * provisioned, and reports the device to the step listener as a success or a failure.
 */
package com.tuya.sdk.bluetooth;

import com.calverex.smart.android.blemesh.bean.SigMeshSearchDeviceBean;
import com.tuya.sdk.sigmesh.bean.UnprovisionedBeacon;
import com.tuya.sdk.sigmesh.bean.UnprovisionedMeshNode;

/** Checks that a device that advertised a mesh beacon is the node being provisioned (same UUID). */
public class BeaconStep extends ProvisionStep {

    public BeaconStep(ProvisionStep.Listener listener) {
        super(listener);
    }

    public void handle(SigMeshSearchDeviceBean device) {
        UnprovisionedMeshNode node = nodeOf(device);
        // With no node for this device, the step returns without reporting anything, so the
        // listener never hears of it.
        if (node == null) {
            return;
        }
        Object beacon = device.getMeshBeacon();
        // Only an unprovisioned beacon can fail, and only when the node has a UUID; any other
        // beacon, or a node without a UUID, passes.
        if (beacon instanceof UnprovisionedBeacon && node.getDeviceUuid() != null
                && !node.getDeviceUuid().equals(((UnprovisionedBeacon) beacon).getUuid())) {
            listener.onFailure(device, "20013", "beacon uuid does not match the node");
            return;
        }
        listener.onSuccess(device);
    }
}
