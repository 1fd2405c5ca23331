/*
 * Wraps Android's BluetoothLeScanner as a process-wide singleton. startScan filters on service
 * data under BluetoothHelper.CHIP_UUID and registers one shared platform callback. That callback
 * forwards every result, batched or single, to the ScanCallback set through setScanCallback. The
 * scanning flag ties startScan and stopScan together: a second start restarts the scan, and a stop
 * does nothing unless a scan is marked as running. Results that arrive while no ScanCallback is
 * set are dropped, so set the callback before starting.
 */
package com.calverex.sdk.matter.discover;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.ParcelUuid;

import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.common.utils.L;

import java.util.Collections;
import java.util.List;

/**
 * Scans BLE for Matter devices that advertise the Matter service (UUID 0xFFF6) and hands each
 * advertisement to the scan callback. One scan at a time.
 */
public enum MatterBleScanner {
    INSTANCE;

    private static final String TAG = "thing_matter MatterBleScanner";

    /** Told of each advertisement (result true) or of a failed scan. */
    public interface ScanCallback {
        void onScanResult(boolean result, ScanRecord scanRecord, BluetoothDevice bluetoothDevice);

        void onScanFailed(int errorCode);
    }

    private BluetoothAdapter bluetoothAdapter;
    /**
     * Each use copies this field into a local first, so a concurrent setScanCallback(null) cannot
     * null it between the check and the call.
     */
    private volatile ScanCallback scanCallback;
    /**
     * True from startScan until stopScan or a platform scan failure. It tracks what this class
     * requested, not the radio's state.
     */
    private volatile boolean scanning;

    /**
     * One callback object lives for the enum's lifetime, because the platform stop must receive
     * the same instance that the start registered.
     */
    private final android.bluetooth.le.ScanCallback leScanCallback = new android.bluetooth.le.ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            ScanCallback callback = scanCallback;
            if (callback != null && result != null) {
                callback.onScanResult(true, result.getScanRecord(), result.getDevice());
            }
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            // Batched results are replayed one at a time with callbackType 0, which onScanResult
            // ignores.
            for (ScanResult result : results) {
                onScanResult(0, result);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            // The platform has already ended the scan, so the flag is cleared and a later stopScan
            // becomes a no-op.
            scanning = false;
            ScanCallback callback = scanCallback;
            if (callback != null) {
                callback.onScanFailed(errorCode);
            }
        }
    };

    /** The adapter of the system's Bluetooth service (null where there is none). */
    public BluetoothAdapter getBluetoothAdapter() {
        // Resolved lazily and cached. A null result is not cached, so the lookup runs again on the
        // next call.
        if (bluetoothAdapter == null) {
            Context context = ThingSmartSdk.getApplication();
            BluetoothManager manager = context == null ? null
                    : (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            bluetoothAdapter = manager != null ? manager.getAdapter() : BluetoothAdapter.getDefaultAdapter();
        }
        return bluetoothAdapter;
    }

    public void setScanCallback(ScanCallback callback) {
        this.scanCallback = callback;
    }

    /** Starts a low-latency scan filtered on the Matter service; a failure reaches onScanFailed. */
    public synchronized void startScan() {
        BluetoothAdapter adapter = getBluetoothAdapter();
        BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        // A missing adapter or LE scanner, as when Bluetooth is off, is reported through
        // onScanFailed with SCAN_FAILED_INTERNAL_ERROR instead of throwing. The scanning flag is
        // left as it was.
        if (scanner == null) {
            L.w(TAG, "BLE scanner is unavailable");
            ScanCallback callback = scanCallback;
            if (callback != null) {
                callback.onScanFailed(android.bluetooth.le.ScanCallback.SCAN_FAILED_INTERNAL_ERROR);
            }
            return;
        }
        // A scan already marked as running is stopped first, because the platform refuses to start
        // again with a callback that is still registered.
        if (scanning) {
            scanner.stopScan(leScanCallback);
        }
        // Filtering inside the platform keeps advertisements without Matter service data from ever
        // reaching the callback.
        ScanFilter filter = new ScanFilter.Builder()
                .setServiceData(ParcelUuid.fromString(BluetoothHelper.CHIP_UUID), new byte[0])
                .build();
        ScanSettings settings = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .build();
        // Marked before the platform call. onScanFailed clears the flag later if the platform
        // rejects the scan.
        scanning = true;
        scanner.startScan(Collections.singletonList(filter), settings, leScanCallback);
        L.i(TAG, "start scan");
    }

    public synchronized void stopScan() {
        // The early return means repeated stops, or a stop without a start, have no effect.
        if (!scanning) {
            return;
        }
        scanning = false;
        // Exceptions from the platform stop are only logged. The flag is already false, so the
        // scan counts as stopped either way.
        try {
            BluetoothAdapter adapter = getBluetoothAdapter();
            BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
            if (scanner != null) {
                scanner.stopScan(leScanCallback);
            }
        } catch (Exception e) {
            L.w(TAG, "stop scan " + e.getMessage());
        }
        L.i(TAG, "stop scan");
    }
}
