/*
 * Tests the Matter pairing and discovery path, plus two supporting pieces, under Robolectric.
 * setUp binds NsdResolveService for any bind to its component. The discovery test acts as the
 * network: it waits for the browse listener that NsdManager holds, reports two services, and
 * answers each resolve with TXT attributes. Only the instance whose discriminator and
 * vendor+product match the code produces a MatterDiscoveryInfo. Other tests parse QR and manual
 * codes through the plugin's activator, parse a generated share code back, check that dropping a
 * second resolve in DnsSdServiceResolver leaves no WifiManager multicast lock held, and check
 * PluginManager.service while a plugin's init is still running on another thread.
 */
package com.calverex.sdk.matter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.net.wifi.WifiManager;

import chip.platform.ChipMdnsCallback;

import com.calverex.sdk.core.AbstractComponentService;
import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.matter.activator.IMatterActivator;
import com.calverex.sdk.matter.activator.SetupPayload;
import com.calverex.sdk.matter.api.IMatterNsdDiscoverListener;
import com.calverex.sdk.matter.discover.DiscoverServiceImp;
import com.calverex.sdk.matter.discover.NsdManagerInstance;
import com.calverex.sdk.matter.discover.nsd.NsdResolveService;
import com.calverex.sdk.matterlib.DnsSdServiceResolver;
import com.calverex.sdk.matterlib.MatterDiscoverHelper;
import com.calverex.smart.activator.core.kit.ThingActivatorCoreKit;
import com.calverex.smart.sdk.api.IThingMatterDevicePlugin;
import com.calverex.smart.sdk.api.IThingMatterMultipleFabricDevice;
import com.calverex.smart.sdk.bean.MatterDiscoveryInfo;
import com.calverex.smart.sdk.enums.DiscoveryCapability;
import com.tuya.smart.android.demo.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNsdManager;

import java.net.InetAddress;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The Matter jobs as the program joins them: the app's start registers the Matter plugin, the
 * activator kit (ThingActivatorCoreKit) parses a pairing code through it, and the activator's
 * discovery finds the device on the network over Android's NsdManager and the app's own
 * NsdResolveService. Robolectric's NsdManager is the network here: the test answers for a
 * Matter device at 127.0.0.1 and for another one beside it.
 */
@RunWith(RobolectricTestRunner.class)
public class MatterJobsTest {

