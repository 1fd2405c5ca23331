/*
 * Runs the BLE controller against a StandInBleDevice that answers through Robolectric's Bluetooth
 * shadows. setUp initialises the SDK and plugin manager, registers the device and BLE plugins and
 * prepares permissions and adapter. connectAndSendADp binds a device, gives a controller its bean
 * with the login key the device holds, listens for dp updates, then connects, sends one dp and
 * checks the device's copy and the report that comes back. Work queued on the main looper runs
 * only when the test idles it, so each step is followed by an idle before its result is read.
 */
package com.tuya.sdk.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.calverex.sdk.ble.core.StandInBleDeviceShadowBinder;
import com.calverex.sdk.ble.core.protocol.api.ProtocolRequestDelegate;
import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.device.ThingDevicePlugin;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.ble.standin.StandInBleDevice;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.interior.api.IThingBlePlugin;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.tuya.sdk.ble.core.controller.bean.ControllerBean;
import com.tuya.sdk.ble.core.protocol.api.ConnectActionResponse;
import com.tuya.sdk.ble.core.protocol.entity.ConnectOpt;
import com.tuya.sdk.ble.core.protocol.entity.ConnectParam;
import com.tuya.sdk.ble.core.protocol.entity.ConnectRsp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The secure protocols (2, and 4 on its own service) over Robolectric's Bluetooth shadows to the
 * stand-in device: a controller connects, fetches the device info, pairs, sends a data point the
 * device keeps and hears the device's report of it; a connect with a login key the device does
 * not hold gets no device info and ends with its timeout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProtocolConnectTest {
    /**
     * Given to every StandInBleDevice; no controller bean or connect parameter here carries it.
     */
    private static final String AUTH_KEY = "0123456789abcdef0123456789abcdef";

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ThingSmartSdk.init(app);
        PluginManager.init(app);
        // Both plugins are registered by hand, so the device instance and the BLE controller
        // resolve to these implementations.
        PluginManager.registerService(IThingDevicePlugin.class, new ThingDevicePlugin());
        PluginManager.registerService(IThingBlePlugin.class, new ThingBlePlugin());
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    @Test
    public void aControllerConnectsPairsAndItsDpReachesTheDeviceAndComesBack() {
        connectAndSendADp(new StandInBleDevice("AA:BB:CC:DD:EE:05", "keypump1", "uuid0123456789ab", "abc123", AUTH_KEY), 200);
    }

    /** Protocol 4: its own service, MTU, dp send (39) and acked dp report (32774). */
    @Test
    public void aProtocol4ControllerConnectsPairsAndItsDpReachesTheDeviceAndComesBack() {
        connectAndSendADp(new StandInBleDevice("AA:BB:CC:DD:EE:07", "keypump1", "uuid0123456789ad", "abc123", AUTH_KEY), 400);
    }

    private static void connectAndSendADp(StandInBleDevice device, int deviceType) {
        // Binds the device so connections to its mac over the shadows reach it.
        StandInBleDeviceShadowBinder.acceptConnections(device);
        final String devId = "dev" + device.getUuid();
        // The controller is looked up by uuid and device type, 200 in the first test and 400 for
        // protocol 4; the cast gives access to setControllerBean and the bean's dv.
        BleDeviceControllerImpl controller = (BleDeviceControllerImpl) ControllerManager.getInstance().getController(device.getUuid(), deviceType);
        // Login key abc123 is the one the device was built with; the devId ties the controller to
        // the device listener registered below.
        controller.setControllerBean(new ControllerBean.Builder().uuid(device.getUuid()).deviceType(deviceType)
                .address(device.getMac()).loginKey("abc123").devId(devId).build());
        final List<String> updates = new ArrayList<>();
        // Collects every dp update for this devId so the last one can be matched against the dp
        // sent.
        ThingHomeSdk.newDeviceInstance(devId).registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String id, String dpStr) {
                updates.add(dpStr);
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

        controller.connect();
        // Runs the connect's queued steps; afterwards pairing has finished and the device info,
        // with version 1.0, has been read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.isPaired());
        assertEquals("1.0", controller.controllerBean.dv);

        // Holds ok or code:error; its string equalling [ok] proves exactly one callback, the
        // success one.
        final List<String> sent = new ArrayList<>();
        controller.sendDps(devId, "{\"3\":true}", new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                sent.add(code + ":" + error);
            }

            @Override
            public void onSuccess() {
                sent.add("ok");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[ok]", sent.toString());
        // The device stores dp 3 as the single byte 1 for true, the report it sends back arrives
        // as the same JSON, and the controller's cached dps hold true.
        assertArrayEquals(new byte[]{1}, device.getDps().get(3));
        assertEquals("{\"3\":true}", updates.get(updates.size() - 1));
        assertEquals(true, controller.getAllDpBLEDpResponseBean().getDps().get("3"));
    }

    @Test
    public void aLoginKeyTheDeviceDoesNotHoldGetsNoDeviceInfoAndTimesOut() {
        StandInBleDevice device = new StandInBleDevice("AA:BB:CC:DD:EE:06", "keypump1", "uuid0123456789ac", "abc123", AUTH_KEY);
        StandInBleDeviceShadowBinder.acceptConnections(device);
        // Login key zzz999 differs from the abc123 the device was built with; the request delegate
        // hands this parameter out when asked.
        final ConnectParam param = new ConnectParam();
        param.uuid = device.getUuid();
        param.loginKey = "zzz999";
        // Connect type 0 with 10000 and 30000 as the two timeouts; P2SecurityDelegate is driven
        // directly, without a controller.
        ConnectOpt option = new ConnectOpt.Builder()
                .setAddress(device.getMac())
                .setConnectType(0)
                .setPhyConnectTimeout(10000)
                .setTimeout(30000)
                .setRequestDelegate(new ProtocolRequestDelegate() {
                    @Override
                    public ConnectParam getConnectParam() {
                        return param;
                    }
                })
                .build();
        // An array so the anonymous callback can write the code; it stays 0 until onError runs.
        final int[] error = {0};
        new P2SecurityDelegate().connectDeviceAction(option, new ConnectActionResponse() {
            @Override
            public void onSuccess(ConnectRsp rsp) {
                // Throwing makes a success fail the test.
                throw new AssertionError("the device can't read the request, the connect can't succeed");
            }

            @Override
            public void onError(int connectType, int code, String msg) {
                error[0] = code;
            }
        });
        // Advances the main looper clock by 11 seconds, running every callback due in that span;
        // the error has to arrive within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));

        assertEquals(205205, error[0]);
    }
}
