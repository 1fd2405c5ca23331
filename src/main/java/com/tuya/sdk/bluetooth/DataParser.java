package com.tuya.sdk.bluetooth;

import com.tuya.sdk.ble.core.bean.DataParseBean;
import com.calverex.smart.android.common.utils.L;

/**
 * Reads the result of a (v4) data channel: the same package format as the batch channel
 * (BleChannelController.parseBatchData), a header then the records.
 */
public final class DataParser {
    private static final String TAG = "tyble_DataParser";

    private DataParser() {
    }

    /** The package, or null when data is empty or malformed. */
    public static DataParseBean parse(String devId, String address, byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        // A throwaway controller with a null argument serves only as the parser; the device
        // address is set on it before parsing.
        BleChannelController parser = new BleChannelController(null);
        parser.setDeviceAddress(address);
        DataParseBean bean = parser.parseBatchData(data);
        // A package without batch records logs 0.
        L.i(TAG, "parse data of " + devId + ": " + (bean == null ? "invalid" : bean.batchDps == null ? 0 : bean.batchDps.size()) + " records");
        return bean;
    }
}
