/*
 * An immutable pair of node id and device key, both strings, readable through the public final
 * fields or the getters.
 */
package com.tuya.sdk.bluetooth;

/** A mesh node as the device cache knows it: its node id and device key. */
public class NodeInfo {
    public final String nodeId;
    public final String devKey;

    public NodeInfo(String nodeId, String devKey) {
        this.nodeId = nodeId;
        this.devKey = devKey;
    }

    public String getNodeId() {
        return nodeId;
    }

    public String getDevKey() {
        return devKey;
    }
}
