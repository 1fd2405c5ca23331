/*
 * Declares the client that apps drive BLE devices through. Every link operation is keyed by the
 * device's MAC string and reports back through a one-method response object carrying a Constants
 * code. Reads, writes, notifications, RSSI and MTU requests all address a link opened by connect.
 * Listeners come in three kinds, each registered and unregistered in pairs: per-address link
 * status, system-wide link changes, and the adapter's on/off state.
 */
package com.tuya.sdk.blelib;

import android.app.PendingIntent;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;

import com.calverex.sdk.blelib.connect.listener.BleConnectStatusListener;
import com.calverex.sdk.blelib.connect.listener.BluetoothStateListener;
import com.calverex.sdk.blelib.connect.options.BleConnectOptions;
import com.calverex.sdk.blelib.connect.response.BleConnectResponse;
import com.tuya.sdk.blelib.connect.response.BleMtuResponse;
import com.tuya.sdk.blelib.connect.response.BleNotifyResponse;
import com.tuya.sdk.blelib.connect.response.BleReadResponse;
import com.tuya.sdk.blelib.connect.response.BleReadRssiResponse;
import com.tuya.sdk.blelib.connect.response.BleUnnotifyResponse;
import com.tuya.sdk.blelib.connect.response.BleWriteResponse;
import com.tuya.sdk.blelib.receiver.listener.BleSystemConnectStatusListener;

import java.util.List;
import java.util.UUID;

/** The BLE client: GATT links by MAC address, their operations, and the system Bluetooth listeners. */
public interface IBluetoothClient {

    /**
     * The method returns nothing, so the outcome of the connection attempt arrives only through
     * the response object.
     */
    void connect(String mac, BleConnectOptions options, BleConnectResponse response);

    void disconnect(String mac);

    /** android.bluetooth.BluetoothProfile state of the GATT link (2 = connected). */
    int getConnectStatus(String mac);

    void write(String mac, UUID service, UUID character, byte[] value, BleWriteResponse response);

    void read(String mac, UUID service, UUID character, BleReadResponse response);

    /**
     * The response first gets onResponse with the outcome of enabling notifications, then onNotify
     * for each value. unnotify stops them for the same service and characteristic pair.
     */
    void notify(String mac, UUID service, UUID character, BleNotifyResponse response);

    void unnotify(String mac, UUID service, UUID character, BleUnnotifyResponse response);

    void readRssi(String mac, BleReadRssiResponse response);

    void requestMtu(String mac, int mtu, BleMtuResponse response);

    void registerConnectStatusListener(String mac, BleConnectStatusListener listener);

    void unregisterConnectStatusListener(String mac, BleConnectStatusListener listener);

    void registerSystemConnectStateListener(BleSystemConnectStatusListener listener);

    void unregisterSystemConnectStateListener(BleSystemConnectStatusListener listener);

    void registerBluetoothStateListener(BluetoothStateListener listener);

    void unregisterBluetoothStateListener(BluetoothStateListener listener);

    /**
     * Scan results go to the given PendingIntent rather than to a callback, and stopScan takes
     * that same intent to end the scan.
     */
    void startScan(List<ScanFilter> filters, ScanSettings settings, PendingIntent intent);

    void stopScan(PendingIntent intent);
}