    /** The Matter test device's codes: vendor 0xFFF1, product 0x8000, discriminator 3840, PIN 20202021. */
    private static final String QR_CODE = "MT:Y.K9042C00KA0648G00";
    private static final String MANUAL_CODE = "34970112332";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Android binds the app's resolve service (its own process in the manifest) for NsdResolver
        NsdResolveService service = Robolectric.buildService(NsdResolveService.class).create().get();
        // The binder is registered for the component, so any intent that binds NsdResolveService
        // receives this created service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NsdResolveService.class),
                service.onBind(null));
    }

    @Test
    public void manualCodeFindsItsDeviceOnTheNetwork() throws Exception {
        // A manual code carries only the short form of the discriminator, which the assertion on
        // shortDiscriminator confirms.
        SetupPayload payload = ThingActivatorCoreKit.INSTANCE.getMatterOperateManager().checkMatterCodeInvalid(MANUAL_CODE);
        assertNotNull(payload);
        assertEquals(20202021L, payload.setupPinCode);
        assertTrue(payload.discriminator.shortDiscriminator);

        AtomicReference<Object> result = new AtomicReference<>();
        // Discovery uses the payload's discriminator value and its short flag, with a 10000 ms
        // timeout. The listener stores either the info or the error code.
        DiscoverServiceImp.getInstance().startDiscoveryServicesByNsd(payload.discriminator.value,
                payload.discriminator.shortDiscriminator, true, 10000, new IMatterNsdDiscoverListener() {
                    @Override
                    public void matterDnsDiscover(MatterDiscoveryInfo info) {
                        result.set(info);
                    }

                    @Override
                    public void onError(String code, String message) {
                        result.set(code);
                    }
                });
        ShadowNsdManager network = shadowOf((NsdManager) app.getSystemService(Context.NSD_SERVICE));
        AppTestSupport.waitFor(() -> !network.getDiscoveryListeners(MatterDiscoverHelper.SERVICE_TYPE).isEmpty());
        NsdManager.DiscoveryListener browser = network.getDiscoveryListeners(MatterDiscoverHelper.SERVICE_TYPE).get(0);

        // another commissionable device answers first, then ours
        browser.onServiceFound(found("A1B2C3D4"));
        browser.onServiceFound(found("E5F6A7B8"));
        // The first instance's discriminator 1234 and VP 4447+1 do not match the code, so no
        // result is reported.
        answer(network, "A1B2C3D4", 5541, "1234", "4447+1");
        assertNull(result.get());
        // 65521 and 32768 are 0xFFF1 and 0x8000 in decimal, the vendor and product of the test
        // device, with discriminator 3840. This answer alone completes discovery.
        answer(network, "E5F6A7B8", 5540, "3840", "65521+32768");
        AppTestSupport.waitFor(() -> result.get() != null);

        MatterDiscoveryInfo info = (MatterDiscoveryInfo) result.get();
        assertEquals(3840, info.discriminator);
        assertEquals(0xFFF1, info.vendorId);
        assertEquals(0x8000, info.productId);
        assertEquals("127.0.0.1", info.ipAddress);
        assertEquals(5540, info.port);
        // Discovery is cancelled so that no browse outlives the test.
        DiscoverServiceImp.getInstance().cancelDiscover();
    }

    @Test
    public void malformedCodesAreRejected() {
        IMatterActivator activator = PluginManager.service(IThingMatterDevicePlugin.class).getMatterDevActivatorInstance();
        // Leading space and a trailing newline around the QR code are accepted.
        SetupPayload qr = activator.parseSetupCode(" " + QR_CODE + "\n");
        assertEquals(3840, qr.discriminator.value);
        // The QR payload carries the full discriminator 3840 and lists BLE among its discovery
        // capabilities.
        assertTrue(qr.discoveryCapabilities.contains(DiscoveryCapability.BLE));
        // A string with the MT: prefix but an invalid payload gives null.
        assertNull(activator.parseSetupCode("MT:abc"));
        assertNull(activator.parseSetupCode("3497011233"));   // 10 digits
        assertNull(activator.parseSetupCode("34970112333"));  // wrong check digit
    }

    @Test
    public void shareCodeOfADeviceParsesBack() {
        IThingMatterDevicePlugin plugin = PluginManager.service(IThingMatterDevicePlugin.class);
        IThingMatterMultipleFabricDevice.MultipleFabricPasscode passcode =
                new IThingMatterMultipleFabricDevice.MultipleFabricPasscode();
        // These are the fields of the share code: vendor, product 0x8001, passcode 34567890 and
        // discriminator 1234.
        passcode.vendorId = 0xFFF1;
        passcode.pid = 0x8001;
        passcode.passcode = 34567890L;
        passcode.discriminator = 1234;

        // The generated QR string must parse back to the same product, passcode and discriminator,
        // with on-network discovery listed.
        String qr = plugin.newMatterMultipleFabricDeviceInstance("dev-1").generateQrCodeStr(passcode);
        SetupPayload parsed = plugin.getMatterDevActivatorInstance().parseSetupCode(qr);
        assertEquals(0x8001, parsed.productId);
        assertEquals(34567890L, parsed.setupPinCode);
        assertEquals(1234, parsed.discriminator.value);
        assertTrue(parsed.discoveryCapabilities.contains(DiscoveryCapability.ON_NETWORK));
    }

    @Test
    public void resolveDroppedWhileAnotherRunsLeavesNoMulticastLockHeld() throws Exception {
        // Both callbacks are empty, because the test only checks the multicast lock count.
        ChipMdnsCallback stack = new ChipMdnsCallback() {
            @Override
            public void handleServiceResolve(String instanceName, String serviceType, String hostName, String address,
                                             int port, Map<String, byte[]> textEntries, long callbackHandle, long contextHandle) {
            }

            @Override
            public void handleServiceBrowse(String[] instanceNames, String serviceType, long callbackHandle, long contextHandle) {
            }
        };
        DnsSdServiceResolver resolver = new DnsSdServiceResolver(app);
        // The two resolves use different callback and context handles, 1,1 and 2,2.
        resolver.resolve("A1B2C3D4", MatterDiscoverHelper.SERVICE_TYPE, 1, 1, stack);
        // asked while the first still resolves: dropped
        resolver.resolve("E5F6A7B8", MatterDiscoverHelper.SERVICE_TYPE, 2, 2, stack);
        // Only the first resolve is answered. The second was dropped and never gets an answer.
        answer(shadowOf(NsdManagerInstance.INSTANCE.getNsdManager(app)), "A1B2C3D4", 5540, "3840", "65521+32768");

        // Once the first resolve has finished and the second was dropped, no multicast lock may
        // still be held.
        assertEquals(0, shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).getActiveLockCount());
    }

    @Test
    public void pluginLookedUpFromTwoThreadsAtOnceIsSetUpForBoth() throws Exception {
        // SlowPlugin blocks in init until the test releases it, so a second lookup can arrive
        // while the first one is still setting up.
        SlowPlugin plugin = new SlowPlugin();
        PluginManager.registerService(SlowPlugin.class, plugin);
        try {
            new Thread(() -> PluginManager.service(SlowPlugin.class)).start();
            // This waits until the first thread is inside init before the second lookup starts.
            assertTrue(plugin.initStarted.await(5, TimeUnit.SECONDS));
            AtomicReference<Boolean> setUp = new AtomicReference<>();
            Thread second = new Thread(() -> setUp.set(PluginManager.service(SlowPlugin.class).ready));
            second.start();
            // The half-second join gives the second thread time to call service while init is
            // still blocked.
            second.join(500);
            // Releasing the latch lets init finish and set ready to true.
            plugin.initMayEnd.countDown();
            second.join(5000);
            // TRUE means the second lookup returned a plugin whose init had finished. It did not
            // return a half-set-up one.
            assertEquals(Boolean.TRUE, setUp.get());
        } finally {
            // The plugin is unregistered even when an assertion fails, so later tests do not find
            // SlowPlugin.
            PluginManager.unregisterService(SlowPlugin.class);
        }
    }

    /** A plugin whose set-up runs until the test lets it end. */
    private static final class SlowPlugin extends AbstractComponentService {
        /**
         * initStarted marks entry into init, and initMayEnd holds init until the test counts it
         * down.
         */
        final CountDownLatch initStarted = new CountDownLatch(1);
        final CountDownLatch initMayEnd = new CountDownLatch(1);
        volatile boolean ready;

        @Override
        public void init(Application application) {
            initStarted.countDown();
            try {
                // ready becomes true only if the test releases the latch within 5 seconds.
                ready = initMayEnd.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        @Override
        public void dependencies() {
        }
    }

    private static NsdServiceInfo found(String name) {
        NsdServiceInfo info = new NsdServiceInfo();
        info.setServiceName(name);
        info.setServiceType(MatterDiscoverHelper.SERVICE_TYPE);
        return info;
    }

    /** Waits for the resolve of the instance and answers it as the device on the network would. */
    private static void answer(ShadowNsdManager network, String name, int port, String discriminator,
                               String vendorProduct) throws Exception {
        NsdServiceInfo info = found(name);
        // The test waits until discovery has asked to resolve this instance, then fills in host,
        // port and TXT attributes and calls the first resolve listener.
        AppTestSupport.waitFor(() -> network.getResolveListeners(info) != null);
        info.setHost(InetAddress.getByName("127.0.0.1"));
        info.setPort(port);
        info.setAttribute("D", discriminator);
        info.setAttribute("VP", vendorProduct);
        info.setAttribute("CM", "1");
        network.getResolveListeners(info).get(0).onServiceResolved(info);
    }
}
