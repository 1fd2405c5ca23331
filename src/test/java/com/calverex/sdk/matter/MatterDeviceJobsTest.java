/*
 * Takes a Matter device from its pairing code to dp control, all under Robolectric. setUp binds
 * NsdResolveService for NsdResolver's intent, signs up a fresh user, creates a home and loads its
 * detail. It then registers the product schema, the Matter product and the dp mapping, and adds a
 * ChipNetwork device on a port of its own. The helpers form a chain: parse turns the code into a
 * SetupPayload, discover answers NsdManager's browse and resolve by hand, commission passes the
 * DiscoveryResult to the active manager, online announces the node to the connect manager, and
 * publish sends dps. Tests build on these helpers and check attributes in ChipNetwork or nodes in
 * the fabric caches.
 */
package com.calverex.sdk.matter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

import chip.devicecontroller.ChipNetwork;

import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.matter.activator.SetupPayload;
import com.calverex.sdk.matter.control.cache.EngineFileCacheManager;
import com.calverex.sdk.matter.discover.NsdManagerInstance;
import com.calverex.sdk.matter.discover.nsd.NsdResolveService;
import com.calverex.sdk.matter.discover.nsd.NsdResolver;
import com.calverex.sdk.matter.presenter.ThingMatterDeviceConnectManager;
import com.calverex.sdk.matterlib.ChipDeviceControllerManager;
import com.calverex.sdk.matterlib.FabricInfoManager;
import com.calverex.sdk.matterlib.FabricLocalCacheManager;
import com.calverex.sdk.matterlib.MatterDiscoverHelper;
import com.calverex.sdk.matterlib.MatterIdFormatter;
import com.calverex.smart.activator.core.kit.ThingActivatorCoreKit;
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveErrorBean;
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveLimitBean;
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder;
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum;
import com.calverex.smart.activator.core.kit.listener.IThingDeviceActiveListener;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingMatterDevice;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingMatterDevicePlugin;
import com.calverex.smart.sdk.api.MatterDiscoveryCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.DeviceNodeBean;
import com.calverex.smart.sdk.bean.DiscoveryResult;
import com.calverex.smart.sdk.bean.OpenFabricInfo;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.tuya.smart.android.demo.AppTestSupport;
import com.tuya.smart.android.demo.cloud.CloudStore;
import com.tuya.smart.android.demo.cloud.MatterCloudApis;
import com.tuya.smart.android.demo.cloud.StandInCloud;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNsdManager;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A Matter device on the network, from its pairing code to its control, as the program joins it:
 * the activator kit parses the code and discovers the device (NsdManager, the app's
 * NsdResolveService), the app's active manager commissions it into the signed-in user's home
 * (ThingMatterDeviceActivator: fabric and node id from the cloud, PASE, the device's certificate,
 * the cloud's activation), and the Matter plugin's device sends dps to it and reports its changes.
 * The device is the chip stand-in's device at 127.0.0.1 (the test's vendor 0xFFF1, product 0x8000,
 * passcode 20202021, discriminator 3840); its dp 1 is its On/Off attribute, dp 2 a mode enum.
 */
@RunWith(RobolectricTestRunner.class)
public class MatterDeviceJobsTest {

