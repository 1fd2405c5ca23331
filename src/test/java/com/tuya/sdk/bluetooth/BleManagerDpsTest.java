/*
 * Tests the app's BLE path through ThingHomeSdk.getBleManager() against a StandInBleDevice that
 * accepts links through the shadowed Bluetooth stack. Before each test, setUp registers the SDK
 * plugins and enables the adapter. It also caches a home whose device bean ties DEV_ID to the
 * device's address and uuid, and registers a status listener that records each link state in
 * order. The connect helper links by devId and idles the main looper. The tests then check the
 * link states, publishing data points (the bytes the device stores and the JSON the listeners
 * get), the failure codes and the disconnect. tearDown restores the permission and breaks the
 * link, so the next test starts unlinked.
 */
package com.tuya.sdk.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.calverex.sdk.ble.core.StandInBleDeviceShadowBinder;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.sdk.device.ThingDevicePlugin;
import com.calverex.sdk.home.HomeBeanCache;
import com.calverex.smart.android.ble.IThingBleManager;
import com.calverex.smart.android.ble.builder.BleConnectBuilder;
import com.calverex.smart.ble.standin.StandInBleDevice;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.interior.api.IThingBlePlugin;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app screens' BLE path with the device and BLE modules registered as the program's start
 * (HomeSdkPlugins) registers them:
 * ThingHomeSdk.getBleManager() links to the stand-in device, reports the link states, sends data
 * points to it and hands its reports to the device listeners of newDeviceInstance.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BleManagerDpsTest {

    private static final String DEV_ID = "blepump01";
    private static final long HOME_ID = 7L;

    /**
     * The counter starts at 0x10, so the first device is AA:BB:CC:DD:EE:10 and each new test
     * instance takes the next address.
     */
    private static int next = 0x10;
    // a new address per test: the BLE client keeps its links across tests
    private final StandInBleDevice device = new StandInBleDevice(String.format("AA:BB:CC:DD:EE:%02X", next++),
            "keypump1", "uuid0123456789ac");
    private final List<String> statuses = new ArrayList<>();
    private IThingBleManager manager;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ThingSmartSdk.init(app);
        PluginManager.init(app);
        PluginManager.registerService(IThingDevicePlugin.class, new ThingDevicePlugin());
        PluginManager.registerService(IThingBlePlugin.class, new ThingBlePlugin());
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        StandInBleDeviceShadowBinder.acceptConnections(device);
        // The cached device bean lets the manager resolve DEV_ID to the device's address and uuid.
        DeviceBean bean = new DeviceBean();
        bean.setDevId(DEV_ID);
        bean.setMac(device.getMac());
        bean.setUuid(device.getUuid());
        HomeBean home = new HomeBean();
        home.setHomeId(HOME_ID);
        home.setDeviceList(new ArrayList<>(Collections.singletonList(bean)));
        HomeBeanCache.getInstance().putHome(HOME_ID, home);
        manager = ThingHomeSdk.getBleManager();
        // Every status passed to this listener is appended in order; the tests check the first and
        // the last entries.
        manager.registerDeviceConnectStatus(DEV_ID, (id, status) -> statuses.add(status));
    }

    @After
    public void tearDown() {
        // One test denies BLUETOOTH_CONNECT, so it is granted again before disconnecting.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions("android.permission.BLUETOOTH_CONNECT");
        manager.disconnectLinkedIds(Collections.singletonList(DEV_ID));
        manager.unregisterDevcieConnectStatus(DEV_ID);
        // The home cache is emptied, so the next test's setUp starts with only its own device
        // bean.
        HomeBeanCache.getInstance().clear();
    }

    private void connect() {
        // The builder is set for a direct connect to the cached device with a 60000 scan timeout.
        BleConnectBuilder builder = new BleConnectBuilder().setDevId(DEV_ID).setDirectConnect(true).setScanTimeout(60000);
        manager.connectBleDevice(Collections.singletonList(builder));
        // Idling runs the queued link steps, so the status list is complete when connect returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void connectReportsTheLinkStatesAndDisconnectBreaksIt() {
        connect();
        // A successful link reports exactly two states: CONNECTING, then CONNECTED.
        assertEquals(2, statuses.size());
        assertEquals("CONNECTING", statuses.get(0));
        assertEquals("CONNECTED", statuses.get(1));
        assertTrue(manager.isBleLocalOnline(DEV_ID));

        manager.disconnectLinkedIds(Collections.singletonList(DEV_ID));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("CONNECT_BREAK", statuses.get(statuses.size() - 1));
        assertFalse(manager.isBleLocalOnline(DEV_ID));
    }

    @Test
    public void stoppingTheScanForADeviceWithoutAddressBreaksItsConnect() {
        // With the address cleared, the connect cannot go beyond CONNECTING and waits on a scan.
        HomeBeanCache.getInstance().getHome(HOME_ID).getDeviceList().get(0).setMac(null);
        connect();
        assertEquals("CONNECTING", statuses.get(statuses.size() - 1));

        // Telling the manager that the scan found nothing ends the pending connect with
        // CONNECT_BREAK.
        manager.notifyNoneForScan();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("CONNECT_BREAK", statuses.get(statuses.size() - 1));
    }

    @Test
    public void publishedDpsReachTheDeviceAndItsReportReachesTheDeviceListener() {
        connect();
        final List<String> updates = new ArrayList<>();
        ThingHomeSdk.newDeviceInstance(DEV_ID).registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String devId, String dpStr) {
                updates.add(dpStr);
            }

            @Override
            public void onRemoved(String devId) {
            }

            @Override
            public void onStatusChanged(String devId, boolean online) {
            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {
            }

            @Override
            public void onDevInfoUpdate(String devId) {
            }
        });
        final String[] result = new String[1];
        // The JSON holds dp 1 as a boolean and dp 2 as a number, which the device stores as raw
        // bytes per dp id.
        manager.publishDps(DEV_ID, "{\"1\":true,\"2\":300}", new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                result[0] = code;
            }

            @Override
            public void onSuccess() {
                result[0] = "ok";
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("ok", result[0]);
        // A true boolean is stored on the device as the single byte 1.
        assertArrayEquals(new byte[]{1}, device.getDps().get(1));
        // 300 is stored as four bytes, high first: 1*256 + 0x2c (44) = 300.
        assertArrayEquals(new byte[]{0, 0, 1, 0x2c}, device.getDps().get(2));
        // The device's report after the write reaches the listener once, with the same JSON.
        assertEquals(1, updates.size());
        assertEquals("{\"1\":true,\"2\":300}", updates.get(0));
        // The manager's stored dps for the device match the published ones.
        assertEquals("{\"1\":true,\"2\":300}", manager.getDeviceAllDps(DEV_ID));
    }

    @Test
    public void publishFailsWithoutALinkForAnUnknownDeviceAndWithoutPermission() {
        final List<String> codes = new ArrayList<>();
        IResultCallback callback = new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                codes.add(code + ":" + error);
            }

            @Override
            public void onSuccess() {
                codes.add("ok");
            }
        };
        // Published before any link exists: this fails with 205715:DEVICE_CONNECTED_ERROR.
        manager.publishDps(DEV_ID, "{\"1\":true}", callback);
        // A devId missing from the home cache fails with the "error" code and "not found device".
        manager.publishDps("nosuchdevice", "{\"1\":true}", callback);
        connect();
        // The device is linked by now, but with the connect permission denied the publish fails
        // with 205952:NO_CONNECT_PERMISSION.
        shadowOf((Application) RuntimeEnvironment.getApplication()).denyPermissions("android.permission.BLUETOOTH_CONNECT");
        manager.publishDps(DEV_ID, "{\"1\":true}", callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("205715:DEVICE_CONNECTED_ERROR", codes.get(0));
        assertEquals("error:not found device", codes.get(1));
        assertEquals("205952:NO_CONNECT_PERMISSION", codes.get(2));
        assertEquals(3, codes.size());
        // no dps reached it: it got only the query of the link (an empty command)
        assertEquals(1, device.getReceived().size());
        assertEquals(0, device.getReceived().get(0).length);
    }

    @Test
    public void aLinkedDeviceInstanceSendsItsDpsOverTheLink() {
        connect();
        final String[] result = new String[1];
        // This goes through the device instance instead of the manager, and the dp still travels
        // over the BLE link.
        ThingHomeSdk.newDeviceInstance(DEV_ID).publishDps("{\"1\":false}", new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                result[0] = code;
            }

            @Override
            public void onSuccess() {
                result[0] = "ok";
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("ok", result[0]);
        // False is stored as the single byte 0.
        assertArrayEquals(new byte[]{0}, device.getDps().get(1));
        // The stored dps string is parsed with fastjson to read dp 1 back as a Boolean.
        assertEquals(Boolean.FALSE, com.alibaba.fastjson.JSON.parseObject(manager.getDeviceAllDps(DEV_ID)).get("1"));
    }
}
