package com.calverex.smart.android.ble.api;

/**
 * A {@link BleScanResponse} that is also told when the scan starts and stops; msg says why it
 * stopped (for example "SCAN_CANCEL" or "SCAN_TIMEOUT_OR_ERROR").
 */
public interface ThingBleScanResponse extends BleScanResponse {
    void onScanStart();

    void onScanStop(String msg);
}
