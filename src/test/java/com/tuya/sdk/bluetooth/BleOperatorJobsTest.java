/*
 * Checks the BLE operator handed out by ThingHomeSdk.getBleOperator(). setUp registers the
 * plugins, grants the Bluetooth permissions and enables the adapter. The scan test has the
 * StandInBleDevice advertise, while the link test lets it accept connections and watches status
 * codes from the blelib Constants. The bond tests replace the platform's bond flow: the
 * Robolectric device shadow accepts createBond, and bondStateBroadcast sends the bond-state
 * intents by hand, which finishes each pending bond or removal. Each test uses a fresh address
 * because links persist across tests.
 */
package com.tuya.sdk.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;

import com.calverex.sdk.ble.core.StandInBleDeviceShadowBinder;
import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.device.ThingDevicePlugin;
import com.calverex.smart.activator.core.kit.ThingActivatorBtConfig;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.ble.IThingBleOperator;
import com.calverex.smart.android.ble.api.LeScanSetting;
import com.calverex.smart.android.ble.api.ScanDeviceBean;
import com.calverex.smart.android.ble.api.ScanType;
import com.calverex.smart.ble.standin.StandInBleDevice;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.interior.api.IThingBlePlugin;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.sdk.api.IResultCallback;
import com.tuya.sdk.blelib.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The BLE operator as the program hands it out (ThingHomeSdk.getBleOperator(), from ThingBlePlugin):
 * its scan finds the stand-in device through BleConfigScanner, it links to the device and reports
 * the link states, and the activator kit bonds and unbonds a device through it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BleOperatorJobsTest {

    /**
     * A new instance per test takes the next value, giving ...:20, ...:21, and so on.
     */
    private static int next = 0x20;
    // a new address per test: the BLE client keeps its links across tests
    private final StandInBleDevice device = new StandInBleDevice(String.format("AA:BB:CC:DD:EF:%02X", next++),
            "keypump1", "uuid0123456789ad");
    private IThingBleOperator operator;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ThingSmartSdk.init(app);
        PluginManager.init(app);
        PluginManager.registerService(IThingDevicePlugin.class, new ThingDevicePlugin());
        PluginManager.registerService(IThingBlePlugin.class, new ThingBlePlugin());
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        operator = ThingHomeSdk.getBleOperator();
    }

    @Test
    public void scanFindsTheStandInDevice() {
        StandInBleDeviceShadowBinder.advertise(device);
        final List<ScanDeviceBean> found = new ArrayList<>();
        // Collects every scan result; the loop below picks this device out by uuid, since the list
        // may hold others and the last match wins.
        operator.startLeScan(new LeScanSetting.Builder().addScanType(ScanType.SINGLE).setTimeout(10000).build(), found::add);
        shadowOf(Looper.getMainLooper()).idle();
        operator.stopLeScan();

        ScanDeviceBean bean = null;
        for (ScanDeviceBean b : found) {
            if (device.getUuid().equals(b.getUuid())) {
                bean = b;
            }
        }
        assertNotNull(bean);
        assertEquals("keypump1", bean.getProductId());
        assertEquals(device.getMac(), bean.getAddress());
        // The scan reports the device as not bound.
        assertFalse(bean.getIsbind());
    }

    @Test
    public void connectReportsTheLinkStatesAndDisconnectBreaksIt() {
        StandInBleDeviceShadowBinder.acceptConnections(device);
        // The cast gives access to the per-MAC status and connect callbacks; registering first
        // means the CONNECTED status is captured.
        TuyaBleOperateImpl impl = (TuyaBleOperateImpl) operator;
        final List<Integer> statuses = new ArrayList<>();
        final boolean[] connected = new boolean[1];
        impl.registerBleConnectStatus(device.getMac(), (mac, status) -> statuses.add(status));
        impl.connectBleDevice(device.getMac(), (mac, success) -> connected[0] = success);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(connected[0]);
        // The first status entry is CONNECTED, and the connect callback reported success.
        assertEquals(Constants.STATUS_CONNECTED, (int) statuses.get(0));

        operator.disconnectBleDevice(device.getMac());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Constants.STATUS_DISCONNECTED, (int) statuses.get(statuses.size() - 1));
        // Removed so later tests' link events do not reach this test's list.
        operator.unregisterBleConnectStatus(device.getMac());
    }

    @Test
    public void activatorKitBondsAndUnbondsADeviceThroughTheOperator() {
        BluetoothDevice remote = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(device.getMac());
        // The shadow's createBond then reports success, but the bond itself only settles when a
        // state broadcast arrives.
        shadowOf(remote).setCreatedBond(true);
        final List<String> results = new ArrayList<>();

        ThingActivatorBtConfig.getInstance().creatBtBond(device.getMac(), callback(results, "bond"));
        shadowOf(Looper.getMainLooper()).idle();
        // No result yet: the bond request waits for the BONDED broadcast.
        assertTrue(results.isEmpty());
        bondStateBroadcast(remote, BluetoothDevice.BOND_BONDING, BluetoothDevice.BOND_BONDED);
        assertEquals("bond:ok", results.get(0));
        assertEquals(BluetoothDevice.BOND_BONDED, operator.getBondState(device.getMac()));

        ThingActivatorBtConfig.getInstance().removeBtBond(device.getMac(), callback(results, "remove"));
        // Removal completes the same way, on a BONDED to NONE broadcast.
        bondStateBroadcast(remote, BluetoothDevice.BOND_BONDED, BluetoothDevice.BOND_NONE);
        assertEquals("remove:ok", results.get(1));
        // Exactly two results, so neither broadcast produced a duplicate.
        assertEquals(2, results.size());
    }

    @Test
    public void bondWithoutConnectPermissionFailsAtOnce() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).denyPermissions("android.permission.BLUETOOTH_CONNECT");
        final List<String> results = new ArrayList<>();
        // No looper idle follows, so the permission failure is reported synchronously.
        operator.createBond(device.getMac(), callback(results, "bond"));
        operator.removeBond(device.getMac(), callback(results, "remove"));
        assertEquals("bond:205952", results.get(0));
        assertEquals("remove:205952", results.get(1));
        // With the permission denied, getBondState returns -1 rather than a platform bond state.
        assertEquals(-1, operator.getBondState(device.getMac()));
    }

    /**
     * The name prefix lets bond and removal outcomes share one list and be checked in order.
     */
    private static IResultCallback callback(final List<String> results, final String name) {
        return new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                results.add(name + ":" + code);
            }

            @Override
            public void onSuccess() {
                results.add(name + ":ok");
            }
        };
    }

    private static void bondStateBroadcast(BluetoothDevice remote, int previous, int state) {
        // Carries the same extras the platform puts in ACTION_BOND_STATE_CHANGED.
        Intent intent = new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        intent.putExtra(BluetoothDevice.EXTRA_DEVICE, remote);
        intent.putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, previous);
        intent.putExtra(BluetoothDevice.EXTRA_BOND_STATE, state);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Runs the registered receivers before returning, so the callback has fired when the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
