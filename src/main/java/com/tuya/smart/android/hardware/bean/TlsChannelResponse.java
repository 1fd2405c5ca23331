/*
 * Result pair of a TLS channel call; the no-argument form starts at code -1 with empty JSON data.
 */
package com.tuya.smart.android.hardware.bean;

public class TlsChannelResponse {
    public int retCode = -1;
    public String jsonData = "";

    public TlsChannelResponse() {
    }

    public TlsChannelResponse(int retCode, String jsonData) {
        this.retCode = retCode;
        this.jsonData = jsonData;
    }
}
