/*
 * Pairs one Bluetooth LE device through the activator kit in SINGLE_BLE mode. setUp signs in,
 * creates a home whose id becomes the relation id, grants the Bluetooth permissions and enables
 * the shadow adapter. found() registers the scan data with ScanRealDeviceDataDisposeOperator under
 * the device's uniqueId. pair() then starts a fresh active manager and waits for whichever
 * success, error or limit callback fires first. StandInBleDeviceShadowBinder.acceptConnections
 * decides whether the device answers; without it, the link times out on the main looper, which the
 * test moves forward by hand.
 */
package com.calverex.smart.activator.core.kit;

import static com.calverex.sdk.home.CloudTestSupport.await;
import static com.calverex.sdk.home.CloudTestSupport.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.calverex.sdk.ble.core.StandInBleDeviceShadowBinder;
import com.calverex.sdk.home.CloudTestSupport;
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean;
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveErrorBean;
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveLimitBean;
import com.calverex.smart.activator.core.kit.bean.ThingDiscoverDeviceData;
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder;
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum;
import com.calverex.smart.activator.core.kit.listener.IThingDeviceActiveListener;
import com.calverex.smart.activator.core.kit.utils.ScanRealDeviceDataDisposeOperator;
import com.calverex.smart.android.ble.api.ScanDeviceBean;
import com.calverex.smart.ble.standin.StandInBleDevice;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Pairing a single Bluetooth LE device through the activator kit (SINGLE_BLE) with the pairing
 * module that HomeSdkPlugins registers: the kit takes the device the BLE scan found, the SDK
 * reaches the stand-in device over the air and binds it to the home in the stand-in cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class BlePairingJobsTest {

    /**
     * Static, so each new test instance formats a different last byte: 0x40 gives
     * AA:BB:CC:DD:EF:40 and the next instance EF:41. %02X keeps two hex digits only up to 0xFF.
     */
    private static int next = 0x40;
    private final StandInBleDevice device = new StandInBleDevice(String.format("AA:BB:CC:DD:EF:%02X", next++),
            "keypump1", "uuidpump00000001");
    /**
     * Relation id for each pairing; the already-bound test replaces it with a second home's id.
     */
    private long homeId;

    @Before
    public void setUp() {
        CloudTestSupport.start();
        signUp("13900000088", "pw");
        final AtomicReference<Object> created = new AtomicReference<>();
        ThingHomeSdk.getHomeManagerInstance().createHome("Flat", 120.1, 30.2, "Hangzhou", Collections.singletonList("Nursery"),
                new IThingHomeResultCallback() {
                    @Override
                    public void onSuccess(HomeBean bean) {
                        created.set(bean);
                    }

                    @Override
                    public void onError(String code, String msg) {
                        created.set(code);
                    }
                });
        // The cast assumes createHome succeeded; an error code String in the slot would throw
        // here.
        homeId = ((HomeBean) await(created)).getHomeId();
        Application app = RuntimeEnvironment.getApplication();
        // Grants both Bluetooth permissions so the SDK's permission checks pass on the Robolectric
        // application.
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /** The device as the kit's BLE scan hands it on (its discover data kept by uniqueId). */
    private ThingActivatorScanDeviceBean found() {
        // The scan record carries the device's uuid, and its MAC serves as both the address and
        // the mac.
        ScanDeviceBean scan = new ScanDeviceBean();
        scan.setUuid(device.getUuid());
        scan.setAddress(device.getMac());
        scan.setMac(device.getMac());
        scan.setProductId("keypump1");
        ThingActivatorScanDeviceBean bean = new ThingActivatorScanDeviceBean(device.getUuid(), "Pump", "",
                new ArrayList<>(), new ArrayList<>(), "keypump1");
        // Without this registration the kit finds no discover data for the uniqueId; the last test
        // relies on exactly that to get 10002.
        ScanRealDeviceDataDisposeOperator.INSTANCE.add(bean, new ThingDiscoverDeviceData(scan, "Pump", "", false));
        return bean;
    }

    private Object pair(ThingActivatorScanDeviceBean bean) {
        return pair(bean, 0);
    }

    /** advanceSeconds: main-looper time to let pass after the start (the link's timeouts run there). */
    private Object pair(ThingActivatorScanDeviceBean bean, int advanceSeconds) {
        // The first terminal callback fills the slot; onFind and onBind are ignored in this file.
        final AtomicReference<Object> result = new AtomicReference<>();
        // The 30-second timeout is why the unreachable-device test moves the looper 31 seconds
        // forward.
        ThingActivatorCoreKit.INSTANCE.getActiveManager().newThingActiveManager().startActive(new ThingDeviceActiveBuilder()
                .setActiveModel(ThingDeviceActiveModeEnum.SINGLE_BLE)
                .setContext(RuntimeEnvironment.getApplication())
                .setRelationId(homeId)
                .setActivatorScanDeviceBean(bean)
                .setTimeOut(30)
                .setListener(new IThingDeviceActiveListener() {
                    @Override
                    public void onFind(String devId) {
                    }

                    @Override
                    public void onBind(String devId) {
                    }

                    @Override
                    public void onActiveSuccess(DeviceBean deviceBean) {
                        result.set(deviceBean);
                    }

                    @Override
                    public void onActiveError(ThingDeviceActiveErrorBean errorBean) {
                        result.set(errorBean);
                    }

                    @Override
                    public void onActiveLimited(ThingDeviceActiveLimitBean limitBean) {
                        result.set(limitBean);
                    }
                }));
        // Main-looper time moves only when asked, so reachable pairings finish without any timeout
        // having a chance to fire; idleFor runs the tasks due within the window.
        if (advanceSeconds > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(advanceSeconds));
        }
        return await(result);
    }

    @Test
    public void aFoundBleDeviceIsReachedAndBoundToTheHome() {
        // Makes the device accept the link, so the pairing can reach it over the air.
        StandInBleDeviceShadowBinder.acceptConnections(device);

        Object result = pair(found());

        assertTrue(String.valueOf(result), result instanceof DeviceBean);
        DeviceBean bean = (DeviceBean) result;
        assertEquals(device.getUuid(), bean.getUuid());
        assertEquals("keypump1", bean.getProductId());
        // Device ids issued by the cloud start with "dev".
        assertTrue(bean.getDevId().startsWith("dev"));
    }

    @Test
    public void aDeviceThatCannotBeReachedIsReportedWithItsUuid() {
        // no connection interceptor: the link to the address times out
        Object result = pair(found(), 31);

        // 205901 is the code reported when the link times out, and the error carries the device's
        // uuid as its id.
        assertTrue(String.valueOf(result), result instanceof ThingDeviceActiveErrorBean);
        ThingDeviceActiveErrorBean error = (ThingDeviceActiveErrorBean) result;
        assertEquals(ThingDeviceActiveModeEnum.SINGLE_BLE, error.getMode());
        assertEquals("205901", error.getErrCode());
        assertEquals(device.getUuid(), error.getId());
    }

    @Test
    public void aDeviceBoundToAnotherHomeIsReportedAsLimitedNotAsAnError() {
        StandInBleDeviceShadowBinder.acceptConnections(device);
        // The first pairing binds the device to the first home; the code below then creates a
        // second home and points homeId at it.
        assertTrue(pair(found()) instanceof DeviceBean);
        final AtomicReference<Object> created = new AtomicReference<>();
        ThingHomeSdk.getHomeManagerInstance().createHome("Second", 120.1, 30.2, "Hangzhou", Collections.singletonList("Hall"),
                new IThingHomeResultCallback() {
                    @Override
                    public void onSuccess(HomeBean bean) {
                        created.set(bean);
                    }

                    @Override
                    public void onError(String code, String msg) {
                        created.set(code);
                    }
                });
        homeId = ((HomeBean) await(created)).getHomeId();

        // The same device is paired again, now for the second home.
        Object result = pair(found());

        assertTrue(String.valueOf(result), result instanceof ThingDeviceActiveLimitBean);
        ThingDeviceActiveLimitBean limit = (ThingDeviceActiveLimitBean) result;
        // Reported through onActiveLimited with DEVICE_ALREADY_BIND, not through onActiveError.
        assertEquals("DEVICE_ALREADY_BIND", limit.getErrorCode());
        assertEquals(device.getUuid(), limit.getUuid());
        assertEquals(ThingDeviceActiveModeEnum.SINGLE_BLE, limit.getMode());
    }

    @Test
    public void aFoundDeviceWithoutDiscoverDataIsReportedAsAnInvalidParameter() {
        // never registered with the scan data: no discover data for its uniqueId
        ThingActivatorScanDeviceBean bean = new ThingActivatorScanDeviceBean("uuidunknown00001", "Pump", "",
                new ArrayList<>(), new ArrayList<>(), "keypump1");

        // The bean was never passed to found(), so the kit has no discover data for its uniqueId.
        Object result = pair(bean);

        assertTrue(String.valueOf(result), result instanceof ThingDeviceActiveErrorBean);
        // 10002 is the invalid-parameter code, the same one an empty Wi-Fi token produces in
        // WifiPairingJobsTest.
        assertEquals("10002", ((ThingDeviceActiveErrorBean) result).getErrCode());
    }
}
