/*
 * Three public long ids, all 0 until set, and a toString that prints each of them.
 */
package com.calverex.smart.sdk.bean;

import java.io.Serializable;

/**
 * The fabric opened for a home (gid): its fabric id and the controller's node id.
 */
public class OpenFabricInfo implements Serializable {
    public long fabricId;
    public long nodeId;
    public long gid;

    @Override
    public String toString() {
        return "OpenFabricInfo{fabricId=" + fabricId + ", nodeId=" + nodeId + ", gid=" + gid + '}';
    }
}
