/*
 * Serializable record of one scanned Wi-Fi network: security, SSID, BSSID, channel, band and RSSI,
 * all public fields set by the single constructor.
 */
package com.calverex.smart.sdk.bean;

import java.io.Serializable;

public class WiFiScanResult implements Serializable {
    /**
     * The numeric fields are boxed Integers, so any of them may be null, and a null one prints as
     * null in toString.
     */
    public Integer security;

    public String ssid;

    public String bssid;

    public Integer channel;

    public Integer wiFiBand;

    public Integer rssi;

    public WiFiScanResult(Integer security, String ssid, String bssid, Integer channel, Integer wiFiBand, Integer rssi) {
        this.security = security;
        this.ssid = ssid;
        this.bssid = bssid;
        this.channel = channel;
        this.wiFiBand = wiFiBand;
        this.rssi = rssi;
    }

    @Override
    public String toString() {
        return "WiFiScanResult {"
                + "\n\tsecurity: " + security
                + "\n\tssid: " + ssid
                + "\n\tbssid: " + bssid
                + "\n\tchannel: " + channel
                + "\n\twiFiBand: " + wiFiBand
                + "\n\trssi: " + rssi
                + "\n}\n";
    }
}
