package com.tuya.smart.ota.service;

public final class R {
    public static final class string {
        public static final int app_name = com.tuya.sdk.device.R.string.app_name;
    }
}
