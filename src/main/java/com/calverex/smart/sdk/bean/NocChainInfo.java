/*
 * Public fields hold the chain and its ids. toString prints only the fabric and node ids, never
 * the certificates or ipk.
 */
package com.calverex.smart.sdk.bean;

import java.io.Serializable;

/**
 * A node operational certificate chain issued by the cloud (Base64 certificates) with the fabric
 * and node it was issued for.
 */
public class NocChainInfo implements Serializable {
    public long fabricId;
    public long nodeId;
    public String rcac;
    public String icac;
    public String noc;
    public String ipk;

    @Override
    public String toString() {
        return "NocChainInfo{fabricId=" + fabricId + ", nodeId=" + nodeId + '}';
    }
}
