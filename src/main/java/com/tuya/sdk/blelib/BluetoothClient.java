/*
 * A thin facade: every IBluetoothClient call is handed unchanged to the process-wide
 * BluetoothClientImpl, so connections, queued GATT operations and listeners are shared by every
 * BluetoothClient instance, whatever context each was made with. Creating several clients never
 * opens extra links or registers listeners twice. It adds only one thing of its own: a connect
 * overload without options.
 */
package com.tuya.sdk.blelib;

import android.app.PendingIntent;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.Context;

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

/** The client that SDK modules create with a context; every instance works on the one shared BluetoothClientImpl. */
public class BluetoothClient implements IBluetoothClient {

    /**
     * Holds the singleton through the interface, so each method here is one forwarded call.
     */
    private final IBluetoothClient client;

    /**
     * Only the first context ever passed to getInstance is used. For later instances the context
     * argument is ignored, because the singleton already exists.
     */
    public BluetoothClient(Context context) {
        client = BluetoothClientImpl.getInstance(context);
    }

    @Override
    public void connect(String mac, BleConnectOptions options, BleConnectResponse response) {
        client.connect(mac, options, response);
    }

    /**
     * Null options make the implementation fall back to a default-built BleConnectOptions.
     */
    public void connect(String mac, BleConnectResponse response) {
        client.connect(mac, null, response);
    }

    @Override
    public void disconnect(String mac) {
        // Forwards to the shared link for this MAC, so a disconnect here also ends the connection
        // for every other client of that device.
        client.disconnect(mac);
    }

    @Override
    public int getConnectStatus(String mac) {
        return client.getConnectStatus(mac);
    }

    @Override
    public void write(String mac, UUID service, UUID character, byte[] value, BleWriteResponse response) {
        client.write(mac, service, character, value, response);
    }

    @Override
    public void read(String mac, UUID service, UUID character, BleReadResponse response) {
        client.read(mac, service, character, response);
    }

    @Override
    public void notify(String mac, UUID service, UUID character, BleNotifyResponse response) {
        client.notify(mac, service, character, response);
    }

    @Override
    public void unnotify(String mac, UUID service, UUID character, BleUnnotifyResponse response) {
        client.unnotify(mac, service, character, response);
    }

    @Override
    public void readRssi(String mac, BleReadRssiResponse response) {
        client.readRssi(mac, response);
    }

    @Override
    public void requestMtu(String mac, int mtu, BleMtuResponse response) {
        client.requestMtu(mac, mtu, response);
    }

    @Override
    public void registerConnectStatusListener(String mac, BleConnectStatusListener listener) {
        // Listeners are stored per MAC in the shared implementation; a duplicate registration of
        // the same listener is ignored there.
        client.registerConnectStatusListener(mac, listener);
    }

    @Override
    public void unregisterConnectStatusListener(String mac, BleConnectStatusListener listener) {
        client.unregisterConnectStatusListener(mac, listener);
    }

    @Override
    public void registerSystemConnectStateListener(BleSystemConnectStatusListener listener) {
        // Registering the first system-level or adapter listener is what makes the implementation
        // register its broadcast receiver.
        client.registerSystemConnectStateListener(listener);
    }

    @Override
    public void unregisterSystemConnectStateListener(BleSystemConnectStatusListener listener) {
        client.unregisterSystemConnectStateListener(listener);
    }

    @Override
    public void registerBluetoothStateListener(BluetoothStateListener listener) {
        client.registerBluetoothStateListener(listener);
    }

    @Override
    public void unregisterBluetoothStateListener(BluetoothStateListener listener) {
        client.unregisterBluetoothStateListener(listener);
    }

    @Override
    public void startScan(List<ScanFilter> filters, ScanSettings settings, PendingIntent intent) {
        // Failures such as a missing scanner or a denied permission are logged and swallowed by
        // the implementation, so this returns normally even when no scan started.
        client.startScan(filters, settings, intent);
    }

    @Override
    public void stopScan(PendingIntent intent) {
        client.stopScan(intent);
    }
}
