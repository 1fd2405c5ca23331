package com.calverex.sdk.matter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.matter.activator.IMatterActivator;
import com.calverex.sdk.matter.activator.SetupPayload;
import com.calverex.sdk.matter.api.IMatterNsdDiscoverListener;
import com.calverex.sdk.matter.discover.DiscoverServiceImp;
import com.calverex.sdk.matter.discover.NsdManagerHelper;
import com.calverex.sdk.matterlib.MatterDiscoverHelper;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.network.ThingSmartNetWork;
import com.calverex.smart.sdk.api.IThingMatterDevicePlugin;
import com.calverex.smart.sdk.api.IThingMatterMultipleFabricDevice;
import com.calverex.sdk.matterlib.FabricLocalCacheManager;
import com.calverex.smart.sdk.api.IThingMatterDeviceCacheManager;
import com.calverex.smart.sdk.bean.DeviceNodeBean;
import com.calverex.smart.sdk.bean.MatterDiscoveryInfo;
import com.calverex.smart.sdk.bean.ThingMatterDeviceBean;
import com.calverex.smart.sdk.enums.DiscoveryCapability;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The Matter jobs through the plugin as HomeSdkPlugins registers it: parse a QR or manual
 * pairing code, find the device over mDNS, and make the share code of a device. A plain
 * Application hosts them, so they do not wait for the whole start to compile.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MatterJobsTest {

    /** The Matter test device's codes: vendor 0xFFF1, product 0x8000, discriminator 3840, PIN 20202021. */
    private static final String QR_CODE = "MT:Y.K9042C00KA0648G00";
    private static final String MANUAL_CODE = "34970112332";

    private IThingMatterDevicePlugin plugin;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // as HomeSdkPlugins.init does at the program's start
        ThingSmartSdk.init(app);
        ThingSmartNetWork.init(app, "test-app", "test-secret", "1.0", "");
        PluginManager.init(app);
        PluginManager.registerService(IThingMatterDevicePlugin.class, new ThingMatterPlugin());
        plugin = PluginManager.service(IThingMatterDevicePlugin.class);
    }

    @Test
    public void parsesQrAndManualCodes() {
        IMatterActivator activator = plugin.getMatterDevActivatorInstance();

        SetupPayload qr = activator.parseSetupCode(" " + QR_CODE + "\n");
        assertEquals(0xFFF1, qr.vendorId);
        assertEquals(0x8000, qr.productId);
        assertEquals(20202021L, qr.setupPinCode);
        assertEquals(3840, qr.discriminator.value);
        assertFalse(qr.discriminator.shortDiscriminator);
        assertTrue(qr.discoveryCapabilities.contains(DiscoveryCapability.BLE));

        SetupPayload manual = activator.parseSetupCode(MANUAL_CODE);
        assertEquals(20202021L, manual.setupPinCode);
        assertTrue(manual.discriminator.shortDiscriminator);
        // the short discriminator keeps the top 4 bits of 3840
        assertTrue(MatterDiscoverHelper.matchesDiscriminator(3840, manual.discriminator.value, true));
    }

    @Test
    public void rejectsMalformedCodes() {
        IMatterActivator activator = plugin.getMatterDevActivatorInstance();
        assertNull(activator.parseSetupCode(""));
        assertNull(activator.parseSetupCode("MT:abc"));            // lower case, too short
        assertNull(activator.parseSetupCode("3497011233"));         // 10 digits
        assertNull(activator.parseSetupCode("3497011233x"));        // not all digits
        assertNull(activator.parseSetupCode("34970112333"));        // wrong check digit
    }

    @Test
    public void findsTheDeviceWhoseDiscriminatorMatches() {
        AtomicReference<MatterDiscoveryInfo> found = new AtomicReference<>();
        AtomicReference<String> error = new AtomicReference<>();
        DiscoverServiceImp.getInstance().startDiscoveryServicesByNsd(3840, false, true, 10000,
                new IMatterNsdDiscoverListener() {
                    @Override
                    public void matterDnsDiscover(MatterDiscoveryInfo info) {
                        found.set(info);
                    }

                    @Override
                    public void onError(String code, String message) {
                        error.set(code);
                    }
                });
        // another device answers first: not ours
        NsdManagerHelper.INSTANCE.handleServiceResolve("A1B2", MatterDiscoverHelper.SERVICE_TYPE, "host-a",
                "127.0.0.1", 5540, txt("100", "65521+32768", "1"), 0, 0);
        assertNull(found.get());
        NsdManagerHelper.INSTANCE.handleServiceResolve("C3D4", MatterDiscoverHelper.SERVICE_TYPE, "host-c",
                "127.0.0.1", 5540, txt("3840", "65521+32768", "2"), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        MatterDiscoveryInfo info = found.get();
        assertNull(error.get());
        assertNotNull(info);
        assertEquals(3840, info.discriminator);
        assertEquals(65521, info.vendorId);
        assertEquals(32768, info.productId);
        assertEquals("127.0.0.1", info.ipAddress);
        assertEquals(5540, info.port);
        assertTrue(info.isEnhanceCommissioningMethod());
        DiscoverServiceImp.getInstance().cancelDiscover();
    }

    @Test
    public void deviceNotOnTheNetworkFailsMdnsAtOnce() {
        AtomicReference<String> error = new AtomicReference<>();
        DiscoverServiceImp.getInstance().startDiscoveryServicesByNsd(3840, false, false, 10000,
                new IMatterNsdDiscoverListener() {
                    @Override
                    public void matterDnsDiscover(MatterDiscoveryInfo info) {
                        error.set("found");
                    }

                    @Override
                    public void onError(String code, String message) {
                        error.set(code);
                    }
                });
        assertEquals(DiscoverServiceImp.ERROR_NOT_ON_NETWORK, error.get());
    }

    @Test
    public void shareCodeOfADeviceParsesBack() {
        IThingMatterMultipleFabricDevice device = plugin.newMatterMultipleFabricDeviceInstance("dev-1");
        IThingMatterMultipleFabricDevice.MultipleFabricPasscode passcode =
                new IThingMatterMultipleFabricDevice.MultipleFabricPasscode();
        passcode.vendorId = 0xFFF1;
        passcode.pid = 0x8001;
        passcode.passcode = 34567890L;
        passcode.discriminator = 1234;

        String qr = device.generateQrCodeStr(passcode);
        SetupPayload parsed = plugin.getMatterDevActivatorInstance().parseSetupCode(qr);
        assertEquals(0xFFF1, parsed.vendorId);
        assertEquals(0x8001, parsed.productId);
        assertEquals(34567890L, parsed.setupPinCode);
        assertEquals(1234, parsed.discriminator.value);
        // the device id rides in vendor tag 0xE9
        assertEquals("dev-1", parsed.optionalQrCodeInfoMap.get(0xE9).getData());
        assertTrue(parsed.discoveryCapabilities.contains(DiscoveryCapability.ON_NETWORK));
    }

    @Test
    public void reportsFindTheDeviceByFabricAndNode() {
        // a report names its device by fabric and node id; the cache gives the device id back
        IThingMatterDeviceCacheManager cache = plugin.getMatterDevCacheManager();
        ThingMatterDeviceBean bean = new ThingMatterDeviceBean();
        bean.setDevId("dev-7");
        bean.setFabricId(11L);
        bean.setNodeId(0x1AL);
        cache.addMatterDevice(bean);
        assertEquals("dev-7", cache.getDevId(11L, 26L));
        assertEquals(bean, cache.getMatterDeviceBean(11L, 26L));
        assertNull(cache.getMatterDeviceBean(12L, 26L));
        assertTrue(cache.remove(11L, 26L));
        assertNull(cache.getMatterDeviceBean("dev-7"));

        // the nodes the cloud gave are kept across starts
        DeviceNodeBean node = new DeviceNodeBean();
        node.devId = "dev-7";
        node.fabricId = 11L;
        node.nodeId = 26L;
        node.control = true;
        FabricLocalCacheManager.getInstance().saveMatterNodes(new ArrayList<>(Collections.singletonList(node)));
        ArrayList<DeviceNodeBean> loaded = FabricLocalCacheManager.getInstance()
                .getDeviceFabricNodes(Collections.singleton("dev-7"));
        assertEquals(1, loaded.size());
        assertEquals(26L, loaded.get(0).nodeId);
        assertTrue(loaded.get(0).control);
        FabricLocalCacheManager.getInstance().removeMatterNodes("dev-7");
        assertTrue(FabricLocalCacheManager.getInstance().getDeviceFabricNodes(Collections.singleton("dev-7")).isEmpty());
    }

    private static Map<String, byte[]> txt(String discriminator, String vendorProduct, String commissioningMode) {
        Map<String, byte[]> txt = new HashMap<>();
        txt.put("D", discriminator.getBytes(StandardCharsets.UTF_8));
        txt.put("VP", vendorProduct.getBytes(StandardCharsets.UTF_8));
        txt.put("CM", commissioningMode.getBytes(StandardCharsets.UTF_8));
        return txt;
    }
}
