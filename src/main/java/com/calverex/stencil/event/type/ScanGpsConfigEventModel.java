/*
 * Immutable event carrying only the Wi-Fi name given at construction, which may be null.
 */
package com.calverex.stencil.event.type;

/**
 * Asks the pairing pages to go on with the Wi-Fi whose name the scan gave.
 */
public class ScanGpsConfigEventModel {
    private final String ssid;

    public ScanGpsConfigEventModel(String ssid) {
        this.ssid = ssid;
    }

    public String getSsid() {
        return ssid;
    }
}
