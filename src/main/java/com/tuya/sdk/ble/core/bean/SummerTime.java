/*
 * Holds the server time and a nested Config, both set through setters and null or 0 until then.
 * Config pairs the standard offset text with a list of intervals.
 */
package com.tuya.sdk.ble.core.bean;

import java.util.List;

/**
 * The time zone of a device as the cloud answers it: the server time and the zone's config, its
 * standard offset ("+08:00") and the daylight saving intervals (start and end, in seconds).
 */
public class SummerTime {
    private long time;
    private Config config;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public Config getConfig() {
        return config;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    public static class Config {
        private String stdTimeZone;
        /**
         * Each inner list is read as one interval with its start first and end second.
         */
        private List<List<Long>> dstIntervals;

        public String getStdTimeZone() {
            return stdTimeZone;
        }

        public void setStdTimeZone(String stdTimeZone) {
            this.stdTimeZone = stdTimeZone;
        }

        public List<List<Long>> getDstIntervals() {
            return dstIntervals;
        }

        public void setDstIntervals(List<List<Long>> dstIntervals) {
            this.dstIntervals = dstIntervals;
        }
    }
}
