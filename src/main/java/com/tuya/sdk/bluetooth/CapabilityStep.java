/*
 * Handles a mesh node's Provisioning Capabilities PDU. It checks that the device offers the one
 * algorithm used, stores the capability and start parameters on the node, and sends the matching
 * Provisioning Start.
 */
package com.tuya.sdk.bluetooth;

import com.calverex.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.sdk.sigmesh.bean.ProvisioningCapabilities;
import com.tuya.sdk.sigmesh.bean.UnprovisionedMeshNode;

/**
 * Answers the device's capabilities with Provisioning Start: FIPS P-256 ECDH, no OOB public key,
 * no OOB authentication. A device without that algorithm fails.
 */
public class CapabilityStep extends ProvisionStep {

    public CapabilityStep(ProvisionStep.Listener listener) {
        super(listener);
    }

    public void handle(SearchDeviceBean device, ProvisioningCapabilities capabilities, ActivatorEvents events) {
        UnprovisionedMeshNode node = nodeOf(device);
        // When no node is known for the device, the step ends silently and reports neither success
        // nor failure.
        if (node == null) {
            return;
        }
        // In the mesh provisioning standard, bit 0 of the algorithms field is FIPS P-256 Elliptic
        // Curve; no other algorithm is offered instead.
        if ((capabilities.algorithms & 0x01) == 0) {
            listener.onFailure(device, "20013", "device does not support FIPS P-256");
            return;
        }
        node.capabilitiesParams = capabilities.rawParameters;
        // The five start parameters are all 0: algorithm, public key type, authentication method,
        // action and size. They equal the bytes after the PDU type sent below.
        node.startParams = new byte[]{0x00, 0x00, 0x00, 0x00, 0x00};
        // 0x02 is the Provisioning Start PDU type, followed by the same five zero parameters.
        listener.sendPdu(new byte[]{0x02, 0x00, 0x00, 0x00, 0x00, 0x00});
        listener.onSuccess(device);
    }
}
