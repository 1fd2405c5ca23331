/*
 * Base data shared by the unprovisioned and provisioned node types. Every field is public, and the
 * setters store the arrays they are given without copying, so two nodes given the same array share
 * it.
 */
package com.tuya.sdk.sigmesh.bean;

import java.util.UUID;

/** What every mesh node carries, provisioned or not: addresses, keys, IV index, link MTU. */
public class ProvisionedBaseMeshNode {
    public String meshId;
    public String nodeMac;
    public String meshName;
    public UUID deviceUuid;
    public byte[] unicastAddress;
    public byte[] provisionerAddress;
    public byte[] networkKey;
    public byte[] deviceKey;
    /**
     * Never null on a new node: it starts as a fresh 4-byte array, whereas the other arrays start
     * null.
     */
    public byte[] ivIndex = new byte[4];

    public String getNodeMac() {
        return nodeMac;
    }

    public void setNodeMac(String nodeMac) {
        this.nodeMac = nodeMac;
    }

    public UUID getDeviceUuid() {
        return deviceUuid;
    }

    public byte[] getUnicastAddress() {
        return unicastAddress;
    }

    public void setUnicastAddress(byte[] unicastAddress) {
        this.unicastAddress = unicastAddress;
    }

    public byte[] getProvisionerAddress() {
        return provisionerAddress;
    }

    public void setProvisionerAddress(byte[] provisionerAddress) {
        this.provisionerAddress = provisionerAddress;
    }

    public byte[] getNetworkKey() {
        return networkKey;
    }

    public void setNetworkKey(byte[] networkKey) {
        this.networkKey = networkKey;
    }

    public byte[] getDeviceKey() {
        return deviceKey;
    }

    public void setDeviceKey(byte[] deviceKey) {
        this.deviceKey = deviceKey;
    }

    public byte[] getIvIndex() {
        return ivIndex;
    }

    public void setIvIndex(byte[] ivIndex) {
        this.ivIndex = ivIndex;
    }
}
