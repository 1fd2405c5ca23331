/*
 * Holds where a beacon activation starts from and is filled only through its nested builder, whose
 * setters write straight into one private instance. The getters return the scanned MAC, the
 * product id, the advertised id, the scan record, the protocol version, the share flag and the
 * request time. getUuid is an alias of the MAC, and getDevId is an alias of the advertised id.
 */
package com.tuya.sdk.bluetooth;

/**
 * What a beacon activation starts from (BeaconConfigController.prepareActivateParams): the
 * device as it was scanned and the time the activation was asked for.
 */
public class ActivateParams {
    private String mac;
    private long time;
    private boolean share;
    private String productId;
    private String devUuId;
    private String scanRecord;
    private String protocolVersion;

    public String getMac() {
        return mac;
    }

    /** A beacon device is known by its MAC: that is its uuid. */
    public String getUuid() {
        // Returns the same value as getMac; there is no separate uuid field.
        return mac;
    }

    /** The id the device advertised (it has no cloud id before the activation). */
    public String getDevId() {
        return devUuId;
    }

    public String getDevUuId() {
        return devUuId;
    }

    public long getTime() {
        return time;
    }

    public boolean isShare() {
        return share;
    }

    public String getProductId() {
        return productId;
    }

    public String getScanRecord() {
        return scanRecord;
    }

    public String getProtocolVersion() {
        return protocolVersion;
    }

    public static class ActivateParamsBuilder {
        /**
         * Created together with the builder, so every setter of one builder writes to this same
         * object.
         */
        private final ActivateParams params = new ActivateParams();

        public ActivateParamsBuilder setMac(String mac) {
            params.mac = mac;
            return this;
        }

        public ActivateParamsBuilder setTime(long time) {
            params.time = time;
            return this;
        }

        public ActivateParamsBuilder setShare(boolean share) {
            params.share = share;
            return this;
        }

        public ActivateParamsBuilder setProductId(String productId) {
            params.productId = productId;
            return this;
        }

        public ActivateParamsBuilder setDevUuId(String devUuId) {
            params.devUuId = devUuId;
            return this;
        }

        public ActivateParamsBuilder setScanRecord(String scanRecord) {
            params.scanRecord = scanRecord;
            return this;
        }

        public ActivateParamsBuilder setProtocolVersion(String protocolVersion) {
            params.protocolVersion = protocolVersion;
            return this;
        }

        public ActivateParams build() {
            // No copy is made: every call returns the same instance, and setters called after
            // build still change it.
            return params;
        }
    }
}
