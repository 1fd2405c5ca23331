/*
 * An immutable request made through its nested Builder: set the fields on a Builder, then build
 * copies them into final fields, so the bean cannot change afterwards. Builder setters return the
 * builder so calls can be chained, and any field never set stays 0 or null.
 */
package com.calverex.smart.sdk.bean;

/**
 * How a paused pairing run goes on: the device (uuid), over which link (resumeType 0: Wi-Fi, 1:
 * BLE) and the Wi-Fi network to try now.
 */
public class ResumeActivatorBean {
    private final int resumeType;
    private final String uuid;
    private final String ssid;
    private final String password;

    /**
     * Private, so build is the only way to make one. It reads the builder's values at that moment,
     * so later changes to the same builder do not reach a bean already built.
     */
    private ResumeActivatorBean(Builder builder) {
        this.resumeType = builder.resumeType;
        this.uuid = builder.uuid;
        this.ssid = builder.ssid;
        this.password = builder.password;
    }

    public int getResumeType() {
        return resumeType;
    }

    public String getUuid() {
        return uuid;
    }

    public String getSsid() {
        return ssid;
    }

    public String getPassword() {
        return password;
    }

    public static class Builder {
        private int resumeType;
        private String uuid;
        private String ssid;
        private String password;

        public Builder setResumeType(int resumeType) {
            this.resumeType = resumeType;
            return this;
        }

        public Builder setUuid(String uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setSsid(String ssid) {
            this.ssid = ssid;
            return this;
        }

        public Builder setPassword(String password) {
            this.password = password;
            return this;
        }

        public ResumeActivatorBean build() {
            return new ResumeActivatorBean(this);
        }
    }
}
