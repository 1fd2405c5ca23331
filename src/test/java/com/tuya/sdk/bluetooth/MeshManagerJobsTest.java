/*
 * Checks the firmware upgrade query of ThingHomeSdk.getMeshInstance() against the CloudTestSupport
 * cloud. setUp signs up, creates a home and adds a device straight into the StandInCloud store,
 * keeping its id. requestUpgradeInfo waits for either callback and returns the list of
 * BLEUpgradeBean on success or the error code string on failure, so each test casts or compares
 * the result itself.
 */
package com.tuya.sdk.bluetooth;

import static com.calverex.sdk.home.CloudTestSupport.await;
import static com.calverex.sdk.home.CloudTestSupport.signUp;
import static org.junit.Assert.assertEquals;

import com.calverex.sdk.home.CloudTestSupport;
import com.calverex.smart.android.blemesh.bean.BLEUpgradeBean;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.sdk.api.bluemesh.IRequestUpgradeInfoCallback;
import com.tuya.smart.android.demo.cloud.StandInCloud;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

/** The firmware check of a Bluetooth device through ThingHomeSdk.getMeshInstance() on the stand-in cloud. */
@RunWith(RobolectricTestRunner.class)
public class MeshManagerJobsTest {

    private String devId;

    @Before
    public void setUp() {
        CloudTestSupport.start();
        signUp("13900000031", "pw");
        final AtomicReference<HomeBean> created = new AtomicReference<>();
        ThingHomeSdk.getHomeManagerInstance().createHome("Flat", 1, 2, "Here", new ArrayList<String>(), new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                created.set(bean);
            }

            @Override
            public void onError(String code, String msg) {
            }
        });
        // The device is written directly into the store, so it has a devId the cloud knows without
        // any Bluetooth step.
        devId = StandInCloud.store().addDevice(await(created).getHomeId(), "Monitor", "m1", Collections.<String, Object>emptyMap());
    }

    private Object requestUpgradeInfo(String id) {
        // One reference for both outcomes: an ArrayList of BLEUpgradeBean on success, the error
        // code otherwise.
        final AtomicReference<Object> answer = new AtomicReference<>();
        ThingHomeSdk.getMeshInstance().requestUpgradeInfo(id, new IRequestUpgradeInfoCallback() {
            @Override
            public void onSuccess(ArrayList<BLEUpgradeBean> upgradeBeans) {
                answer.set(upgradeBeans);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                answer.set(errorCode);
            }
        });
        return await(answer);
    }

    @Test
    public void requestUpgradeInfoOffersTheNewFirmware() {
        // A newer version set on the stored device makes the cloud offer an upgrade: the first
        // entry reports status 1 and that version.
        StandInCloud.store().device(devId).upgradeVersion = "2.0.0";
        BLEUpgradeBean offered = ((ArrayList<BLEUpgradeBean>) requestUpgradeInfo(devId)).get(0);
        assertEquals(1, offered.getUpgradeStatus());
        assertEquals("2.0.0", offered.getVersion());
    }

    @Test
    public void requestUpgradeInfoOfAnUnknownDeviceFails() {
        // An id the store never issued yields the error code, not an empty list.
        assertEquals("DEVICE_NOT_EXIST", requestUpgradeInfo("nodev"));
    }
}
