/*
 * Final provisioning step that gives the node its application keys. handle checks the node, then
 * builds one access message per key. It turns all of those messages into network PDUs through the
 * shared MeshParams and sends them as one BaseCommand, whose result reaches the listener once.
 */
package com.tuya.sdk.bluetooth;

import com.calverex.smart.android.blemesh.bean.SigMeshSearchDeviceBean;
import com.tuya.sdk.sigmesh.bean.ProvisionedMeshNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Gives the new node the mesh's application keys: one Config AppKey Add (opcode 0x00: NetKey and
 * AppKey index 0, then the key) each, encrypted with the node's device key and sent through the
 * link's network layer.
 */
public class AppKeyStep extends ProvisionStep {
    public final MeshParams session;

    public AppKeyStep(ProvisionStep.Listener listener, MeshParams session) {
        super(listener);
        this.session = session;
    }

    public void handle(final SigMeshSearchDeviceBean device, String[] appKeys) {
        final ProvisionedMeshNode node = device.getProvisionedMeshNode();
        // The device key is checked first, so an unprovisioned node fails even when there are no
        // keys to add.
        if (node == null || node.getDeviceKey() == null) {
            listener.onFailure(device, "20016", "node is not provisioned");
            return;
        }
        if (appKeys == null || appKeys.length == 0) {
            listener.onSuccess(device);
            return;
        }
        if (node.getProvisionerAddress() == null || node.getUnicastAddress() == null) {
            listener.onFailure(device, "20016", "no provisioner or unicast address");
            return;
        }
        List<byte[]> pdus = new ArrayList<>();
        for (String appKey : appKeys) {
            // Bytes 0 to 3 stay zero (the opcode and both key indexes) and the key fills bytes 4
            // to 19; a key shorter than 16 bytes leaves zero padding.
            byte[] access = new byte[20];
            byte[] key = AddressUtil.getAppKeyBytes(appKey);
            System.arraycopy(key, 0, access, 4, Math.min(16, key.length));
            pdus.addAll(session.createAccessPdus(access, node.getDeviceKey(), false,
                    node.getProvisionerAddress(), node.getUnicastAddress()));
        }
        // Success or failure is reported once for the whole batch of keys, not once per key.
        BaseCommand command = new BaseCommand(node.getNodeMac(), new BaseCommandSender.OperationCallback() {
            @Override
            public void onSuccess() {
                listener.onSuccess(device);
            }

            @Override
            public void onFailure(String code, String error) {
                listener.onFailure(device, code, error);
            }
        }, session);
        command.mtu = node.mtuSize;
        command.sendPdus(pdus);
    }
}
