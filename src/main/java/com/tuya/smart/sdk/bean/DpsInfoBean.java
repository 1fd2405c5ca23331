/*
 * Both fields are set once in the constructor and are only read back through getters. The map
 * reference is kept as passed, so the caller's later changes show through getDpsTime.
 */
package com.tuya.smart.sdk.bean;

import java.util.Map;

/** Data points a device reported: the values as JSON and each dp's report time (seconds). */
public class DpsInfoBean {
    private String dps;
    private Map<String, Long> dpsTime;

    public DpsInfoBean(String dps, Map<String, Long> dpsTime) {
        this.dps = dps;
        this.dpsTime = dpsTime;
    }

    public String getDps() {
        return dps;
    }

    public Map<String, Long> getDpsTime() {
        return dpsTime;
    }
}
