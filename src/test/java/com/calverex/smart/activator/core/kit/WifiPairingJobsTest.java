/*
 * Pairs a Wi-Fi device through ThingActivatorCoreKit with the pairing module that HomeSdkPlugins
 * registers. setUp signs in, creates a home and builds a StandInWifiDevice that expects the router
 * "HomeNet" with the password "secret". Each test fetches the home's pairing token, puts the
 * device into EZ or AP mode and calls pair(). pair() records find and bind events in order and
 * returns the terminal callback's value. The manager is kept in a field so that resumeActive can
 * reuse it and tearDown can stop it together with the device. The last two tests cover an EZ scan
 * and fetching product info from the cloud.
 */
package com.calverex.smart.activator.core.kit;

import static com.calverex.sdk.home.CloudTestSupport.await;
import static com.calverex.sdk.home.CloudTestSupport.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calverex.sdk.home.CloudTestSupport;
import com.calverex.smart.activator.core.kit.active.inter.IThingActiveManager;
import com.calverex.smart.activator.core.kit.active.resumeactive.ThingResumeActiveBuilder;
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean;
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanFailureBean;
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanKey;
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveErrorBean;
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveLimitBean;
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder;
import com.calverex.smart.activator.core.kit.callback.ThingActivatorScanCallback;
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum;
import com.calverex.smart.activator.core.kit.listener.IThingDeviceActiveListener;
import com.calverex.smart.activator.core.kit.scan.ThingActivatorScanDeviceManager;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.ConfigProductInfoBean;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.sdk.api.IThingActivatorGetToken;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.wifi.standin.StandInWifiDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Pairing a Wi-Fi device through the activator kit (ThingActivatorCoreKit) as the program joins it
 * (HomeSdkPlugins registers the pairing module): the home's pairing token from the stand-in cloud,
 * then EZ or AP mode with a stand-in device that joins the router and comes online in the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiPairingJobsTest {

    private StandInWifiDevice device;
    private long homeId;
    /**
     * Filled in callback order as "find:<devId>" and "bind:<devId>", so tests can check the order
     * and wait on the bind.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * The manager from the most recent pairing; resumeActive continues on it and tearDown stops
     * it.
     */
    private IThingActiveManager manager;

    @Before
    public void setUp() {
        CloudTestSupport.start();
        signUp("13900000077", "pw");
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
        homeId = ((HomeBean) await(created)).getHomeId();
        // Product id, uuid, name and the router credentials the device accepts; pairing with any
        // other password is rejected.
        device = new StandInWifiDevice("warmer01", "uuid-warmer-0001", "Bottle warmer", "HomeNet", "secret");
    }

    @After
    public void tearDown() {
        // The manager stays null in tests that never pair, such as the product-info test.
        if (manager != null) {
            manager.stopActive();
        }
        device.stop();
    }

    /**
     * Returns the token, or "error:" plus the code, so a failure reaches the test as a readable
     * string instead of a hang.
     */
    private String token() {
        final AtomicReference<String> token = new AtomicReference<>();
        ThingHomeSdk.getActivatorInstance().getActivatorToken(homeId, new IThingActivatorGetToken() {
            @Override
            public void onSuccess(String t) {
                token.set(t);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                token.set("error:" + errorCode);
            }
        });
        return await(token);
    }

    /** Runs one pairing; the result is the paired device or the error. */
    private Object pair(ThingDeviceActiveModeEnum mode, String ssid, String password, String token, long timeOut) {
        final AtomicReference<Object> result = new AtomicReference<>();
        // No relation id is set here; the home comes only through the token.
        ThingDeviceActiveBuilder builder = new ThingDeviceActiveBuilder()
                .setActiveModel(mode)
                .setContext(RuntimeEnvironment.getApplication())
                .setSsid(ssid)
                .setPassword(password)
                .setToken(token)
                .setTimeOut(timeOut)
                .setListener(new IThingDeviceActiveListener() {
                    @Override
                    public void onFind(String devId) {
                        events.add("find:" + devId);
                    }

                    @Override
                    public void onBind(String devId) {
                        events.add("bind:" + devId);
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
                });
        // Each run gets a fresh manager, and the field is overwritten, so tearDown stops only the
        // latest run.
        manager = ThingActivatorCoreKit.INSTANCE.getActiveManager().newThingActiveManager();
        manager.startActive(builder);
        return await(result);
    }

    @Test
    public void ezModeHandsTheNetworkToTheDeviceAndReportsItBoundToTheHome() throws Exception {
        device.startEz();
        String token = token();
        // The token is also the assertion message, so a failure shows what came back, including
        // any "error:" string.
        assertTrue(token, token.startsWith("AY"));

        Object result = pair(ThingDeviceActiveModeEnum.EZ, "HomeNet", "secret", token, 30);

        assertTrue(String.valueOf(result), result instanceof DeviceBean);
        DeviceBean bean = (DeviceBean) result;
        assertNotNull(device.getDevId());
        assertEquals(device.getDevId(), bean.getDevId());
        assertEquals("uuid-warmer-0001", bean.getUuid());
        assertEquals("warmer01", bean.getProductId());
        // find must come before bind, and both must name the device id that was reported as
        // paired.
        assertEquals("find:" + bean.getDevId(), events.get(0));
        assertEquals("bind:" + bean.getDevId(), events.get(1));
    }

    @Test
    public void apModeWithAWrongPasswordFailsWithTheDevicesCodeAndLeavesItUnpaired() throws Exception {
        device.startAp();

        Object result = pair(ThingDeviceActiveModeEnum.AP, "HomeNet", "wrong", token(), 30);

        assertTrue(String.valueOf(result), result instanceof ThingDeviceActiveErrorBean);
        ThingDeviceActiveErrorBean error = (ThingDeviceActiveErrorBean) result;
        // "3" is the device's own code for the rejected password; one config received shows it was
        // sent exactly once.
        assertEquals("3", error.getErrCode());
        assertEquals(ThingDeviceActiveModeEnum.AP, error.getMode());
        // A null devId means the device never joined the cloud.
        assertNull(device.getDevId());
        assertEquals(1, device.getConfigsReceived());
    }

    @Test
    public void apModePairsTheDeviceOverItsAccessPoint() throws Exception {
        device.startAp();

        Object result = pair(ThingDeviceActiveModeEnum.AP, "HomeNet", "secret", token(), 30);

        assertTrue(String.valueOf(result), result instanceof DeviceBean);
        assertEquals(device.getDevId(), ((DeviceBean) result).getDevId());
    }

    @Test
    public void apModeResumedWithTheRightPasswordAfterARejectionPairsTheDevice() throws Exception {
        device.startAp();
        Object result = pair(ThingDeviceActiveModeEnum.AP, "HomeNet", "wrong", token(), 30);
        assertTrue(String.valueOf(result), result instanceof ThingDeviceActiveErrorBean);

        // Resumes the rejected run on the same manager with the right password, identified by the
        // device's uuid.
        manager.resumeActive(new ThingResumeActiveBuilder("uuid-warmer-0001", "HomeNet", "secret"));

        // There is no result slot here, so this loop idles the main looper and sleeps until the
        // device has a devId and its bind event arrived, for at most 10000 ms.
        long end = System.currentTimeMillis() + 10000;
        while ((device.getDevId() == null || !events.contains("bind:" + device.getDevId()))
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // Two configs: the rejected one plus the resumed one.
        assertEquals(2, device.getConfigsReceived());
        assertTrue(events.toString(), events.contains("bind:" + device.getDevId()));
    }

    @Test
    public void ezModeWithoutADeviceJoiningTimesOutWith1006() throws Exception {
        device.startEz();

        // A 2-second timeout with the wrong password means the device never joins, so the run ends
        // with 1006.
        Object result = pair(ThingDeviceActiveModeEnum.EZ, "HomeNet", "wrong", token(), 2);

        assertTrue(String.valueOf(result), result instanceof ThingDeviceActiveErrorBean);
        assertEquals("1006", ((ThingDeviceActiveErrorBean) result).getErrCode());
        assertFalse(events.contains("bind:" + device.getDevId()));
        // At least one config is counted, since the device was reached even though it did not
        // join.
        assertTrue(device.getConfigsReceived() >= 1);
    }

    @Test
    public void aRunWithoutTokenIsRejectedBeforeAnythingIsSent() throws Exception {
        device.startEz();

        // An empty token is refused with 10002, and the zero config count below shows it is
        // checked before anything reaches the device.
        Object result = pair(ThingDeviceActiveModeEnum.EZ, "HomeNet", "secret", "", 30);

        assertTrue(String.valueOf(result), result instanceof ThingDeviceActiveErrorBean);
        assertEquals("10002", ((ThingDeviceActiveErrorBean) result).getErrCode());
        assertEquals(0, device.getConfigsReceived());
    }

    @Test
    public void anEzScanFindsTheDeviceAndItsActivationThenTakesTheScannedDevice() throws Exception {
        device.startEz();
        final AtomicReference<ThingActivatorScanDeviceBean> found = new AtomicReference<>();
        // The returned key is needed to stop the scan, which the finally block does even when an
        // assertion fails.
        ThingActivatorScanKey key = ThingActivatorScanDeviceManager.INSTANCE.startEzDeviceSearch(RuntimeEnvironment.getApplication(),
                "HomeNet", "secret", token(), 20000, new ThingActivatorScanCallback() {
                    @Override
                    public void deviceFound(ThingActivatorScanDeviceBean bean) {
                        found.set(bean);
                    }

                    @Override
                    public void deviceUpdate(ThingActivatorScanDeviceBean bean) {
                    }

                    @Override
                    public void deviceRepeat(ThingActivatorScanDeviceBean bean) {
                    }

                    @Override
                    public void scanFinish() {
                    }

                    @Override
                    public void scanFailure(ThingActivatorScanFailureBean failureBean) {
                    }
                });
        try {
            // Only deviceFound matters here; update, repeat, finish and failure are ignored.
            ThingActivatorScanDeviceBean bean = await(found);
            assertEquals("uuid-warmer-0001", bean.getUniqueId());
            assertEquals("warmer01", bean.getPid());

            // the device the scan paired is taken as it is: no second run hands out the network
            int configs = device.getConfigsReceived();
            final AtomicReference<Object> result = new AtomicReference<>();
            manager = ThingActivatorCoreKit.INSTANCE.getActiveManager().newThingActiveManager();
            // Only the mode, the scanned bean and a listener are set; there are no network
            // credentials, token or timeout, because the scan has already paired the device.
            manager.startActive(new ThingDeviceActiveBuilder()
                    .setActiveModel(ThingDeviceActiveModeEnum.EZ)
                    .setActivatorScanDeviceBean(bean)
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
            Object activated = await(result);
            assertTrue(String.valueOf(activated), activated instanceof DeviceBean);
            assertEquals(device.getDevId(), ((DeviceBean) activated).getDevId());
            assertEquals(configs, device.getConfigsReceived());
        } finally {
            ThingActivatorScanDeviceManager.INSTANCE.stopScan(key);
        }
    }

    @Test
    public void aFoundDevicesProductInfoComesFromTheCloud() {
        final AtomicReference<Object> info = new AtomicReference<>();
        // No device is started here, so the answer comes from the cloud alone, looked up by
        // product id, uuid and MAC.
        ThingHomeSdk.getActivatorInstance().getActivatorDeviceInfo("warmer01", "uuid-warmer-0001", "AA:BB:CC:00:00:01",
                new IThingDataCallback<ConfigProductInfoBean>() {
                    @Override
                    public void onSuccess(ConfigProductInfoBean result) {
                        info.set(result);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        info.set(errorCode);
                    }
                });

        Object result = await(info);
        assertTrue(String.valueOf(result), result instanceof ConfigProductInfoBean);
        // The cloud returns the product's name for "warmer01", which the test expects as "Device
        // warmer01".
        assertEquals("Device warmer01", ((ConfigProductInfoBean) result).getName());
    }
}
