/*
 * Adds two node references to the inherited mesh data. Both start null and stay null until set, so
 * readers must check them.
 */
package com.tuya.sdk.sigmesh.bean;

import com.calverex.smart.sdk.bean.SigMeshBean;

/**
 * A SIG mesh as the local link knows it: the cloud's mesh bean plus the node the app reaches it
 * through (its proxy) and the node of its wired gateway, when connected.
 */
public class TuyaSigMeshBean extends SigMeshBean {
    private ProvisionedMeshNode provisionedMeshNode;
    private ProvisionedMeshNode wireProvisionedMeshNode;

    public ProvisionedMeshNode getProvisionedMeshNode() {
        return provisionedMeshNode;
    }

    public void setProvisionedMeshNode(ProvisionedMeshNode provisionedMeshNode) {
        // Replaces the reference only; the node object is shared with the caller, not copied.
        this.provisionedMeshNode = provisionedMeshNode;
    }

    public ProvisionedMeshNode getWireProvisionedMeshNode() {
        return wireProvisionedMeshNode;
    }

    public void setWireProvisionedMeshNode(ProvisionedMeshNode wireProvisionedMeshNode) {
        this.wireProvisionedMeshNode = wireProvisionedMeshNode;
    }
}
