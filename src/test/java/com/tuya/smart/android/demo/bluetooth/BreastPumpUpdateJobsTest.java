/*
 * Runs the firmware update end to end against StandInCloud and a StandInBleDevice pump.
 * offerUpdate prepares a freshly signed-up user whose new home holds the pump, with a 300-byte
 * firmware 1.1 on offer. Each test then logs in, opens the pump screen from the device list row
 * and links the pump with the connect button. It then calls update, which walks the menu, the
 * information screen and the update screen to the success panel. Afterwards the tests compare the
 * bytes the pump received, the cloud's recorded version and dps, the SDK's device cache and the
 * page's mode label.
 */
package com.tuya.smart.android.demo.bluetooth;

import static com.tuya.smart.android.demo.AppTestSupport.click;
import static com.tuya.smart.android.demo.AppTestSupport.open;
import static com.tuya.smart.android.demo.AppTestSupport.tapDevice;
import static com.tuya.smart.android.demo.AppTestSupport.waitFor;
import static com.tuya.smart.android.demo.AppTestSupport.waitForNext;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calverex.sdk.ble.core.StandInBleDeviceShadowBinder;
import com.calverex.smart.ble.standin.StandInBleDevice;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.tuya.smart.android.demo.AppTestSupport;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.HomeActivity;
import com.tuya.smart.android.demo.cloud.CloudStore;
import com.tuya.smart.android.demo.cloud.StandInCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;
import java.util.Locale;

/**
 * The pump's firmware update screen on the stand-in cloud and pump, reached as a user does: from
 * the login, the home's device list opens the pump's screen, which links it, and its settings open
 * the update. The screen shows the firmware the cloud offers, and the update button downloads it
 * and hands it to the SDK's BLE manager, which sends it to the linked pump over the secure
 * protocol; the screen ends on its success panel, and the cloud then holds the pump's new version.
 * A mode that the pump reports during the update reaches its page, the SDK's cache and the cloud by
 * its name.
 */
@RunWith(RobolectricTestRunner.class)
public class BreastPumpUpdateJobsTest {

    /** A new user's home in the cloud with the pump, whose firmware 1.1 the cloud offers. */
    private static CloudStore.Device offerUpdate(StandInBleDevice pump, String phone) {
        // The pump is made to accept connections before any screen exists that could try to link
        // it.
        StandInBleDeviceShadowBinder.acceptConnections(pump);
        AppTestSupport.cleanCloud();
        AppTestSupport.signUp(phone, "Abc123");
        // Each call makes a new home; the returned id names the cloud record that the next lines
        // fill in.
        String devId = StandInCloud.store().addDevice(AppTestSupport.createHome("Flat", "Nursery").getHomeId(), "Pump", "uzwpunm3", null);
        CloudStore.Device device = StandInCloud.store().device(devId);
        // The uuid and MAC tie the cloud record to this pump object; the local key and the extra
        // pv entry are set on the same record.
        device.uuid = pump.getUuid();
        device.localKey = "abc123def4567890";
        device.extra.put("mac", pump.getMac());
        device.extra.put("pv", "2.2");
        device.upgradeVersion = "1.1";
        // The 300 bytes hold i * 7 narrowed to a byte, so the values wrap: i = 40 gives 280, which
        // is stored as 24. Varied bytes let the later array comparison catch lost or reordered
        // parts of the transfer.
        device.upgradeFirmware = new byte[300];
        for (int i = 0; i < device.upgradeFirmware.length; i++) {
            device.upgradeFirmware[i] = (byte) (i * 7);
        }
        return device;
    }

    /** From the pump's screen through its settings, the offered 1.1 is updated to its success panel. */
    private static BreastPumpInfoActivity update(BreastPumpActivity pumps) {
        click(pumps, R.id.menu);
        // waitForNext returns the Intent that the menu tap started, and open builds the
        // information activity from it.
        BreastPumpInfoActivity info = open(BreastPumpInfoActivity.class, waitForNext(pumps));
        click(info, R.id.rl_update);
        BreastPumpUpdateInfoActivity screen = open(BreastPumpUpdateInfoActivity.class, waitForNext(info));
        // The version label reads 1.1 only after the cloud's offer has reached the screen.
        waitFor(() -> "1.1".equals(((TextView) screen.findViewById(R.id.tv_version)).getText().toString()));
        // as a user does, the update is started once the screen has the home's answer with the pump's uuid
        waitFor(() -> !"".equals(ReflectionHelpers.getField(screen, "mUuId")));
        // Tapping update starts the download and the hand-off to the pump.
        click(screen, R.id.bt_update);
        // Returns only once the success panel shows; callers then compare the pump's firmware with
        // the offered bytes.
        waitFor(() -> screen.findViewById(R.id.rl_update_success).getVisibility() == View.VISIBLE);
        // The information screen is returned so a caller can open the update again from it.
        return info;
    }

    @Test
    public void updateDownloadsTheOfferedFirmwareAndTheLinkedPumpGetsIt() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        StandInBleDevice pump = new StandInBleDevice("AA:BB:CC:DD:EF:70", "uzwpunm3", "uuidpump00000070", "abc123",
                "0123456789abcdef0123456789abcdef");
        // Each test signs up its own phone number, so the cloud holds a separate user and home for
        // each test.
        CloudStore.Device device = offerUpdate(pump, "13900000170");
        String devId = device.devId;

