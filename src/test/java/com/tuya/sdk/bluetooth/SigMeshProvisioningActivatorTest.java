/*
 * Drives the SIG mesh activator that AppContextHolder.createThirdAdapter returns and records each
 * progress callback as a string in events, so a test can compare the whole call order in one
 * assertion. KeyStoreSource supplies the mesh id, the devices, the network key, the app key and
 * the timeout. The SDK result answers node-id fetches with 0x0005 and completes the final step
 * with an empty DeviceBean. A run starts with onResult and proceeds on the Robolectric main
 * looper, so each test idles or advances that looper before it checks anything.
 */
package com.tuya.sdk.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calverex.sdk.ble.core.StandInSigMeshNodeShadowBinder;
import com.calverex.smart.android.blemesh.bean.SearchDeviceBean;
import com.calverex.smart.android.blemesh.bean.SigMeshSearchDeviceBean;
import com.calverex.smart.ble.standin.StandInSigMeshNode;
import com.calverex.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * SIG mesh activation as AppContextHolder.createThirdAdapter builds it: the devices are taken one
 * by one; one without a device UUID fails with 210011 and the run goes on to its end; the whole
 * run is bounded by the configured timeout (20021). A stand-in mesh node is provisioned over
 * PB-GATT and gets the mesh's keys; a node that authenticates with an OOB value the provisioner
 * does not use fails the provisioning.
 */
@RunWith(RobolectricTestRunner.class)
public class SigMeshProvisioningActivatorTest {

    /**
     * Holds the callback calls in arrival order; JUnit creates a new test instance per test, so
     * each test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();

    private final ActivatorProgressCallback callback = new ActivatorProgressCallback() {
        @Override
        public void onStep(SearchDeviceBean device, String step) {
            events.add("step " + step);
        }

        @Override
        public void onStatus(SearchDeviceBean device, String status) {
            events.add("status " + status);
        }

        @Override
        public void onSuccess(SearchDeviceBean device) {
            events.add("success");
        }

        @Override
        public void onError(SearchDeviceBean device, String code, String msg) {
            events.add("error " + code);
        }

        @Override
        public void onFinish() {
            events.add("finish");
        }
    };

    /**
     * The key strings returned here are what the provisioned node must hold afterwards, and
     * timeoutSeconds bounds the whole run.
     */
    private KeyStoreSource source(final List<SearchDeviceBean> devices, final int timeoutSeconds) {
        return new KeyStoreSource() {
            @Override
            public String getMeshId() {
                return "mesh1";
            }

            @Override
            public List<SearchDeviceBean> getDevices() {
                return devices;
            }

            @Override
            public String getProvisionerKey() {
                return "7dd7364cd842ad18c17c2b820c84c3d6";
            }

            @Override
            public String[] getAppKeys() {
                return new String[]{"6351a8f2f6682d87a87fec9357e0a69f"};
            }

            @Override
            public ActivatorProgressCallback getFinishListener() {
                return callback;
            }

            @Override
            public int getConfigTimeoutSeconds() {
                return timeoutSeconds;
            }
        };
    }

    /**
     * Node id 0x0005 becomes the unicast address the provisioned node reports; getDeviceBeanByMac
     * always answers null.
     */
    private static final ActivatorResult SDK = new ActivatorResult() {
        @Override
        public DeviceBean getDeviceBeanByMac(String mac) {
            return null;
        }

        @Override
        public void registCustomCodeForFetchNodeId(SearchDeviceBean device, NodeIdFetchCallback callback) {
            callback.onNodeIdFetched(0x0005);
        }

        @Override
        public void registCustomCodeForFinale(SearchDeviceBean device, DeviceAuthKeys.AuthKeyUuidBean bean,
                                              String extra, DeviceResultCallback callback) {
            callback.onSuccess(new DeviceBean());
        }
    };

    @Test
    public void deviceWithoutUuidFailsAndTheRunEnds() {
        SigMeshSearchDeviceBean device = new SigMeshSearchDeviceBean();
        device.setMacAdress("AA:BB:CC:DD:EE:01");
        List<SearchDeviceBean> devices = new ArrayList<>();
        devices.add(device);

        // The device has a MAC but no scan record, so no device UUID can be read from it.
        ActivatorListener activator = AppContextHolder.createThirdAdapter(source(devices, 60));
        activator.onResult(SDK);
        ShadowLooper.idleMainLooper();

        // No step event comes before the error, unlike in the runs that reach a device; finish
        // still closes the run.
        assertEquals("[error 210011, finish]", events.toString());
    }

