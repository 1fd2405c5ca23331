/*
 * Signs a user up on a cleared cloud, creates a home and adds a Bluetooth sleep monitor record
 * that is tied to the StandInBleDevice by its uuid and mac. It then signs in through the device
 * list, so that the BLE manager links the monitor. The test opens BlueToothSleepMonitorActivity
 * with the intent that a tap on the list row produces. It changes data points on the device and
 * waits for both the screen and the cloud record to follow them. The fields carry the device id
 * and both activity controllers across to tearDown, which disconnects the BLE link and then
 * destroys the monitor screen before the home list.
 */
package com.tuya.smart.android.demo.bluetooth;

import static com.tuya.smart.android.demo.AppTestSupport.tapDevice;
import static com.tuya.smart.android.demo.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.view.View;
import android.widget.TextView;

import com.calverex.sdk.ble.core.StandInBleDeviceShadowBinder;
import com.calverex.smart.android.user.api.IBaseUser;
import com.calverex.smart.ble.standin.StandInBleDevice;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.tuya.smart.android.demo.AppTestSupport;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.HomeActivity;
import com.tuya.smart.android.demo.cloud.CloudStore;
import com.tuya.smart.android.demo.cloud.StandInCloud;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

/**
 * The sleep monitor screen on the stand-in BLE monitor, opened from the home's device list: the
 * list links the monitor, the screen shows it in use with the temperature it reports, follows new
 * readings of breathing and temperature, and shows the last reading (still in use) when it is
 * opened anew.
 */
@RunWith(RobolectricTestRunner.class)
public class SleepMonitorJobsTest {

    private static final String MUM = "13900000173";
    /**
     * The uuid and mac of this device are copied onto the cloud record below; they are what ties
     * that record to this BLE device.
     */
    private final StandInBleDevice monitor = new StandInBleDevice("AA:BB:CC:DD:EE:71", "vck8jak2", "uuidsleep0000001");
    /**
     * The cloud id of the monitor, kept in a field so that tearDown can disconnect the BLE link
     * that the device list made.
     */
    private String devId;
    private ActivityController<HomeActivity> home;
    private ActivityController<BlueToothSleepMonitorActivity> screen;

    @After
    public void tearDown() {
        // The link is dropped first, then the monitor screen (opened last) is destroyed before the
        // home list that opened it.
        ThingHomeSdk.getBleManager().disconnectLinkedIds(Collections.singletonList(devId));
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        if (home != null) {
            home.pause().stop().destroy();
        }
    }

    private BlueToothSleepMonitorActivity open() {
        // Builds the screen from the intent that tapDevice returns for the row named "Monitor", so
        // it receives the same extras the list passes. Each call overwrites screen, so the caller
        // must destroy the previous screen first, as the test does.
        screen = Robolectric.buildActivity(BlueToothSleepMonitorActivity.class, tapDevice(home.get(), "Monitor")).setup();
        return screen.get();
    }

    private static String temperature(BlueToothSleepMonitorActivity activity) {
        // The screen writes the reading in Celsius and then Fahrenheit into one text view, so
        // tests compare the whole string.
        return ((TextView) activity.findViewById(R.id.tv_temperature)).getText().toString();
    }

    @Test
    public void theMonitorFromTheListShowsWhatItReports() {
        Application app = RuntimeEnvironment.getApplication();
        // Grants the Bluetooth and location permissions and enables the shadow adapter before any
        // BLE work starts.
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN",
                "android.permission.BLUETOOTH_ADVERTISE", "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // 36.5 ℃
        monitor.setDp(101, 2, new byte[]{0, 0, 1, 109});
        // Data point 101 was set just above, before connections are accepted. Its four bytes, read
        // big-endian, give 1 × 256 + 109 = 365, that is tenths of a degree: 36.5 ℃, which the
        // screen also shows as 36.5 × 9/5 + 32 = 97.7 ℉.
        StandInBleDeviceShadowBinder.acceptConnections(monitor);
        AppTestSupport.cleanCloud();
        AppTestSupport.signUp(MUM, "Abc123");
        long homeId = AppTestSupport.createHome("Flat", "Nursery").getHomeId();
        // a Bluetooth device: not on the cloud by itself
        devId = StandInCloud.store().addDevice(homeId, "Monitor", "vck8jak2", null);
        // The record is edited directly in the cloud store. The uuid and mac match it to the BLE
        // device, and online is false, so only the BLE link can make the monitor count as present.
        CloudStore.Device record = StandInCloud.store().device(devId);
        record.uuid = monitor.getUuid();
        record.extra.put("mac", monitor.getMac());
        record.online = false;
        ((IBaseUser) ThingHomeSdk.getUserInstance()).removeUser();

        home = AppTestSupport.signInToDeviceList(MUM, "Abc123", 2);
        // the list links the monitor, which tells what it measures
        waitFor(() -> ThingHomeSdk.getBleManager().isBleLocalOnline(devId) && record.dps.containsKey("101"));
        BlueToothSleepMonitorActivity activity = open();
        waitFor(() -> "36.5℃ / 97.7℉".equals(temperature(activity)));
        // The offline overlay stays hidden and the use state reads "using", even though the cloud
        // record says offline: the screen goes by the BLE link.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_offline).getVisibility());
        assertEquals(activity.getString(R.string.using), ((TextView) activity.findViewById(R.id.tv_use_state)).getText().toString());

        // new readings: 28 breaths a minute, 37.2 ℃
        monitor.changeDp(105, 2, new byte[]{0, 0, 0, 28});
        // Data point 105 is set to 0,0,0,28, that is 28, and the screen appends its unit text.
        waitFor(() -> "28 breaths/min".equals(
                ((TextView) activity.findViewById(R.id.tv_breath)).getText().toString()));
        // 1 × 256 + 116 = 372, so 37.2 ℃; 37.2 × 9/5 + 32 = 98.96, which is shown rounded to one
        // decimal as 99.0 ℉.
        monitor.changeDp(101, 2, new byte[]{0, 0, 1, 116});
        waitFor(() -> "37.2℃ / 99.0℉".equals(temperature(activity)));
        // The cloud record keeps the raw integer 372, not the formatted text; waiting for it means
        // the reading is stored before the screen is reopened.
        waitFor(() -> Integer.valueOf(372).equals(record.dps.get("101")));
        // Destroyed here because open() below replaces the controller held in screen.
        screen.pause().stop().destroy();

        BlueToothSleepMonitorActivity again = open();
        // The fresh screen shows the last reading, 37.2, not the 36.5 the device started with, and
        // it is still in use.
        waitFor(() -> "37.2℃ / 99.0℉".equals(temperature(again)));
        assertEquals(again.getString(R.string.using), ((TextView) again.findViewById(R.id.tv_use_state)).getText().toString());
    }
}
