/*
 * Passes a device to listener.onSuccess only when its node's unicast address checks out, and
 * otherwise reports onFailure with code 20014; when there is no node, neither callback runs.
 */
package com.tuya.sdk.bluetooth;

import com.calverex.smart.android.blemesh.bean.SigMeshSearchDeviceBean;
import com.tuya.sdk.sigmesh.bean.UnprovisionedMeshNode;

/** Checks the unicast address the node got: two bytes, 0x0001 to 0x7FFF. */
public class UnicastStep extends ProvisionStep {

    public UnicastStep(ProvisionStep.Listener listener) {
        super(listener);
    }

    public void handle(SigMeshSearchDeviceBean device) {
        UnprovisionedMeshNode node = nodeOf(device);
        if (node == null) {
            return;
        }
        byte[] address = node.getUnicastAddress();
        // A null or wrong-length array becomes 0, which the range check rejects; a three-byte
        // array, for example, ends as the failure "bad unicast address 0".
        int value = address == null || address.length != 2 ? 0 : AddressUtil.bytesToAddress(address);
        if (value < 0x0001 || value > 0x7FFF) {
            listener.onFailure(device, "20014", "bad unicast address " + value);
            return;
        }
        listener.onSuccess(device);
    }
}
