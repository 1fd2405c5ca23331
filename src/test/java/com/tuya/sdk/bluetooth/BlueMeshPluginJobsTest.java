/*
 * Drives the activator kit's pairing and the home detail against the CloudTestSupport cloud and
 * Robolectric's Bluetooth shadows, then checks what reaches the mesh module. JUnit builds a fresh
 * instance per test: setUp signs up, creates a home whose id every helper reuses, grants the
 * Bluetooth permissions and switches the shadow adapter on. createSigMesh adds a SIG mesh to that
 * home and found wraps a mac and scan record as a kit scan result. pair starts one activation and
 * blocks until the listener's onFinish, so events already holds every outcome when a test reads
 * it.
 */
package com.tuya.sdk.bluetooth;

import static com.calverex.sdk.home.CloudTestSupport.await;
import static com.calverex.sdk.home.CloudTestSupport.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;

import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.ble.core.StandInSigMeshNodeShadowBinder;
import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.home.CloudTestSupport;
import com.calverex.smart.activator.core.kit.ThingActivatorCoreKit;
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean;
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveErrorBean;
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveLimitBean;
import com.calverex.smart.activator.core.kit.bean.ThingDiscoverDeviceData;
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder;
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum;
import com.calverex.smart.activator.core.kit.listener.IThingMeshDeviceActiveListener;
import com.calverex.smart.activator.core.kit.utils.ScanRealDeviceDataDisposeOperator;
import com.calverex.smart.android.ble.api.ScanDeviceBean;
import com.calverex.smart.ble.standin.StandInSigMeshNode;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.interior.api.IThingBlueMeshPlugin;
import com.calverex.smart.sdk.bean.BlueMeshBean;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.SigMeshBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The Bluetooth mesh module that HomeSdkPlugins registers: the activator kit pairs a found SIG
 * mesh node (SIGMESH_SUB) through it into the home's mesh in the stand-in cloud; plain mesh
 * sub-devices (MESH_SUB) are not supported; the home detail hands the home's SIG meshes to it.
 */
@RunWith(RobolectricTestRunner.class)
public class BlueMeshPluginJobsTest {

    /**
     * Set once in setUp from the created home; the activation builder and createSigMesh both
     * address this home through it.
     */
    private long homeId;
    /**
     * Outcomes of one activation in arrival order: DeviceBean, ThingDeviceActiveErrorBean or
     * ThingDeviceActiveLimitBean; each test expects exactly one.
     */
    private final List<Object> events = new ArrayList<>();
    /**
     * Set only by onFinish; pair waits on it, so assertions run after the kit has ended the
     * activation.
     */
    private final AtomicReference<Object> finished = new AtomicReference<>();

