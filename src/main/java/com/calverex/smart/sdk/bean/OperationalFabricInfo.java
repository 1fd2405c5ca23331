/*
 * Describes one operational fabric: root public key bytes, vendor id, fabric id, node id, label
 * and fabric index, plus an isCurrent flag. Unlike the other beans here, it does not implement
 * Serializable.
 */
package com.calverex.smart.sdk.bean;

import java.util.Arrays;

public class OperationalFabricInfo {
    public byte[] rootPublicKey;

    /**
     * These ids are boxed types, so any of them can be null, and unboxing a null one into a
     * primitive throws NullPointerException.
     */
    public Integer vendorId;

    public Long fabricId;

    public Long nodeId;

    public String label;

    public Integer fabricIndex;

    /**
     * The constructor does not set this flag; it starts false and must be assigned directly.
     */
    public boolean isCurrent;

    public OperationalFabricInfo(byte[] rootPublicKey, Integer vendorId, Long fabricId, Long nodeId,
                                 String label, Integer fabricIndex) {
        // Stores the caller's array reference, so later changes to that array show up in this
        // object.
        this.rootPublicKey = rootPublicKey;
        this.vendorId = vendorId;
        this.fabricId = fabricId;
        this.nodeId = nodeId;
        this.label = label;
        this.fabricIndex = fabricIndex;
    }

    @Override
    public String toString() {
        return "OperationalFabricInfo{" +
                "rootPublicKey=" + Arrays.toString(rootPublicKey) +
                ", vendorId=" + vendorId +
                ", fabricId=" + fabricId +
                ", nodeId=" + nodeId +
                ", label='" + label + '\'' +
                ", fabricIndex=" + fabricIndex +
                ", isCurrent=" + isCurrent +
                '}';
    }
}
