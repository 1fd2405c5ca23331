/*
 * Immutable connect settings, put together through Builder so that a caller sets only the parts it
 * needs. The connect code reads them through getters and hands getDelegate() the device's requests
 * during the connect. Once built, an instance never changes, so it can be reused across retries.
 */
package com.tuya.sdk.ble.core.protocol.entity;

import com.calverex.sdk.ble.core.protocol.api.ProtocolRequestDelegate;

/**
 * How a protocol connect is made: the device address, the connect type (0 reconnect of a paired
 * device, 1 pairing, 2 pre-connect), the time allowed for the link and for the whole connect, and
 * the controller's delegate that answers the connect's requests.
 */
public class ConnectOpt {
    private final String address;
    private final int connectType;
    private final long phyConnectTimeout;
    private final long timeout;
    private final boolean autoConnect;
    /**
     * This is the same delegate object the builder held; the delegate itself is not copied.
     */
    private final ProtocolRequestDelegate delegate;

    /**
     * Fields are copied out of the builder here, so changing the builder after build() has no
     * effect on this instance.
     */
    private ConnectOpt(Builder builder) {
        address = builder.address;
        connectType = builder.connectType;
        phyConnectTimeout = builder.phyConnectTimeout;
        timeout = builder.timeout;
        autoConnect = builder.autoConnect;
        delegate = builder.delegate;
    }

    public String getAddress() {
        return address;
    }

    public int getConnectType() {
        return connectType;
    }

    public long getPhyConnectTimeout() {
        return phyConnectTimeout;
    }

    public long getTimeout() {
        return timeout;
    }

    public boolean isAutoConnect() {
        return autoConnect;
    }

    public ProtocolRequestDelegate getDelegate() {
        return delegate;
    }

    /**
     * Setters return the builder for chaining. Any field left unset keeps the Java default: a null
     * address and delegate, connectType 0 (the first type listed above), zero timeouts and
     * autoConnect false.
     */
    public static class Builder {
        private String address;
        private int connectType;
        private long phyConnectTimeout;
        private long timeout;
        private boolean autoConnect;
        private ProtocolRequestDelegate delegate;

        public Builder setAddress(String address) {
            this.address = address;
            return this;
        }

        public Builder setConnectType(int connectType) {
            this.connectType = connectType;
            return this;
        }

        public Builder setPhyConnectTimeout(long phyConnectTimeout) {
            this.phyConnectTimeout = phyConnectTimeout;
            return this;
        }

        public Builder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder setAutoConnect(boolean autoConnect) {
            this.autoConnect = autoConnect;
            return this;
        }

        public Builder setRequestDelegate(ProtocolRequestDelegate delegate) {
            this.delegate = delegate;
            return this;
        }

        /**
         * Each call gives a new ConnectOpt. Several calls on one builder give equal options that
         * share one delegate.
         */
        public ConnectOpt build() {
            return new ConnectOpt(this);
        }
    }
}
