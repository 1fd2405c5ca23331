package com.tuya.smart.android.demo.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calverex.sdk.ble.core.StandInBleDeviceShadowBinder;
import com.calverex.sdk.home.HomeBeanCache;
import com.calverex.smart.ble.standin.StandInBleDevice;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.tuya.smart.android.demo.AppTestSupport;
import com.tuya.smart.android.demo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The sleep monitor screen on the stand-in BLE monitor: opened for a monitor of the home that is
 * not linked yet, it links it and turns from the offline look to "in use".
 */
@RunWith(RobolectricTestRunner.class)
public class SleepMonitorJobsTest {

    private static final long HOME_ID = 12L;
    private static final String DEV_ID = "sleepdev1";
    private final StandInBleDevice monitor = new StandInBleDevice("AA:BB:CC:DD:EE:71", "keysleep", "uuidsleep0000001");
    private ActivityController<BlueToothSleepMonitorActivity> controller;

    @After
    public void tearDown() {
        ThingHomeSdk.getBleManager().disconnectLinkedIds(Collections.singletonList(DEV_ID));
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        HomeBeanCache.getInstance().clear();
    }

    @Test
    public void openingTheScreenLinksTheMonitorAndShowsItInUse() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN",
                "android.permission.BLUETOOTH_ADVERTISE", "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        StandInBleDeviceShadowBinder.acceptConnections(monitor);
        DeviceBean bean = new DeviceBean();
        bean.setDevId(DEV_ID);
        bean.setName("Monitor");
        bean.setMac(monitor.getMac());
        bean.setUuid(monitor.getUuid());
        HomeBean home = new HomeBean();
        home.setHomeId(HOME_ID);
        home.setDeviceList(new ArrayList<>(Collections.singletonList(bean)));
        HomeBeanCache.getInstance().putHome(HOME_ID, home);

        Intent intent = new Intent(app, BlueToothSleepMonitorActivity.class);
        intent.putExtra("intent_devId", DEV_ID);
        intent.putExtra("homeId", HOME_ID);
        controller = Robolectric.buildActivity(BlueToothSleepMonitorActivity.class, intent).setup();
        BlueToothSleepMonitorActivity activity = controller.get();

        AppTestSupport.waitFor(() -> ThingHomeSdk.getBleManager().isBleLocalOnline(DEV_ID)
                && activity.findViewById(R.id.rl_offline).getVisibility() == View.GONE);
        assertEquals(activity.getString(R.string.using),
                ((TextView) activity.findViewById(R.id.tv_use_state)).getText().toString());
    }
}
