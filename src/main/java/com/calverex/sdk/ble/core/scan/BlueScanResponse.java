/*
 * Listener for BleSingleScanner: scan start, each parsed device, and stop with one of the two
 * reason strings below.
 */
package com.calverex.sdk.ble.core.scan;

import com.calverex.sdk.ble.core.bean.BLEScanDevBean;

public interface BlueScanResponse {

    String MSG_STOP_CANCEL = "SCAN_CANCEL";
    String MSG_STOP_STOP = "SCAN_TIMEOUT_OR_ERROR";

    void onResult(BLEScanDevBean searchResult);
    void onScanStop(String msg);
    void onScanStart();
}