    /**
     * This is the code used by default through the code field. The lamp test switches to QR_CODE
     * for one commissioning and then switches back.
     */
    private static final String MANUAL_CODE = "34970112332";
    /** The same device's QR code, for discovery on the network. */
    private static final String QR_CODE = "MT:Y.K90AFN00KA0648G00";
    private static final String ADDRESS = "127.0.0.1";
    /**
     * This is the cloud product id. setUp links it to vendor 0xFFF1, product 0x8000 and gives it
     * SCHEMA and the dp 1 mapping.
     */
    private static final String PRODUCT = "mtplug01";
    /**
     * The schema has two rw dps: dp 1 switch_1 as a bool, and dp 2 mode as an enum with range
     * white, colour, scene. The enum's indexes are 0, 1 and 2, which is why the tests expect index
     * 2 for "scene" and read index 1 as "colour".
     */
    private static final String SCHEMA = "["
            + "{\"id\":\"1\",\"code\":\"switch_1\",\"mode\":\"rw\",\"type\":\"obj\",\"schemaType\":\"bool\","
            + "\"property\":\"{\\\"type\\\":\\\"bool\\\"}\"},"
            + "{\"id\":\"2\",\"code\":\"mode\",\"mode\":\"rw\",\"type\":\"obj\",\"schemaType\":\"enum\","
            + "\"property\":\"{\\\"type\\\":\\\"enum\\\",\\\"range\\\":[\\\"white\\\",\\\"colour\\\",\\\"scene\\\"]}\"}]";
    /**
     * This cluster id is used both in the dp 1 mapping and in the attribute reads that check dp 1.
     */
    private static final long ON_OFF_CLUSTER = 0x0006;

