/*
 * Robolectric tests of device jobs run through ThingHomeSdk against StandInCloud: publishing dps,
 * renaming, removing, and OTA. Most tests check three places: the cloud store, the SDK's cached
 * DeviceBean, and the listener events. setUp signs up, creates a home, and adds a plug with dp 1
 * set to false straight to the store. It then loads the home detail so the cache holds the device
 * before any test runs. Results arrive through callbacks that fill AtomicReferences, which
 * CloudTestSupport.await reads; resultInto yields "ok" or an error code, as the assertions show.
 */
package com.calverex.sdk.device;

import static com.calverex.sdk.home.CloudTestSupport.await;
import static com.calverex.sdk.home.CloudTestSupport.resultInto;
import static com.calverex.sdk.home.CloudTestSupport.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calverex.sdk.home.CloudTestSupport;
import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IDeviceListener;
import com.calverex.smart.sdk.api.IGetOtaInfoCallback;
import com.calverex.smart.sdk.api.IOtaListener;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.api.IThingOta;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.OTAErrorMessageBean;
import com.tuya.smart.android.demo.cloud.StandInCloud;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** The device jobs through ThingHomeSdk's device and OTA instances on the stand-in cloud. */
@RunWith(RobolectricTestRunner.class)
public class ThingDeviceJobsTest {

    /**
     * Id of the plug created in setUp; every test works on this device.
     */
    private String devId;
    /**
     * Filled by the listener from listenedDevice; tests compare the whole list, so any extra event
     * fails them.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        CloudTestSupport.start();
        signUp("13900000002", "pw");
        // One reference and callback serve both calls: the HomeBean on success and the error code
        // otherwise, so the cast below throws if home creation fails.
        final AtomicReference<Object> created = new AtomicReference<>();
        IThingHomeResultCallback callback = new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                created.set(bean);
            }

            @Override
            public void onError(String code, String msg) {
                created.set(code);
            }
        };
        ThingHomeSdk.getHomeManagerInstance().createHome("Flat", 1, 2, "Here", new ArrayList<String>(), callback);
        long homeId = ((HomeBean) await(created)).getHomeId();
        // Written straight to the store, so the SDK learns of the device only through the home
        // detail fetched next.
        devId = StandInCloud.store().addDevice(homeId, "Plug", "p1", Collections.<String, Object>singletonMap("1", false));
        // Cleared so the next await reads the home detail's result rather than the home from
        // createHome.
        created.set(null);
        ThingHomeSdk.newHomeInstance(homeId).getHomeDetail(callback);
        await(created);
    }

    /**
     * Records each listener callback as a short string: "dp " plus the raw dp JSON, "removed",
     * "online" or "network" with its flag, and "info".
     */
    private IThingDevice listenedDevice() {
        IThingDevice device = ThingHomeSdk.newDeviceInstance(devId);
        device.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String id, String dpStr) {
                events.add("dp " + dpStr);
            }

            @Override
            public void onRemoved(String id) {
                events.add("removed");
            }

            @Override
            public void onStatusChanged(String id, boolean online) {
                events.add("online " + online);
            }

            @Override
            public void onNetworkStatusChanged(String id, boolean status) {
                events.add("network " + status);
            }

