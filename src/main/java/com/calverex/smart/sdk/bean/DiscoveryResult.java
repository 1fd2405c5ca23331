/*
 * Serializable record of one discovered device with public mutable fields: discoveryType, set to
 * BLE or MDNS, plus node id, a BLE result, an mDNS result, product id and access type. The nested
 * BleDiscoveryResult holds a connection id, UUID info, an EstablishResult and a discriminator.
 */
package com.calverex.smart.sdk.bean;

import java.io.Serializable;

public class DiscoveryResult implements Serializable {
    public DiscoveryResult.DiscoveryType discoveryType;

    public long nodeId;

    public BleDiscoveryResult bleResult;

    public MatterDiscoveryInfo mdnsResult;

    public String thingProductId;

    public int accessType;

    @Override
    public String toString() {
        return "DiscoveryResult{" +
                "discoveryType=" + discoveryType +
                ", nodeId=" + nodeId +
                ", bleResult=" + bleResult +
                ", mdnsResult=" + mdnsResult +
                ", thingProductId=" + thingProductId +
                ", accessType=" + accessType +
                '}';
    }

    public static class BleDiscoveryResult implements Serializable {
        public int connectionId;

        public UuidInfo uuidInfo;

        public EstablishResult establishResult;

        public int discriminator;

        /**
         * Sets only connectionId; uuidInfo and establishResult start null and discriminator starts
         * at 0 until they are assigned directly.
         */
        public BleDiscoveryResult(int connectionId) {
            this.connectionId = connectionId;
        }
    }

    public enum DiscoveryType {
        BLE,
        MDNS;
    }
}