        // from the login to the home's list, the pump's screen links it, its settings open the update
        ActivityController<HomeActivity> home = AppTestSupport.homeWithDeviceList(AppTestSupport.logIn("13900000170", "Abc123"), 2);
        // The pump activity is built from the Intent that tapping the Pump row produces.
        ActivityController<BreastPumpActivity> pumps = Robolectric.buildActivity(BreastPumpActivity.class, tapDevice(home.get(), "Pump")).setup();
        click(pumps.get(), R.id.breast_pump_connect);
        // The update is started only once the SDK reports the pump linked locally.
        waitFor(() -> ThingHomeSdk.getBleManager().isBleLocalOnline(devId));
        BreastPumpInfoActivity info = update(pumps.get());
        // The pump holds, byte for byte, what the cloud offered.
        assertArrayEquals(device.upgradeFirmware, pump.getFirmware());
        // the cloud holds the pump's new version and offers that update no more
        waitFor(() -> "1.1".equals(device.verSw));
        // Reopens the update from the same information screen, now that the cloud records 1.1.
        click(info, R.id.rl_update);
        BreastPumpUpdateInfoActivity again = open(BreastPumpUpdateInfoActivity.class, waitForNext(info));
        // the app passes no update to the screen: the up-to-date panel stays once the cloud answered
        waitFor(() -> !again.getString(R.string.tv_device_version).equals(((TextView) again.findViewById(R.id.tv_main)).getText().toString())
                && again.findViewById(R.id.rl_update_finish).getVisibility() == View.VISIBLE);
        pumps.pause().stop().destroy();
        home.pause().stop().destroy();
    }

    @Test
    public void aModeReportedDuringTheUpdateReachesThePageTheCacheAndTheCloudByName() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        StandInBleDevice pump = new StandInBleDevice("AA:BB:CC:DD:EF:71", "uzwpunm3", "uuidpump00000071", "abc123",
                "0123456789abcdef0123456789abcdef");
        // Mode dp 4 starts at 0, which the wait below expects to read as lactation.
        pump.setDp(4, 4, new byte[]{0});
        CloudStore.Device device = offerUpdate(pump, "13900000171");
        String devId = device.devId;

        // linked from its page in lactation mode, the pump is then switched on itself to breast sucking
        ActivityController<HomeActivity> home = AppTestSupport.homeWithDeviceList(AppTestSupport.logIn("13900000171", "Abc123"), 2);
        ActivityController<BreastPumpActivity> pumps = Robolectric.buildActivity(BreastPumpActivity.class, tapDevice(home.get(), "Pump")).setup();
        click(pumps.get(), R.id.breast_pump_connect);
        waitFor(() -> ThingHomeSdk.getBleManager().isBleLocalOnline(devId));
        // Moves the main looper's clock 11 s ahead, so work posted with a delay after the link
        // runs without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        TextView mode = pumps.get().findViewById(R.id.use_mode);
        // Both the cloud's dp 4 and the page's mode label must show lactation before the pump's
        // value is changed.
        waitFor(() -> "lactation".equals(device.dps.get("4")) && pumps.get().getString(R.string.bp_lactation_mode).equals(mode.getText().toString()));
        // Set directly on the pump after the app has read 0, so the app can learn the new value
        // only from a later report.
        pump.setDp(4, 4, new byte[]{1});

        // the update's link reports all the pump's dps: the mode arrives by its name
        update(pumps.get());
        waitFor(() -> pumps.get().getString(R.string.bp_suckling_mode).equals(mode.getText().toString()));
        // The SDK's cached DeviceBean holds the mode by its name, breast_sucking, not as the raw
        // value 1.
        assertEquals("breast_sucking", ThingHomeSdk.getDataInstance().getDeviceBean(devId).getDps().get("4"));
        // The cloud's copy arrives later, so it is waited for rather than asserted at once.
        waitFor(() -> "breast_sucking".equals(device.dps.get("4")));
        pumps.pause().stop().destroy();
        home.pause().stop().destroy();
    }

    @Test
    public void theUpdateRunsWhereSizesAreWrittenWithADecimalComma() {
        // Saved so finally can restore it; the default locale is process-wide and would otherwise
        // carry into later tests.
        Locale locale = Locale.getDefault();
        // The German locale writes decimals with a comma, so a size formatted with the default
        // locale reads like 0,00.
        Locale.setDefault(Locale.GERMANY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        StandInBleDevice pump = new StandInBleDevice("AA:BB:CC:DD:EF:72", "uzwpunm3", "uuidpump00000072", "abc123",
                "0123456789abcdef0123456789abcdef");
        CloudStore.Device device = offerUpdate(pump, "13900000176");
        String devId = device.devId;
        ActivityController<HomeActivity> home = AppTestSupport.homeWithDeviceList(AppTestSupport.logIn("13900000176", "Abc123"), 2);
        ActivityController<BreastPumpActivity> pumps = Robolectric.buildActivity(BreastPumpActivity.class, tapDevice(home.get(), "Pump")).setup();
        // The try makes sure the locale, the link and the activities are reset even when a wait or
        // an assertion throws.
        try {
            // the package size reads "0,00" MB; the progress of the update goes on to its success panel
            click(pumps.get(), R.id.breast_pump_connect);
            waitFor(() -> ThingHomeSdk.getBleManager().isBleLocalOnline(devId));
            update(pumps.get());
            assertArrayEquals(device.upgradeFirmware, pump.getFirmware());
        } finally {
            Locale.setDefault(locale);
            // Unlinks the pump before its screens are destroyed.
            ThingHomeSdk.getBleManager().disconnectLinkedIds(Collections.singletonList(devId));
            pumps.pause().stop().destroy();
            home.pause().stop().destroy();
        }
    }
}
