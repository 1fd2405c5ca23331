/*
 * Robolectric tests that drive the BLE SDK against a StandInBleDevice wired in through
 * StandInBleDeviceShadowBinder. The first test runs a single scan whose advertisement must be
 * parsed into one BLEScanDevBean. The second runs a full round trip: connect, notify subscription,
 * write, then disconnect. Each test enables the shadow adapter first and idles the main looper
 * only after queuing work, because results reach the callbacks during that idle. The assertions
 * then read the lists the callbacks filled.
 */
package com.calverex.sdk.ble.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.calverex.sdk.ble.core.bean.BLEScanDevBean;
import com.calverex.sdk.ble.core.manager.NormalBleConnectManager;
import com.calverex.sdk.ble.core.scan.BleSingleScanner;
import com.calverex.sdk.ble.core.scan.BlueScanResponse;
import com.calverex.sdk.bluetooth.BleSdk;
import com.calverex.smart.android.ble.api.LeScanSetting;
import com.calverex.smart.android.ble.api.ScanType;
import com.calverex.smart.ble.standin.StandInBleDevice;
import com.tuya.sdk.blelib.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BleScanConnectTest {

    /**
     * JUnit creates this for each test method, so the two tests never share device state; its uuid
     * and product id are the values the scan test expects back from the parsed advertisement.
     */
    private final StandInBleDevice device = new StandInBleDevice("AA:BB:CC:DD:EE:01", "keypump1", "uuid0123456789ab");

    @Test
    public void scanFindsTheStandInDeviceThroughTheAdvertisementParser() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Gives BleProtocolInit the application context before the scan starts; the connect test
        // does not set it.
        BleProtocolInit.getInstance().setContext(org.robolectric.RuntimeEnvironment.getApplication());
        // Robolectric's LE scanner hands a new scan the advertisements it already holds
        StandInBleDeviceShadowBinder.advertise(device);
        // Collects every bean reported; exactly one is expected, so a second report of the same
        // advertisement would fail the size check.
        final List<BLEScanDevBean> found = new ArrayList<>();
        BleSingleScanner.getInstance().startScanWith(new LeScanSetting.Builder().addScanType(ScanType.SINGLE).setTimeout(10000).build(),
                new BlueScanResponse() {
                    @Override
                    public void onResult(BLEScanDevBean bean) {
                        found.add(bean);
                    }

                    @Override
                    public void onScanStop(String msg) {
                    }

                    @Override
                    public void onScanStart() {
                    }
                });
        // Runs the queued main-looper work so the held advertisement reaches onResult before the
        // scan is stopped and the list is checked.
        shadowOf(Looper.getMainLooper()).idle();
        BleSingleScanner.getInstance().stopScan();
        assertEquals(1, found.size());
        assertEquals("uuid0123456789ab", found.get(0).devUuId);
        assertEquals("keypump1", found.get(0).productId);
        assertTrue(found.get(0).isProductKey);
    }

    @Test
    public void connectWriteAndNotifyReachTheStandInDevice() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Must come before connectBleDevice, because the interceptor is installed on the remote
        // device and only connects made after it reach the StandInBleDevice.
        StandInBleDeviceShadowBinder.acceptConnections(device);
        // One-element array so the lambda can store the connect result.
        final boolean[] result = new boolean[1];
        final List<Integer> statuses = new ArrayList<>();
        // Registered before connecting so that index 0 holds the connected status; after
        // disconnect the last entry is checked instead.
        NormalBleConnectManager.INSTANCE.registerBleConnectStatus(device.getMac(), (mac, status) -> statuses.add(status));
        NormalBleConnectManager.INSTANCE.connectBleDevice(device.getMac(), (mac, success) -> result[0] = success);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(result[0]);
        assertEquals(Constants.STATUS_CONNECTED, (int) statuses.get(0));

        final List<byte[]> notified = new ArrayList<>();
        // Subscribes before writing so the device's answer to the write lands in notified.
        BleSdk.getInstance().getBleClient().notify(device.getMac(), StandInBleDevice.SERVICE, StandInBleDevice.NOTIFY_CHAR,
                new com.tuya.sdk.blelib.connect.response.BleNotifyResponse() {
                    @Override
                    public void onNotify(UUID service, UUID character, byte[] value) {
                        notified.add(value);
                    }

                    @Override
                    public void onResponse(int code) {
                    }
                });
        // dp 1 (bool) = true, framed as the SDK frames it: index 0, length 4, command 2
        byte[] packet = {0, 4, 0x20, 1, 1, 1, 1};
        // The write result code is ignored; success is judged by the dp stored on the device and
        // by the single notification it answers with.
        BleSdk.getInstance().getBleClient().write(device.getMac(), StandInBleDevice.SERVICE, StandInBleDevice.WRITE_CHAR, packet, code -> {
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(device.getDps().get(1));
        assertEquals(1, notified.size());

        // Disconnect is only queued; the idle below must run before the final status can be read.
        NormalBleConnectManager.INSTANCE.disconnectBleDevice(device.getMac());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Constants.STATUS_DISCONNECTED, (int) statuses.get(statuses.size() - 1));
    }
}
