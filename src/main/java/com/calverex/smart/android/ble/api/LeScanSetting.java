/*
 * Immutable scan configuration made only through its Builder. The defaults are a 60-second
 * timeout, repeat filtering on and no device types. The builder can be reused to build further
 * settings with changed values.
 */
package com.calverex.smart.android.ble.api;

import java.util.ArrayList;
import java.util.List;

/**
 * What a BLE scan looks for (the device types), how long it runs and whether repeated reports of
 * one device are filtered out. Built with {@link Builder}.
 */
public class LeScanSetting {

    /** Scan duration used when the builder is given none, in ms. */
    public static final long DEFAULT_TIMEOUT = 60 * 1000L;

    private final long timeout;
    private final boolean repeatFilter;
    private final List<ScanType> scanTypeList;

    private LeScanSetting(Builder builder) {
        this.timeout = builder.timeout;
        this.repeatFilter = builder.repeatFilter;
        // The list is copied, so addScanType calls on the same builder after build() leave this
        // setting unchanged.
        this.scanTypeList = new ArrayList<>(builder.scanTypeList);
    }

    public long getTimeout() {
        return timeout;
    }

    public boolean isRepeatFilter() {
        return repeatFilter;
    }

    public List<ScanType> getScanTypeList() {
        return scanTypeList;
    }

    @Override
    public String toString() {
        return "LeScanSetting{timeout=" + timeout + ", repeatFilter=" + repeatFilter + ", scanTypeList=" + scanTypeList + '}';
    }

    public static class Builder {
        private long timeout = DEFAULT_TIMEOUT;
        /**
         * Repeat filtering stays on unless setRepeatFilter(false) is called.
         */
        private boolean repeatFilter = true;
        private final List<ScanType> scanTypeList = new ArrayList<>();

        public Builder setTimeout(long timeout) {
            // No range check: zero or a negative value is stored as given.
            this.timeout = timeout;
            return this;
        }

        public Builder setRepeatFilter(boolean repeatFilter) {
            this.repeatFilter = repeatFilter;
            return this;
        }

        /** Adds one device type to look for; a type added twice is kept once. */
        public Builder addScanType(ScanType scanType) {
            // null is ignored and contains compares with equals. For example, adding X, Y, X
            // leaves [X, Y] in insertion order.
            if (scanType != null && !scanTypeList.contains(scanType)) {
                scanTypeList.add(scanType);
            }
            return this;
        }

        public LeScanSetting build() {
            return new LeScanSetting(this);
        }
    }
}