    @Test
    public void runThatDoesNotFinishInTimeReportsTimeout() {
        SigMeshSearchDeviceBean device = new SigMeshSearchDeviceBean();
        device.setMacAdress("AA:BB:CC:DD:EE:02");
        // Mesh Provisioning service data: device UUID and OOB information
        byte[] record = ByteUtils4.hexToBytes("151627180102030405060708090a0b0c0d0e0f100000");
        device.setScanRecord(record);
        List<SearchDeviceBean> devices = new ArrayList<>();
        devices.add(device);

        // Bluetooth on: the link to the device is opened and stays pending
        org.robolectric.Shadows.shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        SigMeshProvisioningActivator activator =
                (SigMeshProvisioningActivator) AppContextHolder.createThirdAdapter(source(devices, 1));
        activator.onResult(SDK);
        // onResult has already parsed the scan record synchronously, so the unprovisioned node
        // carries the UUID taken from it.
        assertEquals(UUID.fromString("01020304-0506-0708-090a-0b0c0d0e0f10"),
                device.getUnprovisionedMeshNode().getDeviceUuid());
        assertEquals("step 210025", events.get(0));

        // Advancing the looper clock by two seconds fires the one-second run timer while the
        // device never answers.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);

        assertTrue(events.toString(), events.contains("error 20021"));
        assertEquals("finish", events.get(events.size() - 1));
        // stopped is a field of the activator, read directly to show that the timeout ended the
        // run.
        assertTrue(activator.stopped);
    }

    /** A found stand-in node behind the Bluetooth shadows, and its device bean. */
    private List<SearchDeviceBean> found(StandInSigMeshNode node) {
        org.robolectric.Shadows.shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Binds the node to the Bluetooth shadows, so connection attempts to its MAC reach it.
        StandInSigMeshNodeShadowBinder.acceptConnections(node);
        // The provisioner address is set for mesh1, the id that getMeshId returns.
        MeshSessionManager.getInstance().setProvisionerAddress("mesh1", new byte[]{0x00, 0x01});
        SigMeshSearchDeviceBean device = new SigMeshSearchDeviceBean();
        device.setMacAdress(node.getMac());
        device.setScanRecord(node.scanRecord());
        List<SearchDeviceBean> devices = new ArrayList<>();
        devices.add(device);
        return devices;
    }

    @Test
    public void standInNodeIsProvisionedAndHoldsTheMeshKeys() {
        StandInSigMeshNode node = new StandInSigMeshNode("AA:BB:CC:DD:EE:03",
                UUID.fromString("11223344-5566-7788-99aa-bbccddeeff00"), 0);

        AppContextHolder.createThirdAdapter(source(found(node), 60)).onResult(SDK);
        ShadowLooper.idleMainLooper();

        assertEquals("[step 210025, step 20014, success, finish]", events.toString());
        // The node holds the key from getProvisionerKey as its network key, 0x0005 from
        // registCustomCodeForFetchNodeId as its unicast address, and the single app key.
        assertArrayEquals(ByteUtils4.hexToBytes("7dd7364cd842ad18c17c2b820c84c3d6"), node.getNetKey());
        assertEquals(0x0005, node.getUnicastAddress());
        assertArrayEquals(ByteUtils4.hexToBytes("6351a8f2f6682d87a87fec9357e0a69f"), node.getAppKeys().get(0));
    }

    @Test
    public void nodeAuthenticatingWithStaticOobFailsProvisioning() {
        // The extra argument is a static OOB value that the node authenticates with.
        StandInSigMeshNode node = new StandInSigMeshNode("AA:BB:CC:DD:EE:04",
                UUID.fromString("11223344-5566-7788-99aa-bbccddeeff01"), 0, ByteUtils4.hexToBytes("00112233445566778899aabbccddeeff"));

        AppContextHolder.createThirdAdapter(source(found(node), 60)).onResult(SDK);
        ShadowLooper.idleMainLooper();

        // The failure comes after step 20014, and the run still ends with finish.
        assertEquals("[step 210025, step 20014, error 20013, finish]", events.toString());
        assertFalse(node.isProvisioned());
    }
}
