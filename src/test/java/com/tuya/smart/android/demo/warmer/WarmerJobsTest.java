package com.tuya.smart.android.demo.warmer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.calverex.sdk.ble.core.StandInBleDeviceShadowBinder;
import com.calverex.sdk.home.HomeBeanCache;
import com.calverex.smart.android.ble.builder.BleConnectBuilder;
import com.calverex.smart.ble.standin.StandInBleDevice;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.tuya.smart.android.demo.AppTestSupport;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.HomeActivity;
import com.tuya.smart.android.demo.cloud.CloudStore;
import com.tuya.smart.android.demo.cloud.StandInCloud;
import com.tuya.smart.android.demo.config.AddDeviceMainActivity;
import com.tuya.smart.android.demo.config.AddDeviceWarmerActivity;
import com.tuya.smart.android.demo.warmer.activity.WarmerActivity;
import com.tuya.smart.android.demo.warmer.activity.WarmerDeviceInfoActivity;
import com.tuya.smart.android.demo.warmer.activity.WarmerSettingActivity;
import com.tuya.smart.android.demo.warmer.activity.WarmerUpdateInfoActivity;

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
import java.util.HashMap;
import java.util.Map;

/**
 * The warmer's control screen on the stand-in BLE warmer linked through the SDK: choosing a
 * preset temperature sends it, in degrees Celsius, to the food temperature data point (103). Paired
 * from the home, its settings name it and its update screen sends it the offered firmware.
 */
@RunWith(RobolectricTestRunner.class)
public class WarmerJobsTest {

    /**
     * The same id has to be used in the cached bean, the connect builder and the intent extra.
     */
    private static final String DEV_ID = "warmer01";
    private static final long HOME_ID = 12L;
    /**
     * Static, so it keeps counting across the instances JUnit makes, one per test: each warmer
     * gets its own last MAC byte, 0x40 first, then 0x41, formatted as two hex digits, giving
     * "AA:BB:CC:DD:EA:40" for the first.
     */
    private static int next = 0x40;

