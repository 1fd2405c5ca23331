/*
 * Lets callers add and remove scan parsers at run time. Removal takes the same parser object that
 * was added.
 */
package com.tuya.smart.android.ble;

import com.tuya.sdk.bluetooth.ExternalScanProvider;

/**
 * Support of other makers' BLE protocols in the SDK's scan (IThingBleOperator's
 * getTuyaThirdProtocolSupport): parsers added here are asked first for each scanned packet.
 */
public interface ITuyaThirdProtocolSupport {

    void addScanParser(ExternalScanProvider.ScanParser parser);

    void removeScanParser(ExternalScanProvider.ScanParser parser);
}
