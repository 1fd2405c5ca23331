package com.tuya.smart.otalib;

public final class R {


    public final static class string {
        public static final int app_name = com.tuya.sdk.device.R.string.app_name;

    }
}
