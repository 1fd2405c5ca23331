/*
 * Query parameters built through Builder, whose setters each store one value and return the
 * builder for chaining. build() copies the three values into final fields.
 */
package com.calverex.smart.android.ble.bean;

/** Which device (uuid) to ask for the Wi-Fi networks it sees, at most how many, and within how long (ms). */
public class QueryWifiSetting {
    private final String uuid;
    private final int size;
    private final long timeout;

    private QueryWifiSetting(Builder builder) {
        this.uuid = builder.uuid;
        this.size = builder.size;
        this.timeout = builder.timeout;
    }

    public String getUuid() {
        return uuid;
    }

    public int getSize() {
        return size;
    }

    public long getTimeout() {
        return timeout;
    }

    public static class Builder {
        /**
         * No defaults: an unset uuid is null, size and timeout are 0, and build() accepts them as
         * they are.
         */
        private String uuid;
        private int size;
        private long timeout;

        public Builder setUuid(String uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setSize(int size) {
            this.size = size;
            return this;
        }

        public Builder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public QueryWifiSetting build() {
            return new QueryWifiSetting(this);
        }
    }
}
