/*
 * Runs a single-device BLE scan through the shared BleSingleScanner and passes its start, result
 * and timeout events to whichever BleScanCallback is stored at that moment. The callback lives in
 * one volatile field: each start replaces it and clearCallback empties it, so events that arrive
 * after a clear are dropped. Every handler reads the field once into a local, so a clear between
 * the null check and the call can't cause a NullPointerException. A cancel is reported by this
 * class itself in stopScan, not by the scanner.
 */
package com.tuya.sdk.bluetooth;

import com.calverex.sdk.ble.core.bean.BLEScanDevBean;
import com.calverex.sdk.ble.core.scan.BleSingleScanner;
import com.calverex.sdk.ble.core.scan.BlueScanResponse;
import com.calverex.smart.android.ble.api.LeScanSetting;
import com.calverex.smart.android.ble.api.ScanType;

/**
 * A scan for single-BLE devices with one callback at a time (BleSingleScanner underneath). A scan
 * that ends by its timeout reports onScanStop; one stopped by stopScan reports onScanCancel.
 */
public final class BleDeviceScanner {

    private static final BleDeviceScanner INSTANCE = new BleDeviceScanner();

    /**
     * Every response object ever created reads this one field, so a scan still running from an
     * earlier start reports to the newest callback.
     */
    private volatile BleScanCallback callback;

    public static BleDeviceScanner getInstance() {
        return INSTANCE;
    }

    public void startScanWithCallback(long timeoutMillis, BleScanCallback scanCallback) {
        this.callback = scanCallback;
        LeScanSetting setting = new LeScanSetting.Builder().addScanType(ScanType.SINGLE).setTimeout(timeoutMillis).build();
        BleSingleScanner.getInstance().startScanWith(setting, new BlueScanResponse() {
            @Override
            public void onResult(BLEScanDevBean searchResult) {
                BleScanCallback current = callback;
                if (current != null) {
                    current.onDeviceFound(searchResult);
                }
            }

            @Override
            public void onScanStop(String msg) {
                BleScanCallback current = callback;
                if (current != null) {
                    current.onScanStop();
                }
            }

            @Override
            public void onScanStart() {
                BleScanCallback current = callback;
                if (current != null) {
                    current.onScanStart();
                }
            }
        });
    }

    public void stopScan() {
        BleScanCallback current = callback;
        BleSingleScanner.getInstance().stopScan();
        if (current != null) {
            current.onScanCancel();
        }
    }

    public void clearCallback() {
        callback = null;
    }

    public interface BleScanCallback {
        void onScanStart();

        void onDeviceFound(BLEScanDevBean bleScanDevBean);

        void onScanCancel();

        void onScanStop();
    }
}
