package com.tuya.sdk.ble.core.bean;

/** The protocol-1 OTA v1 result, reported after the last firmware packet: status 0 means success. */
public class BLEOtaBean {
    private final int status;

    public BLEOtaBean(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
