/*
 * Declares adapter-level Bluetooth work not tied to a bound device. This covers checking and
 * switching the adapter and LE scans that report each found device as a ScanDeviceBean. It also
 * covers system scans that deliver to a PendingIntent, classic bonding by mac, and HID connection
 * listeners keyed by uuid.
 */
package com.calverex.smart.android.ble;

import android.app.PendingIntent;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;

import com.calverex.smart.android.ble.api.BleScanResponse;
import com.calverex.smart.android.ble.api.LeScanSetting;
import com.calverex.smart.android.ble.api.ScanType;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.List;

/**
 * Low-level Bluetooth operations: the adapter, scanning for unbound devices, bonding.
 */
public interface IThingBleOperator {

    void addConnectHidListener(String uuid, IResultCallback callback);

    void removeConnectHidListener(String uuid);

    void disconnectBleDevice(String uuid);

    boolean isBleSupported();

    boolean isBluetoothOpened();

    boolean openBluetooth();

    boolean closeBluetooth();

    /** The listener hears the adapter turning on and off. */
    void registerBluetoothStateListener(com.calverex.smart.android.ble.api.BluetoothStateChangedListener listener);

    void unregisterBleConnectStatus(String devId);

    /** Scans as the setting says; every device found goes to response. */
    void startLeScan(LeScanSetting setting, BleScanResponse response);

    /** Scans for devices of one type for timeout ms. */
    void startLeScan(int timeout, ScanType scanType, BleScanResponse response);

    void stopLeScan();

    /**
     * Takes the platform's ScanFilter and ScanSettings and delivers results to the PendingIntent.
     * stopScan has to be given an equal PendingIntent to stop that scan.
     */
    void startScan(List<ScanFilter> filters, ScanSettings settings, PendingIntent intent);

    void stopScan(PendingIntent intent);

    void createBond(String mac, IResultCallback callback);

    void removeBond(String mac, IResultCallback callback);

    /**
     * Returns an int state for the mac; createBond and removeBond change it and report through
     * IResultCallback.
     */
    int getBondState(String mac);

    void clearLeCache();

    /**
     * Unlike startLeScan, this reports a String through IThingResultCallback rather than
     * ScanDeviceBeans.
     */
    void startScanBindDevice(int timeout, ScanType scanType, IThingResultCallback<String> callback);
}
