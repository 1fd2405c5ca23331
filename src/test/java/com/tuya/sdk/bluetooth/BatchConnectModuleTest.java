/*
 * Builds a BatchConnectModule whose callback writes outcomes into results and whose onStep
 * override records the MAC of each device it moves to. An empty device list reports one error with
 * code "error" at once. When three devices are found and the shadow Bluetooth adapter is disabled,
 * only the first two are tried before a single error with code 20022.
 */
package com.tuya.sdk.bluetooth;

import static org.junit.Assert.assertEquals;

import android.bluetooth.BluetoothAdapter;

import com.calverex.smart.android.blemesh.bean.SearchDeviceBean;
import com.calverex.smart.android.blemesh.bean.SigMeshSearchDeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Connecting found mesh devices one at a time: an empty result is an error at once, and after
 * failed connects at most MAX_RETRY_COUNT devices are tried before the one error is reported.
 */
@RunWith(RobolectricTestRunner.class)
public class BatchConnectModuleTest {

    /**
     * These are fields because the anonymous classes built in module() write into them. JUnit
     * creates a new test instance for each test, so both lists start empty every time.
     */
    private final List<String> results = new ArrayList<>();
    private final List<String> tried = new ArrayList<>();

    private BatchConnectModule module() {
        return new BatchConnectModule(null, new BatchConnectModule.ConnectCallback() {
            @Override
            public void onConnected(SearchDeviceBean connectedBean) {
                results.add("connected " + connectedBean.getMacAdress());
            }

            @Override
            public void onError(String errCode, String errMsg) {
                results.add("error " + errCode);
            }
        }) {
            @Override
            public void onStep(SearchDeviceBean searchDeviceBean, String stepCode) {
                tried.add(searchDeviceBean.getMacAdress());
            }
        };
    }

    /**
     * Only the MAC is set, since it is all the callbacks read.
     */
    private static SigMeshSearchDeviceBean device(String mac) {
        SigMeshSearchDeviceBean bean = new SigMeshSearchDeviceBean();
        bean.setMacAdress(mac);
        return bean;
    }

    @Test
    public void emptySearchResultIsAnError() {
        module().onDevicesFound(new ArrayList<SigMeshSearchDeviceBean>());
        // The module gives "error" as the error code here, so the list prints as "[error error]".
        assertEquals("[error error]", results.toString());
    }

    @Test
    public void failedConnectsTryTwoDevicesThenReportOneError() {
        // The shadow adapter is disabled so that the connect attempts do not succeed.
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        List<SigMeshSearchDeviceBean> devices = new ArrayList<>();
        devices.add(device("AA:BB:CC:DD:EE:11"));
        devices.add(device("AA:BB:CC:DD:EE:12"));
        devices.add(device("AA:BB:CC:DD:EE:13"));

        module().onDevicesFound(devices);
        // Runs what the module posted to the main looper, which the checks below depend on.
        ShadowLooper.idleMainLooper();

        // The third device, AA:BB:CC:DD:EE:13, is never tried.
        assertEquals("[AA:BB:CC:DD:EE:11, AA:BB:CC:DD:EE:12]", tried.toString());
        // The whole batch reports one error, not one per failed device.
        assertEquals("[error 20022]", results.toString());
    }
}
