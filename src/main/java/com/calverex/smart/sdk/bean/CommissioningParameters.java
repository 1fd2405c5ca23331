/*
 * Holds commissioning inputs: setup payload, discovery result, space id, token, timeout, hotspot
 * and Wi-Fi credentials, IP address and port, PIN code and gateway id. Callers fill a Builder and
 * then call build(), whose private constructor copies every builder field into private fields that
 * are exposed only through getters. The constructor is private and the class has no setters, so
 * Builder is the only way to create or fill an instance. toString prints most fields but hides the
 * password text.
 */
package com.calverex.smart.sdk.bean;

import com.calverex.sdk.matter.activator.SetupPayload;

import java.io.Serializable;

public class CommissioningParameters implements Serializable {

    private SetupPayload setupPayload;

    private DiscoveryResult discoveryResult;

    private long spaceId;

    private String token;

    /**
     * This initializer never decides the stored value, because the sole constructor always assigns
     * builder.timeOut afterwards; a new default has to be set in Builder.
     */
    private long timeOut = 100 * 1000;

    private String hotspotSsid;

    private String ipAddress;

    private int port;

    private long pinCode;

    private String ssid;

    private String password;

    private String gwId;

    /**
     * This constructor always copies the builder's timeOut, which defaults to the same
     * 100 * 1000 (100000) unless Builder.timeOut is called.
     */
    private CommissioningParameters(Builder builder) {
        setupPayload = builder.setupPayload;
        discoveryResult = builder.discoveryResult;
        spaceId = builder.spaceId;
        token = builder.token;
        timeOut = builder.timeOut;
        hotspotSsid = builder.hotspotSsid;
        ipAddress = builder.ipAddress;
        port = builder.port;
        pinCode = builder.pinCode;
        ssid = builder.ssid;
        password = builder.password;
        gwId = builder.gwId;
    }

    @Override
    public String toString() {
        // A non-null password prints as ***; a null one makes the ternary yield null, which
        // concatenates as the word null, giving password='null'. gwId is not printed.
        return "CommissioningParameters{" +
                "setupPayload=" + setupPayload +
                ", discoveryResult=" + discoveryResult +
                ", spaceId=" + spaceId +
                ", token='" + token + '\'' +
                ", timeOut=" + timeOut +
                ", hotspotSsid='" + hotspotSsid + '\'' +
                ", ipAddress='" + ipAddress + '\'' +
                ", port=" + port +
                ", pinCode=" + pinCode +
                ", ssid='" + ssid + '\'' +
                ", password='" + (password == null ? null : "***") + '\'' +
                '}';
    }

    public SetupPayload getSetupPayload() {
        return setupPayload;
    }

    public DiscoveryResult getDiscoveryResult() {
        return discoveryResult;
    }

    public long getSpaceId() {
        return spaceId;
    }

    public String getToken() {
        return token;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public String getHotspotSsid() {
        return hotspotSsid;
    }

    public String getSsid() {
        return ssid;
    }

    public String getPassword() {
        return password;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public int getPort() {
        return port;
    }

    public long getPinCode() {
        return pinCode;
    }

    public String getGwId() {
        return gwId;
    }


    /**
     * Mutable builder whose methods each assign one field and return this, so calls chain, as in
     * new Builder().spaceId(1).pinCode(1234).build(). Each build() makes a new
     * CommissioningParameters from the builder's current values, so one builder can produce
     * several instances, and later builder calls do not change instances already built.
     */
    public static final class Builder {
        private SetupPayload setupPayload;
        private DiscoveryResult discoveryResult;
        /**
         * Unset primitives stay 0 and unset references stay null; timeOut is the only field with a
         * non-zero default.
         */
        private long spaceId;
        private String token;
        private long timeOut = 100 * 1000;
        private String hotspotSsid;
        private String ipAddress;
        private int port;
        private long pinCode;
        private String ssid;
        private String password;
        private String gwId;

        public Builder() {
        }

        public Builder setupPayload(SetupPayload setupPayload) {
            this.setupPayload = setupPayload;
            return this;
        }

        public Builder discoveryResult(DiscoveryResult discoveryResult) {
            this.discoveryResult = discoveryResult;
            return this;
        }

        public Builder spaceId(long spaceId) {
            this.spaceId = spaceId;
            return this;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public Builder timeOut(long timeOut) {
            this.timeOut = timeOut;
            return this;
        }

        public Builder hotspotSsid(String hotspotSsid) {
            this.hotspotSsid = hotspotSsid;
            return this;
        }

        public Builder ipAddress(String iPAddress) {
            this.ipAddress = iPAddress;
            return this;
        }

        public Builder port(int port) {
            this.port = port;
            return this;
        }

        public Builder pinCode(long pinCode) {
            this.pinCode = pinCode;
            return this;
        }

        public Builder ssid(String ssid) {
            this.ssid = ssid;
            return this;
        }

        public Builder password(String password) {
            this.password = password;
            return this;
        }

        public Builder gwId(String gwId) {
            this.gwId = gwId;
            return this;
        }


        /**
         * Validates nothing, so any field left unset is passed on as null or 0.
         */
        public CommissioningParameters build() {
            return new CommissioningParameters(this);
        }

    }
}
