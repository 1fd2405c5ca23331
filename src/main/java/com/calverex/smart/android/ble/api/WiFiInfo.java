package com.calverex.smart.android.ble.api;

/** A Wi-Fi network that a device sees: its name, signal strength (dBm) and security type. */
public class WiFiInfo {
    private String ssid;
    /**
     * dBm values are negative for real signals; for example, -45 is stronger than -80.
     */
    private int rssi;
    private int sec;

    public String getSsid() {
        return ssid;
    }

    public int getRssi() {
        return rssi;
    }

    public int getSec() {
        return sec;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public void setSec(int sec) {
        this.sec = sec;
    }
}
