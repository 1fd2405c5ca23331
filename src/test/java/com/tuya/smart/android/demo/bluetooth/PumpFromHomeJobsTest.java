package com.tuya.smart.android.demo.bluetooth;

import static com.tuya.smart.android.demo.AppTestSupport.click;
import static com.tuya.smart.android.demo.AppTestSupport.tapDevice;
import static com.tuya.smart.android.demo.AppTestSupport.waitFor;
import static com.tuya.smart.android.demo.AppTestSupport.waitForNext;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;

import com.calverex.sdk.ble.core.StandInBleDeviceShadowBinder;
import com.calverex.smart.android.user.api.IBaseUser;
import com.calverex.smart.ble.standin.StandInBleDevice;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.jaygoo.widget.RangeSeekBar;
import com.tuya.smart.android.demo.AppTestSupport;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.HomeActivity;
import com.tuya.smart.android.demo.base.widget.ControlViewpger;
import com.tuya.smart.android.demo.bluetooth.fragment.NewBreastPump1Fragment;
import com.tuya.smart.android.demo.bluetooth.fragment.NewBreastPump2Fragment;
import com.tuya.smart.android.demo.cloud.CloudStore;
import com.tuya.smart.android.demo.cloud.StandInCloud;
import com.tuya.smart.android.demo.family.FamilySpHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The pump screens as the home's device list opens them: a pump of the first model (uzwpunm3)
 * opens its own screen (also when it is the home's only one), whose menu opens the shown pump's
 * information; a pump of the new models opens the new pump screen, on the page of the pump tapped.
 * Linked from its screen, a pump shows the mode, level, battery and run time it reports, and its
 * start button starts and then stops it; a new pump that the list linked shows the same, and gets
 * the level that its bar shows.
 */
@RunWith(RobolectricTestRunner.class)
public class PumpFromHomeJobsTest {
    private static final String MUM = "13900000172";
    private ActivityController<HomeActivity> homeScreen;
    private ActivityController<BreastPumpActivity> pumps;
    private ActivityController<NewBreastPumpActivity> newPumps;
    /** The two pumps of the first model and the new pumps with a stand-in, by device id. */
    private final Map<String, String> pumpNames = new HashMap<>();
    private long homeId;
    private String wearable;

    @Before
    public void setUp() {
        AppTestSupport.cleanCloud();
        AppTestSupport.signUp(MUM, "Abc123");
        homeId = AppTestSupport.createHome("Flat", "Nursery").getHomeId();
        pumpNames.put(StandInCloud.store().addDevice(homeId, "Pump A", "uzwpunm3", null), "Pump A");
        pumpNames.put(StandInCloud.store().addDevice(homeId, "Pump B", "uzwpunm3", null), "Pump B");
        wearable = StandInCloud.store().addDevice(homeId, "Wearable", "i6gsjfyf", null);
        ((IBaseUser) ThingHomeSdk.getUserInstance()).removeUser();
    }

    @After
    public void tearDown() {
        ThingHomeSdk.getBleManager().disconnectLinkedIds(Arrays.asList(pumpNames.keySet().toArray(new String[0])));
        if (pumps != null) {
            pumps.pause().stop().destroy();
        }
        if (newPumps != null) {
            newPumps.pause().stop().destroy();
        }
        if (homeScreen != null) {
            homeScreen.pause().stop().destroy();
        }
    }

    @Test
    public void eachPumpModelOpensItsScreen() {
        homeScreen = AppTestSupport.signInToDeviceList(MUM, "Abc123", 4);
        Intent first = tapDevice(homeScreen.get(), "Pump A");
        assertEquals(BreastPumpActivity.class.getName(), first.getComponent().getClassName());
        assertEquals(NewBreastPumpActivity.class.getName(), tapDevice(homeScreen.get(), "Wearable").getComponent().getClassName());

        // the first model's screen: its menu opens the information of the pump shown, by its name
        pumps = Robolectric.buildActivity(BreastPumpActivity.class, first).setup();
        click(pumps.get(), R.id.menu);
        Intent info = waitForNext(pumps.get());
        assertEquals(BreastPumpInfoActivity.class.getName(), info.getComponent().getClassName());
        String shown = new FamilySpHelper().getBreastPumpDev1().getDevId();
        assertEquals(shown, info.getStringExtra(BreastPumpInfoActivity.DEV_ID));
        BreastPumpInfoActivity infoScreen = AppTestSupport.open(BreastPumpInfoActivity.class, info);
        assertEquals(pumpNames.get(shown), ((TextView) infoScreen.findViewById(R.id.tv_device_name)).getText().toString());
    }

    @Test
    public void aHomeWithOnePumpOpensThatPump() {
        // Pump B is in no home: the home holds one pump of the first model
        String pumpB = pumpNames.entrySet().stream().filter(e -> e.getValue().equals("Pump B")).findFirst().get().getKey();
        StandInCloud.store().device(pumpB).gid = 0;
        homeScreen = AppTestSupport.signInToDeviceList(MUM, "Abc123", 3);
        pumps = Robolectric.buildActivity(BreastPumpActivity.class, tapDevice(homeScreen.get(), "Pump A")).setup();

        // one pump page, and its menu opens the information of Pump A
        assertEquals(View.VISIBLE, pumps.get().findViewById(R.id.device_1).getVisibility());
        assertEquals(View.GONE, pumps.get().findViewById(R.id.device_2).getVisibility());
        click(pumps.get(), R.id.menu);
        BreastPumpInfoActivity infoScreen = AppTestSupport.open(BreastPumpInfoActivity.class, waitForNext(pumps.get()));
        assertEquals("Pump A", ((TextView) infoScreen.findViewById(R.id.tv_device_name)).getText().toString());
    }

    @Test
    public void aLinkedPumpShowsItsModeAndLevelAndStartThenStops() {
        bluetoothOn();
        // a stand-in pump for each pump of the home: in bionic (suck) mode at level 2, not running
        Map<String, StandInBleDevice> devices = new HashMap<>();
        int n = 0;
        for (String devId : pumpNames.keySet()) {
            StandInBleDevice pump = new StandInBleDevice(String.format("AA:BB:CC:DD:ED:%02X", 0x20 + n),
                    "uzwpunm3", "uuidpumpfromhom" + n++);
            pump.setDp(2, 1, new byte[]{0});
            pump.setDp(4, 4, new byte[]{2});
            pump.setDp(7, 2, new byte[]{0, 0, 0, 2});
            // 66 % battery, 600 s run
            pump.setDp(15, 2, new byte[]{0, 0, 0, 66});
            pump.setDp(13, 2, new byte[]{0, 0, 2, 88});
            StandInBleDeviceShadowBinder.acceptConnections(pump);
            CloudStore.Device record = StandInCloud.store().device(devId);
            record.uuid = pump.getUuid();
            record.extra.put("mac", pump.getMac());
            devices.put(devId, pump);
        }
        homeScreen = AppTestSupport.signInToDeviceList(MUM, "Abc123", 4);
        pumps = Robolectric.buildActivity(BreastPumpActivity.class, tapDevice(homeScreen.get(), "Pump A")).setup();
        String devId = new FamilySpHelper().getBreastPumpDev1().getDevId();
        StandInBleDevice pump = devices.get(devId);
        View page = pumps.get().getSupportFragmentManager().getFragments().get(0).getView();

        page.findViewById(R.id.breast_pump_connect).performClick();
        waitFor(() -> ThingHomeSdk.getBleManager().isBleLocalOnline(devId));
        // the panel opens 10 s after the link, with what the pump reported
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        waitFor(() -> page.findViewById(R.id.breast_pump_show).getVisibility() == View.VISIBLE);
        assertEquals(pumps.get().getString(R.string.bp_bionics_mode), ((TextView) page.findViewById(R.id.use_mode)).getText().toString());
        RangeSeekBar level = page.findViewById(R.id.suck_seekbar);
        assertEquals(View.VISIBLE, level.getVisibility());
        assertEquals(20f, level.getRangeSeekBarState()[0].value, 0.01f);
        waitFor(() -> "66".equals(((TextView) page.findViewById(R.id.tv_battery)).getText().toString()));
        assertEquals("00:10", ((TextView) page.findViewById(R.id.use_time)).getText().toString());

        page.findViewById(R.id.ll_start).performClick();
        waitFor(() -> pumps.get().getString(R.string.str_stop).equals(((TextView) page.findViewById(R.id.tv_start)).getText().toString()));
        assertArrayEquals(new byte[]{1}, pump.getDps().get(2));
        page.findViewById(R.id.ll_start).performClick();
        waitFor(() -> pumps.get().getString(R.string.str_start).equals(((TextView) page.findViewById(R.id.tv_start)).getText().toString()));
        assertArrayEquals(new byte[]{0}, pump.getDps().get(2));
    }

    /**
     * A stand-in for the new pump devId that the home's list links (the cloud reads a BLE device
     * offline until the app links it): switched on, not running, in bionic (suck) mode, run for
     * 10 minutes, its battery at the percentage given.
     */
    private StandInBleDevice newPump(String devId, String mac, int battery) {
        CloudStore.Device record = StandInCloud.store().device(devId);
        StandInBleDevice pump = new StandInBleDevice(mac, record.productId, "uuidnewpump" + mac.substring(15) + "abc");
        pump.setDp(1, 1, new byte[]{1});
        pump.setDp(2, 1, new byte[]{0});
        pump.setDp(4, 4, new byte[]{2});
        pump.setDp(13, 2, new byte[]{0, 0, 0, 10});
        pump.setDp(15, 2, new byte[]{0, 0, 0, (byte) battery});
        StandInBleDeviceShadowBinder.acceptConnections(pump);
        record.uuid = pump.getUuid();
        record.extra.put("mac", pump.getMac());
        record.online = false;
        pumpNames.put(devId, record.name);
        return pump;
    }

    private View shownPage() {
        ControlViewpger pages = newPumps.get().findViewById(R.id.home_fragment_container);
        return ((FragmentPagerAdapter) pages.getAdapter()).getItem(pages.getCurrentItem()).getView();
    }

    private static void bluetoothOn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /** Two new pumps in the home (batteries 66 and 42); the list links them and the second's row opens the pages. */
    private StandInBleDevice openTheSecondPump(String firstMac, String secondMac) {
        bluetoothOn();
        String second = StandInCloud.store().addDevice(homeId, "Wearable 2", "uzunb3as", null);
        newPump(wearable, firstMac, 66);
        StandInBleDevice pump = newPump(second, secondMac, 42);
        homeScreen = AppTestSupport.signInToDeviceList(MUM, "Abc123", 5);
        waitFor(() -> ThingHomeSdk.getBleManager().isBleLocalOnline(second));
        newPumps = Robolectric.buildActivity(NewBreastPumpActivity.class, tapDevice(homeScreen.get(), "Wearable 2")).setup();
        return pump;
    }

    /** Touches the level bar where it reads value (0 to 80) and lets it go there. */
    private static void release(RangeSeekBar bar, float value) {
        float r = 12 * bar.getResources().getDisplayMetrics().density;
        float x = bar.getPaddingLeft() + r + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight() - 2 * r) * value / 80f;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 10, 0));
    }

    @Test
    public void aNewPumpTheListLinkedShowsItsStateAndLevelAndStartThenStops() {
        bluetoothOn();
        StandInBleDevice pump = newPump(wearable, "AA:BB:CC:DD:ED:40", 66);
        homeScreen = AppTestSupport.signInToDeviceList(MUM, "Abc123", 4);
        waitFor(() -> ThingHomeSdk.getBleManager().isBleLocalOnline(wearable));
        newPumps = Robolectric.buildActivity(NewBreastPumpActivity.class, tapDevice(homeScreen.get(), "Wearable")).setup();
        View page = shownPage();

        // the page shows the state that the pump reported when the list linked it
        waitFor(() -> page.findViewById(R.id.breast_pump_show).getVisibility() == View.VISIBLE);
        assertEquals(newPumps.get().getString(R.string.bp_bionics_mode), ((TextView) page.findViewById(R.id.use_mode)).getText().toString());
        assertEquals("66", ((TextView) page.findViewById(R.id.tv_battery)).getText().toString());
        assertEquals(newPumps.get().getString(R.string.str_shutdown), ((TextView) page.findViewById(R.id.tv_switch)).getText().toString());
        assertEquals(newPumps.get().getString(R.string.str_start), ((TextView) page.findViewById(R.id.tv_start)).getText().toString());

        // the level bar released on "7" sends level 7 of the mode (dp 7)
        release(page.findViewById(R.id.neil_seekbar), 65);
        waitFor(() -> Arrays.equals(new byte[]{0, 0, 0, 7}, pump.getDps().get(7)));

        page.findViewById(R.id.ll_start).performClick();
        waitFor(() -> newPumps.get().getString(R.string.str_stop).equals(((TextView) page.findViewById(R.id.tv_start)).getText().toString()));
        assertArrayEquals(new byte[]{1}, pump.getDps().get(2));
        page.findViewById(R.id.ll_start).performClick();
        waitFor(() -> newPumps.get().getString(R.string.str_start).equals(((TextView) page.findViewById(R.id.tv_start)).getText().toString()));
        assertArrayEquals(new byte[]{0}, pump.getDps().get(2));
        assertEquals(View.VISIBLE, page.findViewById(R.id.breast_pump_show).getVisibility());
    }

    @Test
    public void theSecondNewPumpOpensOnItsOwnPage() {
        openTheSecondPump("AA:BB:CC:DD:ED:41", "AA:BB:CC:DD:ED:42");

        // the page shown is the second pump's: its battery
        View page = shownPage();
        waitFor(() -> "42".equals(((TextView) page.findViewById(R.id.tv_battery)).getText().toString()));
    }

    @Test
    public void aNewPumpGetsTheLevelItsBarShows() {
        StandInBleDevice pump = openTheSecondPump("AA:BB:CC:DD:ED:43", "AA:BB:CC:DD:ED:44");
        View page = shownPage();
        waitFor(() -> page.findViewById(R.id.breast_pump_show).getVisibility() == View.VISIBLE);
        RangeSeekBar bar = page.findViewById(R.id.neil_seekbar);

        // released on "7", the pump gets 7, and its report leaves the thumb on "7"
        release(bar, 65);
        waitFor(() -> Arrays.equals(new byte[]{0, 0, 0, 7}, pump.getDps().get(7)));
        waitFor(() -> bar.getRangeSeekBarState()[0].value == 60f);
        assertEquals("7", bar.getLeftSeekBar().getIndicatorText());
        // and at the end of the bar, "9"
        release(bar, 80);
        waitFor(() -> Arrays.equals(new byte[]{0, 0, 0, 9}, pump.getDps().get(7)));
        assertEquals("9", bar.getLeftSeekBar().getIndicatorText());
    }

    @Test
    public void aNewPumpLevelReportedBeforeAnyModeLeavesThePageOpen() throws Exception {
        StandInBleDevice pump = openTheSecondPump("AA:BB:CC:DD:ED:47", "AA:BB:CC:DD:ED:48");
        View page = shownPage();
        waitFor(() -> page.findViewById(R.id.breast_pump_show).getVisibility() == View.VISIBLE);
        // as in an app that has read no mode of the pump yet
        java.lang.reflect.Field mode = NewBreastPump2Fragment.class.getDeclaredField("bpMode");
        mode.setAccessible(true);
        mode.set(null, null);

        // the pump reports a level (dp 5) first: the page stays, showing its pump
        pump.changeDp(5, 2, new byte[]{0, 0, 0, 4});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.breast_pump_show).getVisibility());
        assertEquals("42", ((TextView) page.findViewById(R.id.tv_battery)).getText().toString());
    }

    @Test
    public void theFirstNewPumpsLevelReportedBeforeAnyModeLeavesThePageOpen() throws Exception {
        bluetoothOn();
        StandInBleDevice pump = newPump(wearable, "AA:BB:CC:DD:ED:49", 66);
        homeScreen = AppTestSupport.signInToDeviceList(MUM, "Abc123", 4);
        waitFor(() -> ThingHomeSdk.getBleManager().isBleLocalOnline(wearable));
        newPumps = Robolectric.buildActivity(NewBreastPumpActivity.class, tapDevice(homeScreen.get(), "Wearable")).setup();
        View page = shownPage();
        waitFor(() -> page.findViewById(R.id.breast_pump_show).getVisibility() == View.VISIBLE);
        // as in an app that has read no mode of the pump yet
        java.lang.reflect.Field mode = NewBreastPump1Fragment.class.getDeclaredField("bpMode");
        mode.setAccessible(true);
        mode.set(null, null);

        // the pump reports a level (dp 5) first: the page stays, showing its pump
        pump.changeDp(5, 2, new byte[]{0, 0, 0, 4});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.breast_pump_show).getVisibility());
        assertEquals("66", ((TextView) page.findViewById(R.id.tv_battery)).getText().toString());
    }

    @Test
    public void aNewPumpPageShowsTheLevelOfAPumpTheListLinked() {
        bluetoothOn();
        String second = StandInCloud.store().addDevice(homeId, "Wearable 2", "uzunb3as", null);
        // both pumps in lactation mode at level 4
        for (StandInBleDevice pump : Arrays.asList(newPump(wearable, "AA:BB:CC:DD:ED:45", 66),
                newPump(second, "AA:BB:CC:DD:ED:46", 42))) {
            pump.setDp(4, 4, new byte[]{0});
            pump.setDp(5, 2, new byte[]{0, 0, 0, 4});
        }
        homeScreen = AppTestSupport.signInToDeviceList(MUM, "Abc123", 5);
        waitFor(() -> ThingHomeSdk.getBleManager().isBleLocalOnline(wearable) && ThingHomeSdk.getBleManager().isBleLocalOnline(second));
        newPumps = Robolectric.buildActivity(NewBreastPumpActivity.class, tapDevice(homeScreen.get(), "Wearable 2")).setup();

        // each pump's page shows "4"
        for (int device : new int[]{R.id.device_2, R.id.device_1}) {
            click(newPumps.get(), device);
            View page = shownPage();
            waitFor(() -> page.findViewById(R.id.breast_pump_show).getVisibility() == View.VISIBLE);
            assertEquals(newPumps.get().getString(R.string.bp_lactation_mode), ((TextView) page.findViewById(R.id.use_mode)).getText().toString());
            assertEquals("4", ((RangeSeekBar) page.findViewById(R.id.neil_seekbar)).getLeftSeekBar().getIndicatorText());
        }
    }
}