    private Application app;
    /**
     * The port of the device currently being commissioned. Tests that add a second device
     * increment it, so port - 1 is then the earlier device's port.
     */
    private int port;
    private long homeId;
    private String phone;
    /**
     * parse reads this field, so a test can switch which code the next commission uses.
     */
    private String code = MANUAL_CODE;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The service is built and created through Robolectric, and its binder is handed to the
        // shadow application below.
        NsdResolveService service = Robolectric.buildService(NsdResolveService.class).create().get();
        // bound for NsdResolver's own intent, so the service other screens bind does not replace it
        Intent intent = new Intent(app, NsdResolveService.class);
        intent.setAction(NsdResolver.ACTION);
        intent.addCategory(NsdResolver.CATEGORY);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, NsdResolveService.class), service.onBind(null));
        // The cloud is cleared before sign-up so that homes and devices from earlier tests do not
        // remain.
        AppTestSupport.cleanCloud();
        // The phone number gets a three-digit suffix of 100 plus nanoTime modulo 900. For example,
        // a remainder of 42 gives 13900000142.
        phone = "13900000" + (100 + (int) (System.nanoTime() % 900));
        AppTestSupport.signUp(phone, "secret123");
        homeId = AppTestSupport.createHome("Flat", "Hall").getHomeId();
        // the home page loads the home's detail (its device list) as the app starts
        AtomicReference<Object> detail = new AtomicReference<>();
        ThingHomeSdk.newHomeInstance(homeId).getHomeDetail(new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                detail.set(bean);
            }

            @Override
            public void onError(String code, String error) {
                detail.set(code);
            }
        });
        // The wait ends on either the HomeBean or an error code. The test does not check which one
        // arrived.
        AppTestSupport.waitFor(() -> detail.get() != null);
        CloudStore.setProductSchema(PRODUCT, SCHEMA);
        MatterCloudApis.addProduct(0xFFF1, 0x8000, PRODUCT, MatterCloudApis.ACCESS_THIRD_PARTY);
        Map<Integer, long[]> mapping = new HashMap<>();
        // dp 1 maps to the three numbers 1, ON_OFF_CLUSTER, 0, the same ones the tests read from
        // ChipNetwork for dp 1. dp 2 has no mapping.
        mapping.put(1, new long[]{1, ON_OFF_CLUSTER, 0});
        MatterCloudApis.setDpMapping(PRODUCT, mapping);
        // each test has its own device on its own port
        port = 5540 + (int) (System.nanoTime() % 400);
        ChipNetwork.addDevice(ADDRESS, port, 0xFFF1, 0x8000, 20202021L, 3840);
    }

    @Test
    public void commissionedDeviceJoinsTheHome() {
        // commission already fails the test if discovery or activation does not end in a
        // DeviceBean.
        DeviceBean device = commission();

        assertEquals(homeId, StandInCloud.store().device(device.getDevId()).gid);
        // The tests read node[0] as the fabric id and node[1] as the node id.
        long[] node = MatterCloudApis.node(device.getDevId());
        assertEquals(ChipDeviceControllerManager.getInstance().getFabricId(), node[0]);
        assertTrue(device.isTripartiteMatter());
        // the device is on the home's fabric, and only on it
        assertEquals(1, ChipNetwork.attribute(ADDRESS, port, 0, 0x003E, 0x03));
    }

    @Test
    public void twoCommissionedPlugsAreSavedAsTheFabricsNodes() {
        String first = commission().getDevId();
        // A second device needs its own port, so the counter moves on before ChipNetwork gets
        // another device.
        port++;
        ChipNetwork.addDevice(ADDRESS, port, 0xFFF1, 0x8000, 20202021L, 3840);
        String second = commission().getDevId();

        Set<String> ids = new HashSet<>(Arrays.asList(first, second));
        // The test polls until both devices' nodes have reached the local fabric cache.
        AppTestSupport.waitFor(() -> FabricLocalCacheManager.getInstance().getDeviceFabricNodes(ids).size() == 2);
        for (DeviceNodeBean node : FabricLocalCacheManager.getInstance().getDeviceFabricNodes(ids)) {
            // Each cached node id must match the node id the cloud gave that device.
            assertEquals(MatterCloudApis.node(node.devId)[1], node.nodeId);
        }
    }

    @Test
    public void nodesOfMoreThanTwentyDevicesComeBackInOneAnswer() {
        String first = commission().getDevId();
        port++;
        ChipNetwork.addDevice(ADDRESS, port, 0xFFF1, 0x8000, 20202021L, 3840);
        String second = commission().getDevId();

        // 21 devices, 19 of them no Matter nodes: the first plug goes in the first 20, the second after
        Set<String> ids = new LinkedHashSet<>();
        ids.add(first);
        // The LinkedHashSet keeps insertion order, so first sits at position 0, the 19 Wi-Fi ids
        // fill positions 1 to 19, and second is at position 20, past the first 20.
        for (int i = 0; i < 19; i++) {
            ids.add("wifiPlug" + i);
        }
        ids.add(second);
        AtomicReference<Object> answer = new AtomicReference<>();
        // compareAndSet keeps only the first callback, so a second answer cannot overwrite the one
        // that is checked.
        FabricInfoManager.getInstance().fetchDeviceNodes(ids, new IThingDataCallback<ArrayList<DeviceNodeBean>>() {
            @Override
            public void onSuccess(ArrayList<DeviceNodeBean> nodes) {
                answer.compareAndSet(null, nodes);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                answer.compareAndSet(null, errorCode);
            }
        });
        AppTestSupport.waitFor(() -> answer.get() != null);
        // Both Matter nodes come back in one list even though they fall on either side of the
        // twentieth id. The 19 other ids add no entries.
        assertEquals(2, ((ArrayList<?>) answer.get()).size());
    }

    @Test
    public void homesLampsAreConnectedAgainAfterANewStart() {
        // A second cloud product is registered for the same vendor and product ids before the QR
        // code is commissioned.
        CloudStore.setProductSchema("mtlamp27", SCHEMA);
        MatterCloudApis.addProduct(0xFFF1, 0x8000, "mtlamp27", MatterCloudApis.ACCESS_THIRD_PARTY);
        code = QR_CODE;
        DeviceBean first = commission();
        code = MANUAL_CODE;
        port++;
        ChipNetwork.addDevice(ADDRESS, port, 0xFFF1, 0x8000, 20202021L, 3840);
        DeviceBean second = commission();

        // as after a new start: the Matter plugin holds no fabric, controller or node; the user signs in
        ((ThingMatterPlugin) PluginManager.service(IThingMatterDevicePlugin.class)).onDestroy();
        // The user logs in again and the home screen is brought up. Its controller is kept so it
        // can be torn down at the end.
        ActivityController<?> home = AppTestSupport.homeWithDeviceList(AppTestSupport.logIn(phone, "secret123"), 3);
        AtomicReference<Object> fabric = new AtomicReference<>();
        // The home's fabric is loaded again after the plugin was destroyed, and the test waits for
        // either result.
        FabricInfoManager.getInstance().initFabric(app, homeId, new IThingDataCallback<OpenFabricInfo>() {
            @Override
            public void onSuccess(OpenFabricInfo info) {
                fabric.set(info);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                fabric.set(errorCode);
            }
        });
        AppTestSupport.waitFor(() -> fabric.get() != null);
        // The callback is null, so this call's result is not awaited. The publish retries below
        // wait for the connection instead.
        FabricInfoManager.getInstance().fetchDeviceNodes(new HashSet<>(Arrays.asList(first.getDevId(), second.getDevId())), null);

        // the nodes are cached and connected off the caller's thread: each lamp answers once that is done
        IThingMatterDevice firstLamp = online(first);
        IThingMatterDevice secondLamp = online(second);
        // Each publish is retried until it returns "ok", because a lamp may still be offline while
        // its connection is being restored.
        AppTestSupport.waitFor(() -> "ok".equals(publish(firstLamp, "{\"1\":true}")));
        AppTestSupport.waitFor(() -> "ok".equals(publish(secondLamp, "{\"1\":true}")));
        // Both lamps are checked on attribute 1 of the vendor's dp cluster, at port - 1 for the
        // first lamp and port for the second.
        assertEquals(Boolean.TRUE, ChipNetwork.attribute(ADDRESS, port - 1, 1, 0xFFF1FC02L, 1));
        assertEquals(Boolean.TRUE, ChipNetwork.attribute(ADDRESS, port, 1, 0xFFF1FC02L, 1));
        // The home activity is moved through pause, stop and destroy before the test ends.
        home.pause().stop().destroy();
    }

    @Test
    public void dpsSentReachTheDeviceAttributes() {
        DeviceBean device = commission();
        // not seen on the network yet: offline
        assertEquals("3027", publish(PluginManager.service(IThingMatterDevicePlugin.class)
                .newMatterDeviceInstance(device.getDevId()), "{\"1\":true}"));
        // online waits for the product's engine file and for the connect manager to see the node,
        // then returns a fresh device instance.
        IThingMatterDevice matterDevice = online(device);

        // Both dps are sent in one call. dp 1 goes to the On/Off attribute and dp 2 to the vendor
        // cluster.
        assertEquals("ok", publish(matterDevice, "{\"1\":true,\"2\":\"scene\"}"));
        assertEquals(Boolean.TRUE, ChipNetwork.attribute(ADDRESS, port, 1, ON_OFF_CLUSTER, 0));
        // dp 2 lives in the vendor's dp cluster; the engine gets the enum's index
        assertEquals(2, ChipNetwork.attribute(ADDRESS, port, 1, 0xFFF1FC02L, 2));
        // a label the schema does not know is not sent; nothing changes on the device
        assertEquals("3038", publish(matterDevice, "{\"1\":false,\"2\":\"disco\"}"));
        // The On/Off attribute still reads true: the rejected publish did not apply its dp 1 value
        // of false.
        assertEquals(Boolean.TRUE, ChipNetwork.attribute(ADDRESS, port, 1, ON_OFF_CLUSTER, 0));
        // a dp the product does not have
        assertEquals("3027", publish(matterDevice, "{\"9\":1}"));
    }

    @Test
    public void deviceChangesAreReportedAsDps() {
        DeviceBean device = commission();
        // The mode attribute is set to index 1 before the listener and the subscription exist, so
        // the first report must carry it as "colour".
        ChipNetwork.changeAttribute(ADDRESS, port, 1, 0xFFF1FC02L, 2, 1);
        AtomicReference<String> reported = new AtomicReference<>();
        IThingMatterDevice matterDevice = PluginManager.service(IThingMatterDevicePlugin.class)
                .newMatterDeviceInstance(device.getDevId());
        // The listener is registered before online, so the report that comes with subscribing is
        // not missed.
        matterDevice.registerDevListener(new DevListener(reported));
        online(device);
        // coming online subscribes; the first report is what the device has (mode index 1)
        AppTestSupport.waitFor(() -> reported.get() != null);
        assertEquals("colour", com.alibaba.fastjson.JSON.parseObject(reported.get()).getString("2"));

        // reported is cleared so that the next wait only succeeds on a report that comes after the
        // On/Off change.
        reported.set(null);
        ChipNetwork.changeAttribute(ADDRESS, port, 1, ON_OFF_CLUSTER, 0, true);
        AppTestSupport.waitFor(() -> reported.get() != null);
        // The report carries only the changed dp 1 and not the unchanged mode.
        assertEquals("{\"1\":true}", reported.get());
    }

    @Test
    public void wrongPasscodeEndsDiscoveryWithAPairingError() {
        // The device is added again at this test's port, now with passcode 11223344 instead of the
        // 20202021 that setUp used.
        ChipNetwork.addDevice(ADDRESS, port, 0xFFF1, 0x8000, 11223344L, 3840);
        Object result = discover(parse(), 0x8000);
        assertEquals("3003", result);
    }

    @Test
    public void productTheCloudDoesNotSupportEndsDiscovery() {
        // Product 0x8001 was never registered with MatterCloudApis, so discovery ends with the
        // cloud's not-supported code.
        ChipNetwork.addDevice(ADDRESS, port, 0xFFF1, 0x8001, 20202021L, 3840);
        Object result = discover(parse(), 0x8001);
        assertEquals("MATTER_PRODUCT_NOT_SUPPORT", result);
    }

    private SetupPayload parse() {
        // The assertion fails the test when checkMatterCodeInvalid returns null for the current
        // code.
        SetupPayload payload = ThingActivatorCoreKit.INSTANCE.getMatterOperateManager().checkMatterCodeInvalid(code);
        assertNotNull(payload);
        return payload;
    }

    /** Discovers the device of the code (it advertises the product id): its DiscoveryResult, or the error code. */
    private Object discover(SetupPayload payload, int productId) {
        // result holds either the DiscoveryResult or the error code from onError.
        AtomicReference<Object> result = new AtomicReference<>();
        ThingActivatorCoreKit.INSTANCE.getMatterOperateManager().startDiscover(homeId, payload, 60000,
                new MatterDiscoveryCallback() {
                    @Override
                    public void onDiscovered(DiscoveryResult discovered) {
                        result.set(discovered);
                    }

                    @Override
                    public void onError(String code, String errorMsg) {
                        result.set(code);
                    }
                });
        // the NsdManager the program holds (its first application's, when tests run one after another)
        ShadowNsdManager network = shadowOf(NsdManagerInstance.INSTANCE.getNsdManager(app));
        // The test waits until discovery has registered its browse listener for the Matter service
        // type, and then uses the first one.
        AppTestSupport.waitFor(() -> network.getDiscoveryListeners(MatterDiscoverHelper.SERVICE_TYPE) != null
                && !network.getDiscoveryListeners(MatterDiscoverHelper.SERVICE_TYPE).isEmpty());
        NsdManager.DiscoveryListener browser = network.getDiscoveryListeners(MatterDiscoverHelper.SERVICE_TYPE).get(0);
        // The instance name is only a label here. Discovery matches the device through the TXT
        // attributes set below.
        NsdServiceInfo info = service("E5F6A7B8", MatterDiscoverHelper.SERVICE_TYPE);
        browser.onServiceFound(info);
        // The resolve listener exists only after discovery has asked to resolve the found service.
        AppTestSupport.waitFor(() -> network.getResolveListeners(info) != null);
        try {
            info.setHost(InetAddress.getByName(ADDRESS));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        info.setPort(port);
        // D is the discriminator, VP is vendor and product in decimal joined by "+", and CM is
        // "1". For product 0x8000, VP becomes "65521+32768".
        info.setAttribute("D", "3840");
        info.setAttribute("VP", 0xFFF1 + "+" + productId);
        info.setAttribute("CM", "1");
        network.getResolveListeners(info).get(0).onServiceResolved(info);
        AppTestSupport.waitFor(() -> result.get() != null);
        return result.get();
    }

    /** Discovers and commissions the device through the app's active manager; the device it became. */
    private DeviceBean commission() {
        SetupPayload payload = parse();
        Object discovered = discover(payload, 0x8000);
        // The failure message includes whatever discover returned, such as an error code.
        assertTrue("discovery failed: " + discovered, discovered instanceof DiscoveryResult);

        AtomicReference<Object> result = new AtomicReference<>();
        ThingDeviceActiveBuilder builder = new ThingDeviceActiveBuilder();
        // The builder carries the MATTER mode, the home id, a 120000 ms timeout, the parsed
        // payload, the discovery result, the context and the listener.
        builder.setActiveModel(ThingDeviceActiveModeEnum.MATTER);
        builder.setRelationId(homeId);
        builder.setTimeOut(120000);
        builder.setMatterPayload(payload);
        builder.setDiscoveryResult((DiscoveryResult) discovered);
        builder.setContext(app);
        builder.setListener(new IThingDeviceActiveListener() {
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
                // An activation error stores its error code string, and a limit stores the limit
                // bean. Either one fails the instanceof check below.
                result.set(errorBean.getErrCode());
            }

            @Override
            public void onActiveLimited(ThingDeviceActiveLimitBean limitBean) {
                result.set(limitBean);
            }
        });
        // Activation starts only after discovery has succeeded, because the builder needs its
        // DiscoveryResult.
        ThingActivatorCoreKit.INSTANCE.getActiveManager().newThingActiveManager().startActive(builder);
        AppTestSupport.waitFor(() -> result.get() != null);
        assertTrue("commissioning failed: " + result.get(), result.get() instanceof DeviceBean);
        return (DeviceBean) result.get();
    }

    /**
     * The commissioned device advertises itself on the home's fabric (_matter._tcp): the connect
     * manager sees it online, once the product's dp engine file has come from the cloud.
     */
    private IThingMatterDevice online(DeviceBean device) {
        // The device is announced only after the product's dp engine file key has been cached from
        // the cloud.
        AppTestSupport.waitFor(() -> EngineFileCacheManager.INSTANCE.getFileKey(device.getProductId()) != null);
        long[] node = MatterCloudApis.node(device.getDevId());
        // The compressed fabric id is derived from the node's fabric id. The instance name
        // combines it with the node id, in the form the connect manager matches.
        long compressedFabricId = ChipDeviceControllerManager.getInstance().getCompressedFabricId(node[0]);
        ThingMatterDeviceConnectManager.INSTANCE.onServiceFound(
                service(MatterIdFormatter.formatFabricNode(compressedFabricId, node[1]), "_matter._tcp."));
        // The helper returns only after the connect manager has marked the device as discovered.
        AppTestSupport.waitFor(() -> ThingMatterDeviceConnectManager.INSTANCE.isDiscovered(device.getDevId()));
        return PluginManager.service(IThingMatterDevicePlugin.class).newMatterDeviceInstance(device.getDevId());
    }

    /** Publishes dps; "ok" or the error code. */
    private static String publish(IThingMatterDevice device, String dps) {
        // compareAndSet keeps the first callback's result, so a later success or error cannot
        // replace it.
        AtomicReference<String> result = new AtomicReference<>();
        device.publishDps(dps, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                result.compareAndSet(null, code);
            }

            @Override
            public void onSuccess() {
                result.compareAndSet(null, "ok");
            }
        });
        AppTestSupport.waitFor(() -> result.get() != null);
        return result.get();
    }

    private static NsdServiceInfo service(String name, String type) {
        NsdServiceInfo info = new NsdServiceInfo();
        info.setServiceName(name);
        info.setServiceType(type);
        return info;
    }

    /**
     * This listener keeps only the latest dp string it receives. All other device events are
     * ignored.
     */
    private static final class DevListener implements IDevListener {
        private final AtomicReference<String> reported;

        DevListener(AtomicReference<String> reported) {
            this.reported = reported;
        }

        @Override
        public void onDpUpdate(String devId, String dpStr) {
            reported.set(dpStr);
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
    }
}
