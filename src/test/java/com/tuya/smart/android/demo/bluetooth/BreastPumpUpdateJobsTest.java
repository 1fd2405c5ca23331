package com.tuya.smart.android.demo.bluetooth;

import static com.tuya.smart.android.demo.AppTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calverex.sdk.ble.core.StandInBleDeviceShadowBinder;
import com.calverex.smart.android.ble.builder.BleConnectBuilder;
import com.calverex.smart.ble.standin.StandInBleDevice;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.tuya.smart.android.demo.AppTestSupport;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.cloud.CloudStore;
import com.tuya.smart.android.demo.cloud.StandInCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

/**
 * The pump's firmware update screen on the stand-in cloud and pump: it shows the firmware the
 * cloud offers, and the update button downloads it and hands it to the SDK's BLE manager, which
 * sends it to the linked pump over the secure protocol; the screen ends on its success panel.
 */
@RunWith(RobolectricTestRunner.class)
public class BreastPumpUpdateJobsTest {

    @Test
    public void updateDownloadsTheOfferedFirmwareAndTheLinkedPumpGetsIt() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        StandInBleDevice pump = new StandInBleDevice("AA:BB:CC:DD:EF:70", "keypump1", "uuidpump00000070", "abc123",
                "0123456789abcdef0123456789abcdef");
        StandInBleDeviceShadowBinder.acceptConnections(pump);
        AppTestSupport.cleanCloud();
        AppTestSupport.signUp("13900000170", "Abc123");
        long homeId = AppTestSupport.createHome("Flat", "Nursery").getHomeId();
        String devId = StandInCloud.store().addDevice(homeId, "Pump", "keypump1", null);
        CloudStore.Device device = StandInCloud.store().device(devId);
        device.uuid = pump.getUuid();
        device.localKey = "abc123def4567890";
        device.extra.put("mac", pump.getMac());
        device.extra.put("pv", "2.2");
        device.upgradeVersion = "1.1";
        device.upgradeFirmware = new byte[300];
        for (int i = 0; i < device.upgradeFirmware.length; i++) {
            device.upgradeFirmware[i] = (byte) (i * 7);
        }

        Intent intent = new Intent(app, BreastPumpUpdateInfoActivity.class)
                .putExtra("devId", devId).putExtra("homeId", homeId).putExtra(BreastPumpUpdateInfoActivity.HAS_UPDATE_VERSION, true);
        ActivityController<BreastPumpUpdateInfoActivity> screen = Robolectric.buildActivity(BreastPumpUpdateInfoActivity.class, intent).setup();
        // the offered version shown, the pump known from the home
        waitFor(() -> "1.1".equals(((TextView) screen.get().findViewById(R.id.tv_version)).getText().toString())
                && ThingHomeSdk.getDataInstance().getDeviceBean(devId) != null);
        ThingHomeSdk.getBleManager().connectBleDevice(Collections.singletonList(new BleConnectBuilder().setDevId(devId)));
        waitFor(() -> ThingHomeSdk.getBleManager().isBleLocalOnline(devId));

        screen.get().findViewById(R.id.bt_update).performClick();
        waitFor(() -> screen.get().findViewById(R.id.rl_update_success).getVisibility() == View.VISIBLE);
        assertArrayEquals(device.upgradeFirmware, pump.getFirmware());
        screen.pause().stop().destroy();
    }
}