    @Before
    public void setUp() {
        CloudTestSupport.start();
        signUp("13900000071", "pw");
        // One reference takes either the HomeBean or the error code, so an error still hands await
        // a value and the HomeBean cast below fails on it.
        final AtomicReference<Object> created = new AtomicReference<>();
        ThingHomeSdk.getHomeManagerInstance().createHome("Flat", 120.1, 30.2, "Hangzhou", Collections.singletonList("Hall"),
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
        // The Bluetooth work under test runs on these shadows, so the connect and scan permissions
        // are granted and the default adapter reports enabled before any test body starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.BLUETOOTH_CONNECT",
                "android.permission.BLUETOOTH_SCAN");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    private SigMeshBean createSigMesh() {
        // Same pattern as in setUp: a failure stores the code string and the SigMeshBean cast
        // fails on it.
        final AtomicReference<Object> mesh = new AtomicReference<>();
        ThingHomeSdk.getMeshInstance().createSigMesh(homeId, new IThingResultCallback<SigMeshBean>() {
            @Override
            public void onSuccess(SigMeshBean result) {
                mesh.set(result);
            }

            @Override
            public void onError(String code, String msg) {
                mesh.set(code);
            }
        });
        return (SigMeshBean) await(mesh);
    }

    /** A mesh device as the kit's Bluetooth scan hands it on: its search result as JSON data. */
    private static ThingActivatorScanDeviceBean found(String mac, byte[] scanRecord) {
        // The key macAdress is written as spelled; scanRecord may be null, as in the MESH_SUB
        // test, and the product id goes in as UTF-8 bytes of the same sigpid01 the bean below
        // carries and the paired DeviceBean later reports.
        JSONObject data = new JSONObject();
        data.put("macAdress", mac);
        data.put("scanRecord", scanRecord);
        data.put("productId", "sigpid01".getBytes(StandardCharsets.UTF_8));
        ScanDeviceBean scan = new ScanDeviceBean();
        scan.setAddress(mac);
        scan.setMac(mac);
        scan.setData(data.toJSONString());
        // The bean itself holds only mac, name and product id; the scan data built above is handed
        // on only through the registration with the shared INSTANCE on the next line, which has to
        // precede pair.
        ThingActivatorScanDeviceBean bean = new ThingActivatorScanDeviceBean(mac, "Light", "",
                new ArrayList<>(), new ArrayList<>(), "sigpid01");
        ScanRealDeviceDataDisposeOperator.INSTANCE.add(bean, new ThingDiscoverDeviceData(scan, "Light", "", false));
        return bean;
    }

    private void pair(ThingDeviceActiveModeEnum mode, BlueMeshBean mesh, ThingActivatorScanDeviceBean device) {
        // A new active manager per call; the mode picks the path, the mesh bean is the target mesh
        // and the single found device is the only candidate.
        ThingActivatorCoreKit.INSTANCE.getActiveManager().newThingActiveManager().startActive(new ThingDeviceActiveBuilder()
                .setActiveModel(mode)
                .setContext(RuntimeEnvironment.getApplication())
                .setRelationId(homeId)
                .setCurrentMeshBean(mesh)
                .setMeshSearchBeans(Collections.singletonList(device))
                .setTimeOut(100)
                .setListener(new IThingMeshDeviceActiveListener() {
                    @Override
                    public void onFinish() {
                        finished.set(true);
                    }

                    // Find and bind steps are not recorded; the tests check only the final
                    // outcome.
                    @Override
                    public void onFind(String devId) {
                    }

                    @Override
                    public void onBind(String devId) {
                    }

                    @Override
                    public void onActiveSuccess(DeviceBean deviceBean) {
                        events.add(deviceBean);
                    }

                    @Override
                    public void onActiveError(ThingDeviceActiveErrorBean errorBean) {
                        events.add(errorBean);
                    }

                    @Override
                    public void onActiveLimited(ThingDeviceActiveLimitBean limitBean) {
                        events.add(limitBean);
                    }
                }));
        // Returns only after onFinish has set finished, so events is complete when pair returns.
        await(finished);
    }

    @Test
    public void aFoundSigMeshNodeIsProvisionedAndBoundAsADeviceOfTheMesh() {
        SigMeshBean mesh = createSigMesh();
        // The node takes its mac and UUID from here; acceptConnections binds it to the Bluetooth
        // shadows so the kit's connection reaches it.
        StandInSigMeshNode node = new StandInSigMeshNode("AA:BB:CC:DD:E1:01",
                UUID.fromString("31323334-3536-3738-3930-616263646566"), 0);
        StandInSigMeshNodeShadowBinder.acceptConnections(node);

        // The scan record comes from the node itself, so the kit is given the advertisement of the
        // very node it then connects to.
        pair(ThingDeviceActiveModeEnum.SIGMESH_SUB, mesh, found(node.getMac(), node.scanRecord()));

        assertEquals(1, events.size());
        // The message shows an error bean's contents when the single event is not a DeviceBean.
        assertTrue(String.valueOf(events.get(0)), events.get(0) instanceof DeviceBean);
        DeviceBean bean = (DeviceBean) events.get(0);
        assertEquals(mesh.getMeshId(), bean.getMeshId());
        // Node id 0001 together with unicast address 1 below shows the first node of a fresh mesh
        // gets address 1, written as four digits on the device bean.
        assertEquals("0001", bean.getNodeId());
        assertEquals("31323334-3536-3738-3930-616263646566", bean.getUuid());
        assertEquals("sigpid01", bean.getProductId());
        // the node holds the mesh's keys and the address the cloud's device has
        assertEquals(mesh.getPassword(), ByteUtils4.bytesToHex(node.getNetKey()).toLowerCase());
        assertEquals(mesh.getAppkey(), ByteUtils4.bytesToHex(node.getAppKeys().get(0)).toLowerCase());
        assertEquals(1, node.getUnicastAddress());
    }

    @Test
    public void plainMeshSubDevicesAreReportedAsNotSupported() {
        // This mesh exists only as a local bean named mesh1 and the scan record is null; the
        // MESH_SUB path still ends with exactly one error event without needing either.
        BlueMeshBean mesh = new BlueMeshBean();
        mesh.setMeshId("mesh1");

        pair(ThingDeviceActiveModeEnum.MESH_SUB, mesh, found("AA:BB:CC:DD:E1:02", null));

        assertEquals(1, events.size());
        ThingDeviceActiveErrorBean error = (ThingDeviceActiveErrorBean) events.get(0);
        assertEquals("NOT_SUPPORTED", error.getErrCode());
        // The error names the device by its mac and keeps the requested mode.
        assertEquals("AA:BB:CC:DD:E1:02", error.getId());
        assertEquals(ThingDeviceActiveModeEnum.MESH_SUB, error.getMode());
    }

    @Test
    public void theHomeDetailHandsTheHomesSigMeshesToTheMeshModule() {
        SigMeshBean mesh = createSigMesh();
        // as after a new start: the module knows no mesh until the home's data is read
        MeshServiceAccessor.destroy();
        // The module is looked up after destroy, so the empty list below reflects the reset state,
        // not the mesh createSigMesh just made.
        IThingBlueMeshPlugin plugin = PluginManager.service(IThingBlueMeshPlugin.class);
        assertTrue(plugin.getSigMeshInstance().getSigMeshList().isEmpty());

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
        // Java evaluates the message argument first, so await(detail) has waited for the callback
        // before detail.get() is tested; on failure the error code becomes the message.
        assertTrue(String.valueOf(await(detail)), detail.get() instanceof HomeBean);

        // Reading the home detail is what fills the module again: one mesh, with the id and app
        // key created above.
        List<SigMeshBean> meshes = plugin.getSigMeshInstance().getSigMeshList();
        assertEquals(1, meshes.size());
        assertEquals(mesh.getMeshId(), meshes.get(0).getMeshId());
        assertEquals(mesh.getAppkey(), meshes.get(0).getAppkey());
        // The module's list and the one from ThingHomeSdk.getMeshInstance() hold equal contents,
        // so both views see the same meshes.
        assertEquals(meshes, ThingHomeSdk.getMeshInstance().getSigMeshList());
    }
}
