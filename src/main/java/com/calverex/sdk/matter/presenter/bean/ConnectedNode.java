/*
 * Plain holder for a fabric id, a node id and a device pointer, all public mutable longs set by
 * the constructor.
 */
package com.calverex.sdk.matter.presenter.bean;

public class ConnectedNode {

    public long fabricId;
    public long nodeId;
    public long devicePointer;

    public ConnectedNode(long fabricId, long nodeId, long devicePointer) {
        this.fabricId = fabricId;
        this.nodeId = nodeId;
        this.devicePointer = devicePointer;
    }
}
