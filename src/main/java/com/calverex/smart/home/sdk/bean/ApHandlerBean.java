/*
 * Immutable value object: Builder collects the four values and build copies them into final
 * fields. A built bean therefore never changes, even if the same builder is set again and built
 * again. Values that were never set keep the Java defaults: null strings, size 0 and timeout 0.
 */
package com.calverex.smart.home.sdk.bean;

/**
 * The arguments of a request to a device in AP (hotspot) pairing mode: the Wi-Fi to join
 * (ssid, password), or how many networks to list and how long to wait. Built with Builder.
 */
public class ApHandlerBean {
    private final String ssid;
    private final String password;
    private final int size;
    private final long timeout;

    /**
     * Private, so build is the only way to make one; it reads the builder's fields as they are at
     * that moment.
     */
    private ApHandlerBean(Builder builder) {
        this.ssid = builder.ssid;
        this.password = builder.password;
        this.size = builder.size;
        this.timeout = builder.timeout;
    }

    public String getSsid() {
        return ssid;
    }

    public String getPassword() {
        return password;
    }

    public int getSize() {
        return size;
    }

    public long getTimeout() {
        return timeout;
    }

    public static class Builder {
        private String ssid;
        private String password;
        private int size;
        private long timeout;

        public Builder setSsid(String ssid) {
            this.ssid = ssid;
            return this;
        }

        public Builder setPassword(String password) {
            this.password = password;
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

        /**
         * Performs no checks, so ssid and password may be null and size or timeout may be zero or
         * negative; each call returns a new bean.
         */
        public ApHandlerBean build() {
            return new ApHandlerBean(this);
        }
    }
}
