/*
 * Test helper with only static methods, built on Robolectric's Bluetooth shadows. advertise and
 * comeIntoReach feed ScanResults, built from the device's raw scan record, to the LE scanner
 * shadow. acceptConnections installs a GATT connection interceptor on the device's shadow. On each
 * connect the interceptor builds the services and wraps the app's GATT callback, so every event is
 * passed through. Writes to a write characteristic are handed to the device, and its answer
 * packets return to the app as characteristic changes. acceptConnections must be called before the
 * app connects.
 */
package com.calverex.sdk.ble.core;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;

import com.calverex.smart.ble.standin.StandInBleDevice;
import com.tuya.sdk.blelib.BluetoothClientImpl;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Puts a StandInBleDevice behind Robolectric's Bluetooth shadows: it advertises through the LE
 * scanner shadow, accepts GATT connects, offers its services (1910, and FD50 of protocol 4),
 * answers each write with notifications on the service's notify characteristic and sends what it
 * reports by itself on the 1910 one.
 */
public final class StandInBleDeviceShadowBinder {

    private StandInBleDeviceShadowBinder() {
    }

    /**
     * Adds a result the scanner shadow keeps for scans started later; scans already running learn
     * of it only through comeIntoReach.
     */
    public static void advertise(StandInBleDevice device) {
        shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).addScanResult(scanResult(device));
    }

    /** Advertises the device and reports it to the scans already running: it comes into reach. */
    public static void comeIntoReach(StandInBleDevice device) {
        advertise(device);
        // Delivers the result straight to each registered callback with CALLBACK_TYPE_ALL_MATCHES,
        // as a running scan would see a new advertisement; it gets its own ScanResult object,
        // separate from the one advertise stored.
        for (ScanCallback callback : shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, scanResult(device));
        }
    }

    /**
     * Builds a new ScanResult on each call. ScanRecord.parseFromBytes is not public API, so it is
     * reached through reflection. The RSSI is fixed at -50 and the timestamp at 0.
     */
    private static ScanResult scanResult(StandInBleDevice device) {
        BluetoothDevice remote = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(device.getMac());
        ScanRecord record = ReflectionHelpers.callStaticMethod(ScanRecord.class, "parseFromBytes",
                ClassParameter.from(byte[].class, device.scanRecord()));
        return new ScanResult(remote, record, -50, 0L);
    }

    public static void acceptConnections(final StandInBleDevice device) {
        BluetoothDevice remote = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(device.getMac());
        // The interceptor runs on a connect to this address and builds fresh service and
        // characteristic objects each time.
        shadowOf(remote).setGattConnectionInterceptor(gatt -> {
            final ShadowBluetoothGatt shadowGatt = Shadow.extract(gatt);
            // Taken before setGattCallback replaces it below; the wrapper forwards every event to
            // this app callback.
            final BluetoothGattCallback app = shadowGatt.getGattCallback();
            BluetoothGattService service = new BluetoothGattService(StandInBleDevice.SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(StandInBleDevice.WRITE_CHAR,
                    BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
            final BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(StandInBleDevice.NOTIFY_CHAR,
                    BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_WRITE, 0);
            // Each notify characteristic carries the client config descriptor, so the app's
            // enable-notification descriptor write has a target.
            notify.addDescriptor(new BluetoothGattDescriptor(BluetoothClientImpl.CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
            service.addCharacteristic(write);
            service.addCharacteristic(notify);
            shadowGatt.addDiscoverableService(service);
            // Lets the shadow accept the app's setCharacteristicNotification for this
            // characteristic; the V4 one gets the same call below.
            shadowGatt.allowCharacteristicNotification(notify);
            BluetoothGattService v4Service = new BluetoothGattService(StandInBleDevice.V4_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            final BluetoothGattCharacteristic v4Notify = new BluetoothGattCharacteristic(StandInBleDevice.V4_NOTIFY_CHAR,
                    BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_WRITE, 0);
            v4Notify.addDescriptor(new BluetoothGattDescriptor(BluetoothClientImpl.CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
            v4Service.addCharacteristic(new BluetoothGattCharacteristic(StandInBleDevice.V4_WRITE_CHAR,
                    BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
            v4Service.addCharacteristic(v4Notify);
            shadowGatt.addDiscoverableService(v4Service);
            shadowGatt.allowCharacteristicNotification(v4Notify);
            // Wraps the app callback; each override forwards to the app first, so the app sees
            // events in the usual order before any answer the device produces.
            shadowGatt.setGattCallback(new BluetoothGattCallback() {
                @Override
                public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                    app.onConnectionStateChange(g, status, newState);
                }

                @Override
                public void onServicesDiscovered(BluetoothGatt g, int status) {
                    app.onServicesDiscovered(g, status);
                }

                @Override
                public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                    app.onDescriptorWrite(g, d, status);
                }

                @Override
                public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                    // Forwarding first makes the app's write completion arrive before the
                    // notifications that answer it.
                    app.onCharacteristicWrite(g, c, status);
                    // A write to V4_WRITE_CHAR is answered on v4Notify, and a write to WRITE_CHAR
                    // on notify. Writes to any other characteristic, including the writable notify
                    // ones, are only forwarded.
                    boolean v4 = StandInBleDevice.V4_WRITE_CHAR.equals(c.getUuid());
                    if (v4 || StandInBleDevice.WRITE_CHAR.equals(c.getUuid())) {
                        // Each packet onWrite returns becomes one onCharacteristicChanged, in
                        // order; an empty result sends nothing.
                        for (byte[] packet : device.onWrite(c.getUuid(), c.getValue())) {
                            app.onCharacteristicChanged(g, v4 ? v4Notify : notify, packet);
                        }
                    }
                }

                @Override
                public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
                    app.onReadRemoteRssi(g, rssi, status);
                }

                @Override
                public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
                    app.onMtuChanged(g, mtu, status);
                }
            });
            // what the device reports by itself comes on its notify characteristic
            device.setLink(packet -> app.onCharacteristicChanged(gatt, notify, packet));
            // Must come after setGattCallback so the connection event passes through the wrapper
            // installed above.
            shadowGatt.notifyConnection(device.getMac());
        });
    }
}
