/*
 * Serializable holder for the reply of IMatterModel.getIcacFabricInfo.
 */
package com.calverex.sdk.matter.bean;

import java.io.Serializable;

/**
 * A fabric of a home as the cloud issues it: fabric id, the controller's node id, and the root
 * (rcac) and intermediate (icac) certificates, Base64 text.
 */
public class FabricInfo implements Serializable {
    public long fabricId;
    public long nodeId;
    public String rcac;
    public String icac;
    public String ipk;

    /**
     * Prints only the two ids, so the certificate texts and ipk do not appear in log output.
     */
    @Override
    public String toString() {
        return "FabricInfo{fabricId=" + fabricId + ", nodeId=" + nodeId + '}';
    }
}
