/*
 * Runs one BLE scan at a time on the default adapter and ends it after a timeout. Both startSearch
 * variants turn each ScanResult into a SigMeshSearchDeviceBean with toBean. Each keeps its own set
 * of MACs so a device is reported once per search. Each hands start a scan callback, an end action
 * and a cancel action. start stops any earlier scan and posts the end action on the main looper.
 * stopScan removes that posted action and stops the scanner, and stopSearch runs the cancel action
 * only if a scan was still live.
 */
package com.tuya.sdk.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.calverex.smart.android.blemesh.bean.SigMeshSearchDeviceBean;
import com.tuya.sdk.sigmesh.bean.ScanRecord;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * A timed BLE scan for mesh devices: by the services they advertise (a {@link SearchListener}
 * hears each new device, or that none came), or by their mesh name (a {@link ConnectStepListener}
 * hears each match, then the end). Stopping before the time is up cancels the search.
 */
public class DeviceSearcher {
    public static final String TAG = "DeviceSearcher";

    public final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ScanCallback scanCallback;
    private Runnable endTask;
    /**
     * Cancel action of the latest search. A newer start replaces it without running it, so an
     * earlier listener is not told its search stopped.
     */
    private Runnable cancelTask;

    public DeviceSearcher(Context context) {
        this.context = context;
    }

    /** The device of a scan result as a search bean: MAC, RSSI, name, record bytes and parse. */
    public static SigMeshSearchDeviceBean toBean(ScanResult result) {
        SigMeshSearchDeviceBean bean = new SigMeshSearchDeviceBean();
        bean.setMacAdress(result.getDevice().getAddress());
        bean.setDevice(result.getDevice());
        bean.setRssi(result.getRssi());
        byte[] bytes = result.getScanRecord() == null ? null : result.getScanRecord().getBytes();
        bean.setScanRecord(bytes);
        ScanRecord record = ScanRecord.parseFromBytes(bytes);
        bean.setScanRecordBean(record);
        // The mesh name comes from the parsed record's device name. It falls back to the Bluetooth
        // device name when there is no record or the record has no name.
        bean.setMeshName(record != null && record.deviceName != null ? record.deviceName : result.getDevice().getName());
        return bean;
    }

    public void startSearch(final UUID[] services, long timeout, final SearchListener listener) {
        final Set<String> seen = new HashSet<>();
        start(timeout, new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                SigMeshSearchDeviceBean bean = toBean(result);
                ScanRecord record = bean.getScanRecordBean();
                // A result without a parsed record cannot be checked for services, so it is
                // skipped, as is a MAC that was already reported.
                if (record == null || seen.contains(bean.getMacAdress())) {
                    return;
                }
                for (UUID service : services) {
                    // A device matches when it lists one of the services or carries service data
                    // for one. The first matching service reports the device and ends the loop.
                    if (record.getServiceUuids().contains(service) || record.getServiceData(service) != null) {
                        seen.add(bean.getMacAdress());
                        listener.onDeviceFound(bean);
                        return;
                    }
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                // At the timeout the listener hears only when nothing matched. If any device was
                // found, the end passes silently.
                if (seen.isEmpty()) {
                    listener.onSearchNothing();
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onSearchCanceled();
            }
        });
    }

    /** Devices whose mesh name is code; deviceType -1 takes any vendor id. */
    public void startSearch(final String code, final int deviceType, long timeout, final ConnectStepListener listener) {
        final Set<String> seen = new HashSet<>();
        start(timeout, new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                SigMeshSearchDeviceBean bean = toBean(result);
                // The device is skipped when its mesh name differs from code (two nulls count as
                // equal), or when its vendor id differs from deviceType unless that is -1, or when
                // its MAC was seen. seen.add runs last, so a MAC is recorded only once the device
                // has matched.
                if (!TextUtils.equals(code, bean.getMeshName())
                        || (deviceType != -1 && bean.getVendorId() != deviceType)
                        || !seen.add(bean.getMacAdress())) {
                    return;
                }
                listener.onDeviceFound(bean);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onSearchFinished();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onSearchCanceled();
            }
        });
    }

    private synchronized void start(long timeout, ScanCallback callback, final Runnable onEnd, Runnable onCancel) {
        stopScan();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A missing or disabled adapter gives no scanner. The search then ends at once through its
        // cancel action, on the caller's thread, and no timeout is posted.
        BluetoothLeScanner scanner = adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
        if (scanner == null) {
            BeaconLog.w(TAG, "bluetooth is off, search canceled");
            onCancel.run();
            return;
        }
        scanCallback = callback;
        cancelTask = onCancel;
        // The scan is stopped and the state cleared before the end action runs, so a listener may
        // call startSearch again from inside its callback.
        endTask = new Runnable() {
            @Override
            public void run() {
                stopScan();
                onEnd.run();
            }
        };
        scanner.startScan(callback);
        // The timeout is in milliseconds, as Handler.postDelayed takes it, and the end action runs
        // on the main thread.
        handler.postDelayed(endTask, timeout);
    }

    private synchronized void stopScan() {
        if (endTask != null) {
            handler.removeCallbacks(endTask);
            endTask = null;
        }
        if (scanCallback != null) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
            if (scanner != null) {
                scanner.stopScan(scanCallback);
            }
            scanCallback = null;
        }
    }

    /** Stops a running search; its listener hears onSearchCanceled. */
    public synchronized void stopSearch() {
        // The state is read before stopScan clears it. After a timeout, or after a start with
        // bluetooth off, scanCallback is already null, so a late stopSearch reports nothing.
        boolean running = scanCallback != null;
        Runnable cancel = cancelTask;
        stopScan();
        cancelTask = null;
        if (running && cancel != null) {
            cancel.run();
        }
    }
}
