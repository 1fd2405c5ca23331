package com.tuya.sdk.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.calverex.sdk.ble.core.StandInBleDeviceShadowBinder;
import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.home.CloudTestSupport;
import com.calverex.sdk.device.ThingDevicePlugin;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.ble.standin.StandInBleDevice;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.interior.api.IThingBlePlugin;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.tuya.sdk.ble.core.bean.BLEDpResponseBean;
import com.tuya.sdk.ble.core.bean.DataParseBean;
import com.tuya.sdk.ble.core.protocol.entity.BleDps;
import com.tuya.smart.android.ble.api.BleControllerBean;
import com.tuya.smart.android.demo.AppTestSupport;
import com.tuya.smart.android.demo.cloud.StandInCloud;
import com.tuya.smart.android.ble.api.BleControllerUpdateBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The per-device BLE controllers (TuyaBleController, ControllerManager, BleDeviceControllerImpl): a
 * pre-connect without an address fails, an activation whose auth key the cloud refuses links to
 * the stand-in device and ends with one failure, a device's data point report reaches the device's listeners, each
 * send channel type checks its own parameters, and a batch data package is read with its dp
 * descriptions, filter and time dp.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BleControllerJobsTest {

    /**
     * The counter is static and never reset, so each uuid differs across every test in the run,
     * and a controller kept from one test is never picked up by another.
     */
    private static int next;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Initialises the SDK and plugin manager, then registers the device and BLE plugins as
        // services, before any controller is touched.
        ThingSmartSdk.init(app);
        PluginManager.init(app);
        PluginManager.registerService(IThingDevicePlugin.class, new ThingDevicePlugin());
        PluginManager.registerService(IThingBlePlugin.class, new ThingBlePlugin());
        // Grants the Android 12+ Bluetooth runtime permissions on the shadowed application.
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN");
    }

    private static String newUuid() {
        return "ctluuid" + (next++);
    }

    @Test
    public void preConnectWithoutAnAddressFailsWithParamError() {
        final List<String> results = new ArrayList<>();
        BleControllerBean bean = new BleControllerBean();
        bean.uuid = newUuid();
        // Device type 100 is set, but no address is, which is what the test relies on.
        bean.deviceType = 100;
        bean.onBleConnectListener = new BleControllerBean.OnBleConnectListener() {
            @Override
            public void onSuccess(Map<String, Object> map) {
                results.add("ok");
            }

            @Override
            public void onFailure(int code, String msg, Object error) {
                results.add(code + ":" + msg);
            }
        };
        TuyaBleController.getInstance().preConnect(bean);
        // Idling the main looper lets any callback posted to it run before the results are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        // Code 205202 with message PARAM_ERROR is the failure reported for the missing address.
        assertEquals("205202:PARAM_ERROR", results.get(0));
        // the controller made for the uuid is kept for later calls on it
        assertTrue(ControllerManager.getInstance().getControllerByUuid(bean.uuid) instanceof BleDeviceControllerImpl);
    }

    @Test
    public void aDpReportOfTheDeviceReachesTheDeviceListener() {
        String uuid = newUuid();
        final String devId = "ctldev" + uuid;
        // The controller is created and registered under this uuid with type 100, then cast to the
        // implementation so its package-level listener can be reached.
        BleDeviceControllerImpl controller = (BleDeviceControllerImpl) ControllerManager.getInstance().getController(uuid, 100);
        controller.setControllerBean(new com.tuya.sdk.ble.core.controller.bean.ControllerBean.Builder()
                .uuid(uuid).deviceType(100).address("AA:BB:CC:DD:E0:01").build());
        BleControllerUpdateBean update = new BleControllerUpdateBean();
        update.devId = devId;
        // The update attaches devId to the controller for this uuid; the report below is routed to
        // that devId's listeners.
        TuyaBleController.getInstance().updateControllerBean(uuid, update);
        final List<String> updates = new ArrayList<>();
        ThingHomeSdk.newDeviceInstance(devId).registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String id, String dpStr) {
                updates.add(id + "=" + dpStr);
            }

            @Override
            public void onRemoved(String id) {
            }

            @Override
            public void onStatusChanged(String id, boolean online) {
            }

            @Override
            public void onNetworkStatusChanged(String id, boolean status) {
            }

            @Override
            public void onDevInfoUpdate(String id) {
            }
        });

        // dp 1 (bool) true and dp 2 (value) 300, as the protocol delegate hands them on
        byte[] report = {1, 1, 1, 1, 2, 2, 4, 0, 0, 1, 0x2c};
        // Calls the controller's dps listener directly, as if the protocol delegate had decoded a
        // report. The last four bytes 0,0,1,0x2c read as 0*16777216 + 0*65536 + 1*256 + 44 = 300.
        controller.dpsReceiveListener.onDpsUpload(new BleDps(0, 0, 0, BLEDpResponseBean.parse(4, report)));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, updates.size());
        // The listener gets the devId and both dps as one JSON object, with dp 1 as a JSON boolean
        // and dp 2 as a number.
        assertEquals(devId + "={\"1\":true,\"2\":300}", updates.get(0));
        // The controller also keeps the merged dps, readable through getAllDpBLEDpResponseBean.
        assertEquals(true, controller.getAllDpBLEDpResponseBean().getDps().get("1"));
        assertEquals(300, controller.getAllDpBLEDpResponseBean().getDps().get("2"));
    }

    @Test
    public void aBatchPackageIsReadWithItsDescriptionsFilterAndTimeDp() {
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        // product id "p1"
        header.write(0);
        header.write(2);
        header.write('p');
        header.write('1');
        // dp descriptions: dp 1 bool (1 byte), dp 2 value (4 bytes), dp 9 time (4 bytes)
        header.write(1);
        header.write(9);
        // Three entries of three bytes each (dp id, type, byte length), so the section length is
        // 9.
        byte[] des = {1, 1, 1, 2, 2, 4, 9, 2, 4};
        header.write(des, 0, des.length);
        // time dp is 9
        header.write(2);
        header.write(1);
        header.write(9);
        // filter: records whose dp 1 is 0 are dropped
        header.write(5);
        header.write(3);
        header.write(1);
        header.write(1);
        header.write(0);
        byte[] head = header.toByteArray();

        ByteArrayOutputStream data = new ByteArrayOutputStream();
        // Four fixed leading bytes come before the header length; a package without them parses to
        // null, as the last assertion shows.
        data.write(0xAA);
        data.write(0xBB);
        data.write(0xCC);
        data.write(0xDD);
        // The header length goes out as one byte followed by three zeros, which only holds while
        // the header is under 256 bytes. Here it is 4 + 11 + 3 + 5 = 23.
        data.write(head.length);
        data.write(0);
        data.write(0);
        data.write(0);
        data.write(head, 0, head.length);
        // record 1: dp1 = 1, dp2 = 7, time = 2025-01-01 00:00:00 packed
        byte[] time = packedTime(2025, 1, 1, 0, 0, 0);
        // Each record is 9 bytes, laid out as the descriptions give: 1 byte for dp 1, 4 bytes for
        // dp 2 (0,0,0,7 = 7) and 4 bytes for the time dp.
        byte[] rec1 = {1, 0, 0, 0, 7, time[0], time[1], time[2], time[3]};
        // record 2: dp1 = 0 (filtered), dp2 = 8
        byte[] rec2 = {0, 0, 0, 0, 8, time[0], time[1], time[2], time[3]};
        data.write(rec1, 0, rec1.length);
        data.write(rec2, 0, rec2.length);

        // The devId and address are passed along with the raw bytes.
        DataParseBean bean = DataParser.parse("dev", "AA:BB:CC:DD:E0:02", data.toByteArray());
        assertNotNull(bean);
        assertEquals("p1", bean.pid);
        // The time dp id is taken from the type 2 section.
        assertEquals(9, bean.timeDpId);
        assertEquals(2, bean.batchDps.size());
        // The time dp is not in the dps string, and dp 1 with value 1 comes out as a JSON boolean.
        assertEquals("{\"1\":true,\"2\":7}", bean.batchDps.get(0).getDps());
        // the filtered dp 1 is left out of the second record, dp 2 stays
        assertEquals("{\"2\":8}", bean.batchDps.get(1).getDps());
        assertNotNull(bean.batchDps.get(0).getDpsTime());
        // Nine bytes that don't begin with the four leading bytes yield null, not an exception.
        assertNull(DataParser.parse("dev", "AA:BB:CC:DD:E0:02", new byte[]{1, 2, 3, 4, 5, 6, 7, 8, 9}));
    }

    @Test
    public void eachSendChannelTypeChecksItsOwnParameters() {
        String uuid = newUuid();
        // A controller with an address exists, so the failures seen below come from each channel
        // type's parameter checks alone.
        BleDeviceControllerImpl controller = (BleDeviceControllerImpl) ControllerManager.getInstance().getController(uuid, 100);
        controller.setControllerBean(new com.tuya.sdk.ble.core.controller.bean.ControllerBean.Builder()
                .uuid(uuid).deviceType(100).address("AA:BB:CC:DD:E0:03").build());
        final List<String> results = new ArrayList<>();
        com.tuya.smart.android.ble.api.OnBleSendChannelListener listener = new com.tuya.smart.android.ble.api.OnBleSendChannelListener() {
            @Override
            public void onSuccess() {
                results.add("ok");
            }

            @Override
            public void onFailure(int code, String msg) {
                results.add(code + ":" + msg);
            }
        };
        // These keys hold everything type 1001 needs, but lack the region and env that 1002 also
        // requires.
        Map<String, Object> wifi = new java.util.HashMap<>();
        wifi.put("ssid", "home");
        wifi.put("pwd", "secret");
        wifi.put("token", "tk");
        // 1001 (device activation info) needs token, ssid and pwd: this map has them
        TuyaBleController.getInstance().sendChannel(uuid, 1001, new java.util.HashMap<>(wifi), listener);
        // No failure has been reported for 1001; a success is not checked here.
        assertTrue(results.isEmpty());
        // 1002 (Wi-Fi config) also needs region and env
        TuyaBleController.getInstance().sendChannel(uuid, 1002, new java.util.HashMap<>(wifi), listener);
        // 1003 (activated info) needs a numeric packet size
        Map<String, Object> activated = new java.util.HashMap<>();
        // A non-numeric "packetMaxSize" is what makes the 1003 call fail.
        activated.put("packetMaxSize", "big");
        TuyaBleController.getInstance().sendChannel(uuid, 1003, activated, listener);
        // Exactly two failures: 1002 for its missing keys and 1003 for its non-numeric size, both
        // as 205202:PARAM_ERROR.
        assertEquals(2, results.size());
        assertEquals("205202:PARAM_ERROR", results.get(0));
        assertEquals("205202:PARAM_ERROR", results.get(1));
    }

    @Test
    public void anActivationWhoseAuthKeyTheCloudRefusesEndsWithOneFailureAndNoLink() {
        CloudTestSupport.start();
        // Every call to the auth key API now fails with the NO_AUTH_KEY error.
        StandInCloud.register("tuya.m.device.auth.key.get", r -> {
            throw new StandInCloud.ApiError("NO_AUTH_KEY", "no key for this device");
        });
        PluginManager.registerService(IThingBlePlugin.class, new ThingBlePlugin());
        StandInBleDevice device = new StandInBleDevice("AA:BB:CC:DD:E1:01", "keypump1", "uuid0123456789ae");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The StandInBleDevice takes incoming links through the shadowed Bluetooth stack, and
        // records what it receives.
        StandInBleDeviceShadowBinder.acceptConnections(device);
        final List<String> results = new ArrayList<>();
        final List<String> statuses = new ArrayList<>();
        BleControllerBean bean = new BleControllerBean();
        bean.uuid = device.getUuid();
        bean.address = device.getMac();
        bean.deviceType = 200;
        bean.productId = "keypump1";
        // The timeout is set to 30; the later idle of 40 seconds goes beyond it.
        bean.timeout = 30;
        bean.onBleActivatorListener = new BleControllerBean.OnBleActivatorListener() {
            @Override
            public void onConfigSuccess(DeviceBean deviceBean) {
                results.add("ok");
            }

            @Override
            public void onError(int code, String msg, Object handler) {
                results.add(code + ":" + msg);
            }
        };
        // The activator listener is the only callback set on this bean, so every outcome of the
        // activation arrives there.
        TuyaBleController.getInstance().activator(bean);
        TuyaBleController.getInstance().registerBleConnectStatusChange(bean.uuid, statuses::add);
        AppTestSupport.waitFor(() -> !results.isEmpty());
        // Stopping after the failure must not report a second result, which the size check below
        // confirms.
        TuyaBleController.getInstance().stopActivator(bean.uuid);
        // Advancing the looper clock 40 seconds runs every delayed task queued by then, such as
        // time-outs, before the counts are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));

        // the link came up, then the refused key ended the activation and took the link down;
        // the caller hears one failure (a later stop adds none) and nothing reached the device
        assertEquals("CONNECTED", statuses.get(0));
        assertEquals("DISCONNECT", statuses.get(statuses.size() - 1));
        assertEquals(1, results.size());
        // The assertion message is the recorded result, so a wrong outcome shows its code and
        // message.
        assertTrue(results.get(0), !"ok".equals(results.get(0)));
        // The device received no bytes, so the refused key stopped the activation before any data
        // was sent over the link.
        assertTrue(device.getReceived().isEmpty());
    }

    @Test
    public void anExpansionActivationWhoseInfoQueryAnswersNothingEndsWithTheTimeoutError() {
        final List<String> results = new ArrayList<>();
        // the device answers the expansion info query, but with no info
        BleExpandControl control = new BleExpandControl(new BleConnectionDelegate((com.tuya.sdk.ble.core.protocol.ITuyaBleFlow) null) {
            // The overridden query reports success but hands back a null info object.
            @Override
            public void queryExpandDeviceInfo(com.tuya.sdk.ble.core.protocol.api.ActionResponse<com.tuya.sdk.ble.core.packet.bean.ExpandDeviceInfoRep> response) {
                response.onSuccess(null);
            }
        });
        // The second argument to activateExtModule is null here.
        control.activateExtModule("extdev1", null, new com.calverex.smart.sdk.api.IResultCallback() {
            @Override
            public void onError(String code, String error) {
                results.add(code + ":" + error);
            }

            @Override
            public void onSuccess() {
                results.add("ok");
            }
        });
        // The clock moves one second past the activation time-out, so the wait's time-out task has
        // run by the time of the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BleExpandControl.ACTIVATE_TIMEOUT_MS + 1000));

        // the caller hears the wait timeout once
        assertEquals(1, results.size());
        // The only outcome is the timeout error 205230 with WAIT_EXPAND_DEVICE_TIMEOUT, and no
        // second callback follows.
        assertEquals("205230:WAIT_EXPAND_DEVICE_TIMEOUT", results.get(0));
    }

    /** Seconds 6 bit, minutes 6, hours 5, day 5, month 4, year - 2018 6 bits, low bits first. */
    private static byte[] packedTime(int year, int month, int day, int hour, int minute, int second) {
        // Each field is shifted to its bit offset (seconds at 0, minutes at 6, hours at 12, day at
        // 17, month at 22, year - 2018 at 26). Day, month and year are widened to long before
        // shifting.
        long v = second | (minute << 6) | (hour << 12) | ((long) day << 17) | ((long) month << 22) | ((long) (year - 2018) << 26);
        // The low 32 bits are split into four bytes, least significant first.
        return new byte[]{(byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24)};
    }
}
