/*
 * Turns an Android BLE scan result into a ScanDeviceResult carrying a device UUID, or returns null
 * when the advertisement isn't recognised or the platform is older than Lollipop.
 */
package com.tuya.sdk.bluetooth;

import android.bluetooth.le.ScanResult;
import android.os.Build;

import com.calverex.sdk.ble.core.bean.BLEScanDevBean;
import com.tuya.smart.bluet.api.ScanDeviceResult;

public class ScanResultConverter {
    public static ScanDeviceResult toScanDeviceResult(ScanResult result) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Parses the raw advertisement bytes with an empty name. A null result sends
            // BeaconScanManager to its iBeacon fallback.
            BLEScanDevBean bleScanDevBean = BleAdvParser.parseScanRecord(
                    "",
                    result.getDevice().getAddress(),
                    result.getRssi(),
                    result.getScanRecord().getBytes()
            );
            if (bleScanDevBean == null) return null;
            ScanDeviceResult deviceResult = new ScanDeviceResult(1);
            deviceResult.setUuid(bleScanDevBean.devUuId);
            return deviceResult;
        }
        return null;
    }
}
