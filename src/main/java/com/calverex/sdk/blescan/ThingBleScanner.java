/*
 * Shares one system LE scan among many ScanRequests. addScanRequest stores each request in active
 * with its own timeout Runnable and starts the system scan for the first one. Each result becomes
 * a ScanLeBean that goes into ScanCache and to every active request. finish removes a request,
 * cancels its timer and stops the system scan once active is empty. Timers run on the main looper,
 * add, remove and finish are synchronized on the instance, and the scan callbacks walk a snapshot
 * of active.
 */
package com.calverex.sdk.blescan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The process-wide BLE scanner. Several callers add scan requests; one system LE scan runs while
 * any request is active, and every result goes to each active request (and into ScanCache). A
 * request ends when its duration runs out (onScanStop) or when it is removed (onScanCancel).
 */
public final class ThingBleScanner {

    private static volatile ThingBleScanner sInstance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Maps each active request to its pending timeout Runnable, which is the handle
     * removeCallbacks needs. Being concurrent, it can be copied from the scan callback thread
     * while requests change, without ConcurrentModificationException.
     */
    private final Map<ScanRequest, Runnable> active = new ConcurrentHashMap<>();
    private BluetoothLeScanner scanner;
    /**
     * True from a successful startScan until stopSystemScan or onScanFailed; it keeps a second
     * system scan from being started.
     */
    private boolean scanning;

    private final ScanCallback callback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            dispatch(result);
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            for (ScanResult result : results) {
                dispatch(result);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            // A failed system scan ends every active request with onScanStop. The flag is cleared
            // first so finish does not call stopScan for a scan that isn't running, and the next
            // add tries a fresh start.
            scanning = false;
            for (ScanRequest request : new ArrayList<>(active.keySet())) {
                finish(request, false);
            }
        }
    };

    private ThingBleScanner(Context context) {
        // Holds the application context; with a null context, adapter() falls back to
        // BluetoothAdapter.getDefaultAdapter.
        this.context = context == null ? null : context.getApplicationContext();
    }

    /**
     * The context matters only on the first call; later calls return the existing instance and
     * ignore their argument.
     */
    public static ThingBleScanner newInstance(Context context) {
        if (sInstance == null) {
            synchronized (ThingBleScanner.class) {
                if (sInstance == null) {
                    sInstance = new ThingBleScanner(context);
                }
            }
        }
        return sInstance;
    }

    /** Starts the request (a request already running is restarted with its new duration). */
    public synchronized void addScanRequest(final ScanRequest request) {
        if (request == null) {
            return;
        }
        if (request.getType() == FilterTypeEnum.REMOVE) {
            removeScanRequest(request);
            return;
        }
        // Adding a running request again cancels its old timer, so only the new duration counts: a
        // 10 s request added again after 4 s ends 10 s after the second add, not 6 s later.
        Runnable old = active.remove(request);
        if (old != null) {
            handler.removeCallbacks(old);
        }
        Runnable timeout = new Runnable() {
            @Override
            public void run() {
                finish(request, false);
            }
        };
        // Put in before the start, so a failed start can be undone and results can reach the
        // request even before onScanStart.
        active.put(request, timeout);
        // When the system scan can't start (adapter off, no LE scanner, permission refused), only
        // this request is dropped, and it gets onScanStop.
        if (!startSystemScan()) {
            active.remove(request);
            if (request.getResponse() != null) {
                request.getResponse().onScanStop();
            }
            return;
        }
        if (request.getResponse() != null) {
            request.getResponse().onScanStart();
        }
        // A duration of 0 or less posts no timer, so the request runs until it is removed or the
        // scan fails.
        if (request.getDuration() > 0) {
            handler.postDelayed(timeout, request.getDuration());
        }
    }

    /** Ends the request before its time; its response gets onScanCancel. */
    public synchronized void removeScanRequest(ScanRequest request) {
        // An unknown or already finished request is ignored, with no callback.
        if (request != null && active.containsKey(request)) {
            finish(request, true);
        }
    }

    public boolean isScanning() {
        return scanning;
    }

    private synchronized void finish(ScanRequest request, boolean cancel) {
        // Shared end path for timeout, removal and scan failure; the null check makes it run once
        // per request, so a timer that fires after removal does nothing.
        Runnable timeout = active.remove(request);
        if (timeout == null) {
            return;
        }
        handler.removeCallbacks(timeout);
        // Only the last active request stops the system scan.
        if (active.isEmpty()) {
            stopSystemScan();
        }
        LeScanResponse response = request.getResponse();
        if (response != null) {
            if (cancel) {
                response.onScanCancel();
            } else {
                response.onScanStop();
            }
        }
    }

    private void dispatch(ScanResult result) {
        if (result == null || result.getDevice() == null) {
            return;
        }
        // Takes the raw bytes and the advertised name from the scan record when there is one;
        // otherwise the name is read from the device.
        byte[] record = result.getScanRecord() != null ? result.getScanRecord().getBytes() : null;
        String name = result.getScanRecord() != null && result.getScanRecord().getDeviceName() != null
                ? result.getScanRecord().getDeviceName() : safeName(result);
        ScanLeBean bean = new ScanLeBean(result.getDevice(), name, result.getDevice().getAddress(), result.getRssi(), record);
        ScanCache.INSTANCE.add(bean);
        for (ScanRequest request : new ArrayList<>(active.keySet())) {
            if (request.getResponse() != null) {
                request.getResponse().onDeviceFounded(bean);
            }
        }
    }

    /**
     * Reading the device name can throw SecurityException without Bluetooth permission; the result
     * is then still delivered, with a null name.
     */
    private static String safeName(ScanResult result) {
        try {
            return result.getDevice().getName();
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * Prefers the adapter of the application's BluetoothManager, and uses the default adapter when
     * there is no context or the manager has none.
     */
    private BluetoothAdapter adapter() {
        if (context != null) {
            BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            if (manager != null && manager.getAdapter() != null) {
                return manager.getAdapter();
            }
        }
        return BluetoothAdapter.getDefaultAdapter();
    }

    private boolean startSystemScan() {
        if (scanning) {
            return true;
        }
        try {
            BluetoothAdapter adapter = adapter();
            if (adapter == null || !adapter.isEnabled()) {
                return false;
            }
            scanner = adapter.getBluetoothLeScanner();
            if (scanner == null) {
                return false;
            }
            // No filters and low-latency mode, so every advertisement is reported at the highest
            // scan rate.
            ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
            scanner.startScan(null, settings, callback);
            scanning = true;
            return true;
        } catch (SecurityException e) {
            return false;
        }
    }

    private void stopSystemScan() {
        if (!scanning) {
            return;
        }
        // Cleared before stopScan, so the scanner counts as stopped even if stopScan throws
        // SecurityException.
        scanning = false;
        try {
            if (scanner != null) {
                scanner.stopScan(callback);
            }
        } catch (SecurityException ignored) {
        }
    }
}
