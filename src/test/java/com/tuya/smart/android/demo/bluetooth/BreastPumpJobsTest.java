/*
 * Drives both pump control activities against one StandInBleDevice pump. setUp grants the
 * Bluetooth permissions and turns the adapter on. It then puts a home holding one DeviceBean into
 * HomeBeanCache, and FamilySpHelper stores that bean as the pump of both models. connectAndStart
 * opens the given activity with the home id and checks the page's labels. It taps connect, waits
 * until the BLE manager reports the device locally online, then taps start and waits until the
 * pump holds a value for dp 2. tearDown unlinks the device, closes the activity and empties the
 * cache, in that order.
 */
package com.tuya.smart.android.demo.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
import com.tuya.smart.android.demo.family.FamilySpHelper;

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
 * The pump control screens of both pump models on the stand-in BLE pump, as the program's start
 * sets the SDK up: the pump stored for the home is linked from the screen's connect button, and
 * the start button then sends "start" (data point 2) to it.
 */
@RunWith(RobolectricTestRunner.class)
public class BreastPumpJobsTest {

    private static final long HOME_ID = 11L;
    /**
     * Shared by all instances, and JUnit builds a new instance per test method, so each test takes
     * the next value. DEV_ID is initialised before the pump's initialiser increments the counter.
     * So the first instance gets pumpdev48, where 0x30 is printed in decimal, and a MAC ending in
     * 30, where it is printed in hex.
     */
    private static int next = 0x30;

    // a new device id per test: the pump pages are kept for the process and stay registered
    private final String DEV_ID = "pumpdev" + next;

    // a new address per test: the BLE client keeps its links across tests
    private final StandInBleDevice pump = new StandInBleDevice(String.format("AA:BB:CC:DD:EF:%02X", next++),
            "keypump1", "uuidpump00000001");
    /**
     * Set by connectAndStart and still null if a test stops before building the activity, hence
     * the null check in tearDown.
     */
    private ActivityController<? extends android.app.Activity> controller;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The pump must accept connections before the connect button tries to link it.
        StandInBleDeviceShadowBinder.acceptConnections(pump);
        DeviceBean bean = new DeviceBean();
        bean.setDevId(DEV_ID);
        bean.setName("Pump");
        // MAC and uuid are copied from the pump, so the stored device and the pump object agree on
        // both.
        bean.setMac(pump.getMac());
        bean.setUuid(pump.getUuid());
        HomeBean home = new HomeBean();
        home.setHomeId(HOME_ID);
        // Wrapped in an ArrayList because Collections.singletonList returns a list that cannot be
        // changed.
        home.setDeviceList(new ArrayList<>(Collections.singletonList(bean)));
        HomeBeanCache.getInstance().putHome(HOME_ID, home);
        // Stored under both models' keys, so either activity finds this one pump.
        new FamilySpHelper().putBreastPumpDev1(bean);
        new FamilySpHelper().putNewBreastPumpDev1(bean);
    }

    @After
    public void tearDown() {
        // Unlinks before the activity is destroyed, so no link carries over into the next test.
        ThingHomeSdk.getBleManager().disconnectLinkedIds(Collections.singletonList(DEV_ID));
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        HomeBeanCache.getInstance().clear();
    }

    /** The view is laid out on the screen with a height and reads the words. */
    private static void assertShows(TextView view, String words) {
        // isShown alone is also true for a view of zero height, so the height check makes sure the
        // view takes space on screen.
        assertTrue(view.isShown() && view.getHeight() > 0);
        assertEquals(words, view.getText().toString());
    }

    private void connectAndStart(Class<? extends android.app.Activity> screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("homeId", HOME_ID);
        // setup() runs the activity through create, start and resume, so its fragments and views
        // exist after this line.
        controller = Robolectric.buildActivity(screen, intent).setup();
        android.app.Activity activity = controller.get();
        // one pump in the home: no second pump tab
        assertEquals(View.GONE, activity.findViewById(R.id.device_2).getVisibility());
        // The first fragment is the single pump's page.
        View page = ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager()
                .getFragments().get(0).getView();

        // the page offers the link, the modes and the start tile as words the user can read and tap
        assertTrue(page.findViewById(R.id.breast_pump_connect).isShown());
        assertShows(page.findViewById(R.id.connect_message), activity.getString(R.string.connect_msg1));
        assertShows(page.findViewById(R.id.lactation), activity.getString(R.string.bp_mode_lactation));
        assertShows(page.findViewById(R.id.tv_start), activity.getString(R.string.str_start));

        page.findViewById(R.id.breast_pump_connect).performClick();
        // Start is tapped only after the manager reports the device online.
        AppTestSupport.waitFor(() -> ThingHomeSdk.getBleManager().isBleLocalOnline(DEV_ID));

        page.findViewById(R.id.ll_start).performClick();
        // Waits for dp 2 to reach the pump, then checks that it holds the single byte 1.
        AppTestSupport.waitFor(() -> pump.getDps().get(2) != null);
        assertArrayEquals(new byte[]{1}, pump.getDps().get(2));
    }

    @Test
    public void firstModelConnectLinksThePumpAndStartSendsStart() {
        connectAndStart(BreastPumpActivity.class);
    }

    @Test
    public void newModelConnectLinksThePumpAndStartSendsStart() {
        connectAndStart(NewBreastPumpActivity.class);
    }
}
