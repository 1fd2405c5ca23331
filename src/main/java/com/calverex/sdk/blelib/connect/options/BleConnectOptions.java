/*
 * Connect settings with no setters: only Builder.build assigns the fields. An unchanged builder
 * gives no retries and 30000 ms for both the connect and the service discovery timeout.
 */
package com.calverex.sdk.blelib.connect.options;

/** How hard a GATT connect tries: retries and timeouts (ms) of the connect and of service discovery. */
public class BleConnectOptions {
    private int connectRetry;
    private int serviceDiscoverRetry;
    private int connectTimeout;
    private int serviceDiscoverTimeout;

    public int getConnectRetry() {
        return connectRetry;
    }

    public int getServiceDiscoverRetry() {
        return serviceDiscoverRetry;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getServiceDiscoverTimeout() {
        return serviceDiscoverTimeout;
    }

    public static class Builder {
        private int connectRetry = 0;
        private int serviceDiscoverRetry = 0;
        /**
         * 30000 ms is 30 s, for each timeout unless overridden.
         */
        private int connectTimeout = 30000;
        private int serviceDiscoverTimeout = 30000;

        /**
         * Values are stored as given, with no range check, so a negative retry or timeout reaches
         * whatever reads the options.
         */
        public Builder setConnectRetry(int retry) {
            this.connectRetry = retry;
            return this;
        }

        public Builder setServiceDiscoverRetry(int retry) {
            this.serviceDiscoverRetry = retry;
            return this;
        }

        public Builder setConnectTimeout(int timeout) {
            this.connectTimeout = timeout;
            return this;
        }

        public Builder setServiceDiscoverTimeout(int timeout) {
            this.serviceDiscoverTimeout = timeout;
            return this;
        }

        /**
         * Copies each field into a new object, so changing the builder later leaves options
         * already built as they were, and one builder can yield several independent option
         * objects.
         */
        public BleConnectOptions build() {
            BleConnectOptions options = new BleConnectOptions();
            options.connectRetry = connectRetry;
            options.serviceDiscoverRetry = serviceDiscoverRetry;
            options.connectTimeout = connectTimeout;
            options.serviceDiscoverTimeout = serviceDiscoverTimeout;
            return options;
        }
    }
}
