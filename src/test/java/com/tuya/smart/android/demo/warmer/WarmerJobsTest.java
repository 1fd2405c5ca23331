package com.tuya.smart.android.demo.warmer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;

import com.calverex.sdk.ble.core.StandInBleDeviceShadowBinder;
import com.calverex.sdk.home.HomeBeanCache;
import com.calverex.smart.android.ble.builder.BleConnectBuilder;
import com.calverex.smart.ble.standin.StandInBleDevice;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.tuya.smart.android.demo.AppTestSupport;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.warmer.activity.WarmerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The warmer's control screen on the stand-in BLE warmer linked through the SDK: choosing a
 * preset temperature sends it, in degrees Celsius, to the food temperature data point (103).
 */
@RunWith(RobolectricTestRunner.class)
public class WarmerJobsTest {

    private static final String DEV_ID = "warmer01";
    private static final long HOME_ID = 12L;
    private static int next = 0x40;

    private final StandInBleDevice warmer = new StandInBleDevice(String.format("AA:BB:CC:DD:EA:%02X", next++),
            "keywarm1", "uuidwarmer000001");
    private ActivityController<WarmerActivity> controller;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        StandInBleDeviceShadowBinder.acceptConnections(warmer);
        DeviceBean bean = new DeviceBean();
        bean.setDevId(DEV_ID);
        bean.setName("Warmer");
        bean.setMac(warmer.getMac());
        bean.setUuid(warmer.getUuid());
        HomeBean home = new HomeBean();
        home.setHomeId(HOME_ID);
        home.setDeviceList(new ArrayList<>(Collections.singletonList(bean)));
        HomeBeanCache.getInstance().putHome(HOME_ID, home);
        BleConnectBuilder builder = new BleConnectBuilder().setDevId(DEV_ID).setDirectConnect(true).setScanTimeout(60000);
        ThingHomeSdk.getBleManager().connectBleDevice(Collections.singletonList(builder));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        ThingHomeSdk.getBleManager().disconnectLinkedIds(Collections.singletonList(DEV_ID));
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        HomeBeanCache.getInstance().clear();
    }

    @Test
    public void aPresetTemperatureIsSentToTheWarmer() {
        assertTrue(ThingHomeSdk.getBleManager().isBleLocalOnline(DEV_ID));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WarmerActivity.class);
        intent.putExtra("intent_devId", DEV_ID);
        intent.putExtra("uuid", warmer.getUuid());
        intent.putExtra("homeId", HOME_ID);
        controller = Robolectric.buildActivity(WarmerActivity.class, intent).setup();
        WarmerActivity activity = controller.get();

        activity.findViewById(R.id.ll_temp_37).performClick();
        AppTestSupport.waitFor(() -> warmer.getDps().get(103) != null);
        assertArrayEquals(new byte[]{0, 0, 0, 37}, warmer.getDps().get(103));
    }
}
