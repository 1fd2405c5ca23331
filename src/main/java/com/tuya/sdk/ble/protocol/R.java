package com.tuya.sdk.ble.protocol;

public final class R {

    public final static class string {

        public final static int app_name = com.tuya.smart.bluetooth.R.string.app_name;
    }

    public final static class bool {

        public final static int is_need_blemesh_support = com.tuya.smart.bluetooth.R.bool.is_need_blemesh_support;
    }
}