            @Override
            public void onDevInfoUpdate(String id) {
                events.add("info");
            }
        });
        return device;
    }

    @Test
    public void publishedDpComesBackToTheListenerAndTheCache() {
        IThingDevice device = listenedDevice();
        AtomicReference<String> sent = new AtomicReference<>();
        // The listener receives the dp JSON exactly as published, and nothing else.
        device.publishDps("{\"1\":true}", resultInto(sent));
        assertEquals("ok", await(sent));
        assertEquals(Collections.singletonList("dp {\"1\":true}"), events);
        // The store and the cache must both hold the new value, not only the listener.
        assertEquals(true, StandInCloud.store().device(devId).dps.get("1"));
        assertEquals(true, ThingHomeSdk.getDataInstance().getDeviceBean(devId).getDps().get("1"));
    }

    /**
     * The home's devices carry the cloud's online state and their ways of communication; a device
     * listener gets the dps by the codes of the product's schema, and a dp the schema does not
     * name (or a product without a schema) by its id.
     */
    @Test
    public void devicesCarryOnlineStateAndWaysAndListenersGetDpsByCode() {
        // The plug's home id comes from the store, so the pump joins the same home.
        long homeId = StandInCloud.store().device(devId).gid;
        // Pump added with no dps; the home detail below is reloaded so the cache knows it.
        String pumpId = StandInCloud.store().addDevice(homeId, "Pump", "uzwpunm3", null);
        final AtomicReference<Object> detail = new AtomicReference<>();
        ThingHomeSdk.newHomeInstance(homeId).getHomeDetail(new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                detail.set(bean);
            }

            @Override
            public void onError(String code, String msg) {
                detail.set(code);
            }
        });
        await(detail);
        DeviceBean plug = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
        DeviceBean pump = ThingHomeSdk.getDataInstance().getDeviceBean(pumpId);
        // The plug's online state comes from the cloud; only the pump reports a Bluetooth way of
        // communication.
        assertTrue(plug.getIsOnline());
        assertFalse(plug.isBluetooth());
        assertTrue(pump.isBluetooth());

        final List<Map<String, Object>> updates = new ArrayList<>();
        IThingDevice device = ThingHomeSdk.newDeviceInstance(pumpId);
        // IDeviceListener receives dps as a map keyed by code rather than as a JSON string.
        device.registerDeviceListener(new IDeviceListener() {
            @Override
            public void onDpUpdate(String id, Map<String, Object> dps) {
                updates.add(dps);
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
        AtomicReference<String> sent = new AtomicReference<>();
        // Example: dp 2 arrives as "start", its code in the pump's schema, while dp 99, which the
        // schema lacks, stays keyed "99" with value 5.
        device.publishDps("{\"2\":true,\"99\":5}", resultInto(sent));
        assertEquals("ok", await(sent));
        Map<String, Object> expected = new LinkedHashMap<>();
        expected.put("start", true);
        expected.put("99", 5);
        assertEquals(Collections.singletonList(expected), updates);
    }

    @Test
    public void publishToAnOfflineDeviceFailsAndReportsNothing() {
        // Set offline in the store before publishing; the publish then fails with DEVICE_OFFLINE,
        // no event is sent, and the cached dp 1 keeps the false from setUp.
        StandInCloud.store().device(devId).online = false;
        IThingDevice device = listenedDevice();
        AtomicReference<String> sent = new AtomicReference<>();
        device.publishDps("{\"1\":true}", resultInto(sent));
        assertEquals("DEVICE_OFFLINE", await(sent));
        assertTrue(events.isEmpty());
        assertEquals(false, ThingHomeSdk.getDataInstance().getDeviceBean(devId).getDps().get("1"));
    }

    @Test
    public void renameChangesCloudAndCacheAndTellsTheListener() {
        IThingDevice device = listenedDevice();
        AtomicReference<String> renamed = new AtomicReference<>();
        // Renaming changes the store and the cache, and the listener hears only one "info" event.
        device.renameDevice("Kettle", resultInto(renamed));
        assertEquals("ok", await(renamed));
        assertEquals("Kettle", StandInCloud.store().device(devId).name);
        assertEquals("Kettle", ThingHomeSdk.getDataInstance().getDeviceBean(devId).getName());
        assertEquals(Collections.singletonList("info"), events);
    }

    @Test
    public void removedDeviceLeavesCloudAndCache() {
        IThingDevice device = listenedDevice();
        AtomicReference<String> removed = new AtomicReference<>();
        // Removal deletes the device from both the store and the cache, with exactly one "removed"
        // event.
        device.removeDevice(resultInto(removed));
        assertEquals("ok", await(removed));
        assertNull(StandInCloud.store().device(devId));
        assertNull(ThingHomeSdk.getDataInstance().getDeviceBean(devId));
        assertEquals(Collections.singletonList("removed"), events);
    }

    @Test
    public void otaUpgradesTheOfferedFirmware() {
        // Gives the device an upgrade to offer; getOtaInfo then returns it with version 1.1.0 and
        // upgrade status 1.
        StandInCloud.store().device(devId).upgradeVersion = "1.1.0";
        IThingOta ota = ThingHomeSdk.newOTAInstance(devId);
        final AtomicReference<Object> info = new AtomicReference<>();
        ota.getOtaInfo(new IGetOtaInfoCallback() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> list) {
                info.set(list);
            }

            @Override
            public void onFailure(String code, String error) {
                info.set(code);
            }
        });
        // Assumes success; a failure code stored in info would make this cast throw.
        UpgradeInfoBean offered = (UpgradeInfoBean) ((List<?>) await(info)).get(0);
        assertEquals("1.1.0", offered.getVersion());
        assertEquals(1, offered.getUpgradeStatus());

        final AtomicReference<String> done = new AtomicReference<>();
        // Every failure path stores its code and onTimeout stores "timeout", so await returns
        // whichever outcome comes first.
        ota.setOtaListener(new IOtaListener() {
            @Override
            public void onSuccess(int type) {
                done.set("ok");
            }

            @Override
            public void onFailure(int type, String code, String error) {
                done.set(code);
            }

            @Override
            public void onFailureWithText(int type, String code, OTAErrorMessageBean messageBean) {
                done.set(code);
            }

            @Override
            public void onProgress(int type, int progress) {
            }

            @Override
            public void onTimeout(int type) {
                done.set("timeout");
            }

            @Override
            public void onStatusChanged(int type, int status) {
            }
        });
        // A successful upgrade sets the store's verSw to the offered version.
        ota.startOta();
        assertEquals("ok", await(done));
        assertEquals("1.1.0", StandInCloud.store().device(devId).verSw);

        // Cleared so the earlier "ok" cannot answer the next await; after the upgrade, a second
        // startOta reports NO_UPGRADE.
        done.set(null);
        ota.startOta();
        assertEquals("NO_UPGRADE", await(done));
    }
}
