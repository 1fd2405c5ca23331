/*
 * Extends the base node with a link MTU, which is 20 when the node is built with the empty
 * constructor.
 */
package com.tuya.sdk.sigmesh.bean;

/** A node that holds the network key: the proxy the app talks to, or a node it addresses. */
public class ProvisionedMeshNode extends ProvisionedBaseMeshNode {
    public int mtuSize = 20;

    public ProvisionedMeshNode() {
    }

    /** The provisioned form of a node: its keys, addresses and MTU carried over. */
    public ProvisionedMeshNode(UnprovisionedMeshNode node) {
        // Copies field by field, but the arrays and the UUID are shared with the source node, not
        // cloned.
        meshId = node.meshId;
        nodeMac = node.nodeMac;
        meshName = node.meshName;
        deviceUuid = node.deviceUuid;
        unicastAddress = node.unicastAddress;
        provisionerAddress = node.provisionerAddress;
        networkKey = node.networkKey;
        deviceKey = node.deviceKey;
        ivIndex = node.ivIndex;
        mtuSize = node.mtu;
    }
}
