/*
 * Provisioning step in two parts. bind stores the device and its MAC on the node and starts the
 * node scanner. When the link to that device comes up, onConnected sends the Provisioning Invite
 * PDU carrying the attention time and reports success.
 */
package com.tuya.sdk.bluetooth;

import com.calverex.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.sdk.sigmesh.bean.UnprovisionedMeshNode;

/** Opens the GATT link to the device and, once it is up, sends the Provisioning Invite. */
public class BindStep extends ProvisionStep {
    /** Attention timer of the invite, in seconds. */
    public static final int ATTENTION_SECONDS = 5;

    public BindStep(ProvisionStep.Listener listener) {
        super(listener);
    }

    public void bind(SearchDeviceBean device, ActivatorState state) {
        UnprovisionedMeshNode node = nodeOf(device);
        if (node == null) {
            return;
        }
        node.setNodeMac(device.getMacAdress());
        this.device = device;
        state.getNodeScanner().start();
    }

    @Override
    public void onConnected(SearchDeviceBean connected, int mtu) {
        // Only the very bean passed to bind counts, since the comparison is by reference; another
        // bean for the same device is ignored.
        if (device == null || connected != device) {
            return;
        }
        UnprovisionedMeshNode node = nodeOf(device);
        if (node == null) {
            return;
        }
        node.inviteParams = new byte[]{ATTENTION_SECONDS};
        // The PDU is type byte 0x00 followed by the attention seconds, the same value kept in
        // inviteParams.
        listener.sendPdu(new byte[]{0x00, ATTENTION_SECONDS});
        listener.onSuccess(device);
    }
}