    /**
     * A field initializer, so a fresh warmer with the next MAC is made for every test.
     */
    private final StandInBleDevice warmer = new StandInBleDevice(String.format("AA:BB:CC:DD:EA:%02X", next++),
            "keywarm1", "uuidwarmer000001");
    private ActivityController<WarmerActivity> controller;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // BLUETOOTH_CONNECT and BLUETOOTH_SCAN are runtime permissions on newer Android, so they
        // are granted before any BLE call.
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
        // The home is cached before the connect call below, which is given only the device id.
        HomeBeanCache.getInstance().putHome(HOME_ID, home);
        BleConnectBuilder builder = new BleConnectBuilder().setDevId(DEV_ID).setDirectConnect(true).setScanTimeout(60000);
        ThingHomeSdk.getBleManager().connectBleDevice(Collections.singletonList(builder));
        // Draining the main looper lets the link finish; aPresetTemperatureIsSentToTheWarmer
        // asserts at once, with no waiting, that the device is online.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // Unlinks the setUp device so a later test doesn't find this link.
        ThingHomeSdk.getBleManager().disconnectLinkedIds(Collections.singletonList(DEV_ID));
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Drops the one-device home so later tests don't see it.
        HomeBeanCache.getInstance().clear();
    }

    /**
     * From the login, the home's add-device entry pairs the warmer; from the home's device list
     * (which links it) the warmer's settings and information screens name it, and the update
     * screen there sends the firmware the cloud offers to it; the cloud then holds its version.
     */
    @Test
    public void aWarmerPairedFromTheHomeIsNamedAndGetsTheOfferedFirmware() {
        StandInBleDevice secure = new StandInBleDevice("AA:BB:CC:DD:EA:7F", "z6aeepjg", "uuidwarmer000077", "abc123",
                "0123456789abcdef0123456789abcdef");
        // Only this device is advertised, not the setUp warmer, so the search list waits for
        // exactly one entry below.
        StandInBleDeviceShadowBinder.advertise(secure);
        StandInBleDeviceShadowBinder.acceptConnections(secure);
        // A fresh cloud account and home, apart from the home setUp cached.
        AppTestSupport.cleanCloud();
        AppTestSupport.signUp("13900000175", "Abc123");
        AppTestSupport.createHome("Flat", "Nursery");
        ActivityController<HomeActivity> start = Robolectric.buildActivity(HomeActivity.class,
                AppTestSupport.logIn("13900000175", "Abc123")).setup();
        // The home has no devices yet, so the empty view is shown and is the entry to adding one.
        AppTestSupport.waitFor(() -> start.get().findViewById(R.id.rl_no_data) != null && start.get().findViewById(R.id.rl_no_data).isShown());
        AppTestSupport.click(start.get(), R.id.rl_no_data);
        AddDeviceMainActivity main = AppTestSupport.open(AddDeviceMainActivity.class, AppTestSupport.waitForNext(start.get()));
        AppTestSupport.click(main, R.id.rl_add_warmer);
        ActivityController<AddDeviceWarmerActivity> search = Robolectric.buildActivity(AddDeviceWarmerActivity.class,
                AppTestSupport.waitForNext(main)).setup();
        ListView found = search.get().findViewById(R.id.blue_tooth_list_view);
        AppTestSupport.waitFor(() -> found.getAdapter().getCount() == 1);
        found.performItemClick(null, 0, 0);
        // Opens the home from the search screen's next intent and waits, per its argument, for two
        // list entries; the paired warmer is read from position 1.
        ActivityController<HomeActivity> home = AppTestSupport.homeWithDeviceList(AppTestSupport.waitForNext(search.get()), 2);
        search.pause().stop().destroy();
        String devId = ((DeviceBean) ((ListView) home.get().findViewById(R.id.lv_device_list)).getAdapter().getItem(1)).getDevId();
        // The cloud's record is edited directly to offer version 1.4.0 with a 300-byte image.
        CloudStore.Device record = StandInCloud.store().device(devId);
        record.upgradeVersion = "1.4.0";
        record.upgradeFirmware = new byte[300];
        // Each byte is i * 5 cut to a byte, so bytes differ and the array comparison below catches
        // a reordered or partial transfer; e.g. i = 60 gives 300, stored as 44.
        for (int i = 0; i < record.upgradeFirmware.length; i++) {
            record.upgradeFirmware[i] = (byte) (i * 5);
        }

        // Waits for the link that opening the home's device list makes.
        AppTestSupport.waitFor(() -> ThingHomeSdk.getBleManager().isBleLocalOnline(devId));
        controller = Robolectric.buildActivity(WarmerActivity.class, AppTestSupport.tapDevice(home.get(), "Device z6aeepjg")).setup();
        Toolbar toolbar = controller.get().findViewById(R.id.toolbar_top_view);
        // Settings is opened through the toolbar's menu action, not a view click.
        toolbar.getMenu().performIdentifierAction(R.id.action_ipc_set_onclick, 0);
        WarmerSettingActivity settings = AppTestSupport.open(WarmerSettingActivity.class, AppTestSupport.waitForNext(controller.get()));
        assertEquals("Device z6aeepjg", ((TextView) settings.findViewById(R.id.tv_device_name)).getText().toString());
        AppTestSupport.click(settings, R.id.ll_device_msg);
        WarmerDeviceInfoActivity info = AppTestSupport.open(WarmerDeviceInfoActivity.class, AppTestSupport.waitForNext(settings));
        assertEquals("Device z6aeepjg", ((TextView) info.findViewById(R.id.tv_device_name)).getText().toString());
        // The update row is clicked only after the count row becomes visible.
        AppTestSupport.waitFor(() -> info.findViewById(R.id.rl_update_count).getVisibility() == View.VISIBLE);

        AppTestSupport.click(info, R.id.rl_update);
        ActivityController<WarmerUpdateInfoActivity> update = Robolectric.buildActivity(WarmerUpdateInfoActivity.class,
                AppTestSupport.waitForNext(info)).setup();
        AppTestSupport.waitFor(() -> "1.4.0".equals(((TextView) update.get().findViewById(R.id.tv_version)).getText().toString()));
        update.get().findViewById(R.id.bt_update).performClick();
        AppTestSupport.waitFor(() -> update.get().findViewById(R.id.rl_update_success).getVisibility() == View.VISIBLE);
        assertArrayEquals(record.upgradeFirmware, secure.getFirmware());
        // verSw changes asynchronously after the transfer, so it is polled.
        AppTestSupport.waitFor(() -> "1.4.0".equals(record.verSw));
        // tearDown unlinks only DEV_ID, so the paired device is unlinked here by its own id.
        ThingHomeSdk.getBleManager().disconnectLinkedIds(Collections.singletonList(devId));
        // These controllers are local; tearDown destroys only the controller field.
        update.pause().stop().destroy();
        home.pause().stop().destroy();
        start.pause().stop().destroy();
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

        // The 37 degree preset is clicked.
        activity.findViewById(R.id.ll_temp_37).performClick();
        AppTestSupport.waitFor(() -> warmer.getDps().get(103) != null);
        // The value arrives as a four-byte big-endian integer: 37 is 0x00000025, so {0, 0, 0, 37}.
        assertArrayEquals(new byte[]{0, 0, 0, 37}, warmer.getDps().get(103));
    }

    /** A warmer in water mode that holds its current temperature but no set one shows no preset chosen. */
    @Test
    public void theCurrentTemperatureSelectsNoPreset() {
        // Data point ids are string keys here.
        Map<String, Object> dps = new HashMap<>();
        dps.put("1", true);
        dps.put("4", "water");
        dps.put("101", 40);
        // The data points are set on the SDK's bean before the screen is built, so it reads them
        // during setup.
        ThingHomeSdk.getDataInstance().getDeviceBean(DEV_ID).setDps(dps);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WarmerActivity.class);
        intent.putExtra("intent_devId", DEV_ID);
        intent.putExtra("uuid", warmer.getUuid());
        intent.putExtra("homeId", HOME_ID);
        controller = Robolectric.buildActivity(WarmerActivity.class, intent).setup();
        WarmerActivity activity = controller.get();

        // Data point 101 holds the temperature shown as the current one.
        assertEquals("40", ((TextView) activity.findViewById(R.id.tv_current_temp)).getText().toString());
        // The 40 preset is compared with the 45 one: equal colours show that the current
        // temperature alone does not mark a preset.
        assertEquals(((TextView) activity.findViewById(R.id.tv_temp_45)).getCurrentTextColor(),
                ((TextView) activity.findViewById(R.id.tv_temp_40)).getCurrentTextColor());
    }
}
