/*
 * Drives the add-device BLE search screens with devices from StandInBleDeviceShadowBinder and with
 * StandInCloud's store. setUp resets the cloud, signs up, creates a home, grants the Bluetooth
 * permissions and enables the adapter. The helpers build on each other: device makes the
 * advertising devices, search opens a screen through its add-device row and waits for its list,
 * and tapFirst and pairsAndGoesHome pair a device and check the home through homeDetail.
 * holdProductInfo and release control when the cloud describes a device, so some tests can fix the
 * order of events. tearDown restores the cloud handler and closes the screen kept in controller.
 */
package com.tuya.smart.android.demo.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calverex.sdk.ble.core.StandInBleDeviceShadowBinder;
import com.calverex.smart.ble.standin.StandInBleDevice;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.ConfigProductInfoBean;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.tuya.smart.android.demo.AppTestSupport;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.HomeActivity;
import com.tuya.smart.android.demo.cloud.StandInCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;

/**
 * The BLE search screens of the add-device screen (sleep monitor, new pump, sock, warmer): each
 * scans through the BLE operator, lists the stand-in devices of its own product that the cloud
 * describes, and a tap pairs the device of the row into the current home and returns to the
 * home screen, whose row of the paired device opens its own screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BleSearchJobsTest {

    /**
     * Last byte of every address made here. It is static and incremented for each device, so
     * addresses stay distinct across tests in the process; the first device gets
     * "AA:BB:CC:DD:E1:10".
     */
    private static int next = 0x10;
    private long homeId;
    /**
     * The search screen opened last, kept so tearDown can destroy it and so stop its scan.
     */
    private ActivityController<? extends Activity> controller;
    /**
     * The original product-info handler, saved by holdProductInfo; when it is non-null the handler
     * has been replaced and must be put back.
     */
    private StandInCloud.Handler productInfo;
    /**
     * Written by the held cloud call and polled by the test thread, hence volatile.
     */
    private volatile boolean held;
    /**
     * Set in release while it holds the store's lock; the held call reads it between waits.
     */
    private boolean released;

    @Before
    public void setUp() {
        AppTestSupport.cleanCloud();
        AppTestSupport.signUp("13900000171", "Abc123");
        homeId = AppTestSupport.createHome("Flat", "Nursery").getHomeId();
        // Both Bluetooth runtime permissions are granted so the screens' permission checks pass
        // without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /**
     * Closing the screen stops its scan (the scanner is one for the process). Idling first runs
     * what a click posted (ButterKnife re-enables clicks for the whole process that way).
     */
    @After
    public void tearDown() {
        // Releasing first lets any held call finish before the original handler is registered
        // again.
        if (productInfo != null) {
            release();
            StandInCloud.register("thing.m.product.info.get", productInfo);
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** A stand-in device of the product that advertises and, if reachable, accepts connections. */
    private StandInBleDevice device(String productId, String uuid, boolean reachable) {
        StandInBleDevice device = new StandInBleDevice(String.format("AA:BB:CC:DD:E1:%02X", next++), productId, uuid);
        StandInBleDeviceShadowBinder.advertise(device);
        if (reachable) {
            // An unreachable device still advertises, so it is listed, but a connection to it
            // fails.
            StandInBleDeviceShadowBinder.acceptConnections(device);
        }
        return device;
    }

    /** Opens the search screen behind the add-device row and waits until its list shows count rows. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T search(int row, Class<T> screen, int count) {
        // Each call opens a new add-device screen. The class-name assert guards against a row that
        // leads to the wrong screen. With count 0 the wait passes as soon as the list is empty,
        // which the held-product-info test relies on.
        AddDeviceMainActivity main = AppTestSupport.open(AddDeviceMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddDeviceMainActivity.class));
        AppTestSupport.click(main, row);
        Intent intent = AppTestSupport.waitForNext(main);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> opened = Robolectric.buildActivity(screen, intent).setup();
        controller = opened;
        T activity = opened.get();
        ListView list = activity.findViewById(R.id.blue_tooth_list_view);
        AppTestSupport.waitFor(() -> list.getAdapter().getCount() == count);
        return activity;
    }

    private void tapFirst(Activity activity) {
        ListView list = activity.findViewById(R.id.blue_tooth_list_view);
        // Clicks position 0 with a null view and id 0, standing in for a tap on the first row.
        list.performItemClick(null, 0, 0);
        // Idling runs what the click posted on the main looper before the caller looks for the
        // next screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private HomeBean homeDetail() {
        // The same one-slot pattern as in setUp. On error the slot holds a String, so the cast on
        // return throws and the test fails.
        final Object[] result = new Object[1];
        ThingHomeSdk.newHomeInstance(homeId).getHomeDetail(new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                result[0] = bean;
            }

            @Override
            public void onError(String code, String msg) {
                result[0] = code;
            }
        });
        AppTestSupport.waitFor(() -> result[0] != null);
        return (HomeBean) result[0];
    }

    private boolean bound(String uuid) {
        // Reads the home again on every call, so the result reflects what the cloud holds now.
        for (DeviceBean bean : homeDetail().getDeviceList()) {
            if (uuid.equals(bean.getUuid())) {
                return true;
            }
        }
        return false;
    }

    /** Pairs the only listed device and checks that the home screen follows and the home holds it. */
    private Intent pairsAndGoesHome(Activity activity, StandInBleDevice device) {
        tapFirst(activity);
        // Pairing ends by starting the home screen; the next started intent must name
        // HomeActivity.
        Intent home = AppTestSupport.waitForNext(activity);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(bound(device.getUuid()));
        return home;
    }

    /** The home screen's row of the device paired with its product's name opens this screen. */
    private void itsRowOpens(Intent home, String productId, Class<? extends Activity> screen) {
        ActivityController<HomeActivity> homeScreen = AppTestSupport.homeWithDeviceList(home, 2);
        // The row is found by the name "Device " plus the product id, which is the name the
        // pairing gives it here.
        assertEquals(screen.getName(), AppTestSupport.tapDevice(homeScreen.get(), "Device " + productId)
                .getComponent().getClassName());
        // The home screen is destroyed here, because controller only tracks the search screen.
        homeScreen.pause().stop().destroy();
    }

    @Test
    public void theSleepMonitorRowListsOnlySleepMonitorsAndPairsTheTappedOne() {
        AddDeviceMainActivity main = AppTestSupport.open(AddDeviceMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddDeviceMainActivity.class));
        // The row with the id rl_add_pump is labelled Sleep monitor on screen.
        assertEquals("Sleep monitor", ((TextView) main.findViewById(R.id.rl_add_pump)).getText().toString());
        StandInBleDevice pump = device("vck8jak2", "uuidpump00000011", true);
        // A sock also advertises, but the count of one shows the search lists only devices of its
        // own product.
        device("1pkdoam1", "uuidsock00000011", true);
        AddDeviceBlueToothSearchActivity<?> screen = search(R.id.rl_add_pump, AddDeviceBlueToothSearchActivity.class, 1);
        // Once a device is listed, the searching panel is hidden and the device list is shown.
        assertEquals(View.GONE, screen.findViewById(R.id.rl_search).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_device_list).getVisibility());
        pairsAndGoesHome(screen, pump);
    }

    @Test
    public void theNewPumpSearchPairsANewPump() {
        StandInBleDevice pump = device("uzunb3as", "uuidnewpump00012", true);
        Intent home = pairsAndGoesHome(search(R.id.rl_add_new_pump, AddDeviceNewPumpSearchActivity.class, 1), pump);
        // bound with its address and its product's category: a pump
        for (DeviceBean bean : homeDetail().getDeviceList()) {
            assertEquals(pump.getMac(), bean.getMac());
        }
        itsRowOpens(home, "uzunb3as", com.tuya.smart.android.demo.bluetooth.NewBreastPumpActivity.class);
    }

    @Test
    public void theNewPumpSearchPairsTheRowTapped() {
        // the home's pump still advertises beside a new one: the row of the new one pairs it
        StandInCloud.store().addDevice(homeId, "Pump 1", "i6gsjfyf", null);
        // The home's pump advertises with the same product as the stored "Pump 1", so the search
        // lists two rows.
        device("i6gsjfyf", "uuidnewpump00017", true);
        StandInBleDevice second = device("uzunb3as", "uuidnewpump00018", true);
        AddDeviceNewPumpSearchActivity screen = search(R.id.rl_add_new_pump, AddDeviceNewPumpSearchActivity.class, 2);
        ListView list = screen.findViewById(R.id.blue_tooth_list_view);
        // The row order is not fixed, so the row is chosen by the bean's name: 0 if the first row
        // is "Device uzunb3as", otherwise 1.
        int row = ((ConfigProductInfoBean) list.getAdapter().getItem(0)).getName().equals("Device uzunb3as") ? 0 : 1;
        list.performItemClick(null, row, row);
        AppTestSupport.waitForNext(screen);
        assertTrue(bound(second.getUuid()));
    }

    /**
     * The cloud answers the product info of the device only after release(); the call runs with
     * the cloud's store locked, so it waits on the store.
     */
    private void holdProductInfo(String uuid) {
        Object store = StandInCloud.store();
        // HANDLERS is read by reflection so the registered handler can be saved before it is
        // replaced.
        Map<String, StandInCloud.Handler> handlers = ReflectionHelpers.getStaticField(StandInCloud.class, "HANDLERS");
        productInfo = handlers.get("thing.m.product.info.get");
        // Only the call for the given uuid is held; calls for any other device pass straight
        // through to the original handler.
        StandInCloud.register("thing.m.product.info.get", r -> {
            if (uuid.equals(r.post.getString("uuid"))) {
                held = true;
                // wait(100) gives up the store's monitor, so release() can take it; released is
                // rechecked every 100 ms until a deadline 20 s away.
                long end = System.currentTimeMillis() + 20000;
                while (!released && System.currentTimeMillis() < end) {
                    try {
                        store.wait(100);
                    } catch (InterruptedException e) {
                        // An interrupt ends the hold, and the call answers at once.
                        break;
                    }
                }
            }
            // Once released, out of time or interrupted, the call answers with the original
            // handler, so the device is described as usual.
            return productInfo.handle(r);
        });
    }

    private void release() {
        // notifyAll needs the store's monitor; it wakes the held call, which then sees released
        // set.
        synchronized (StandInCloud.store()) {
            released = true;
            StandInCloud.store().notifyAll();
        }
    }

    /**
     * A second device of the product comes into reach while the cloud still describes the first:
     * the second is listed first, and its row pairs it.
     */
    private void pairsTheRowOfTheDeviceListedFirst(int row, Class<? extends Activity> screen,
                                                   String productId, String uuid1, String uuid2) {
        // The first device advertises from the start, but its product info is held, so the screen
        // opens with nothing listed.
        device(productId, uuid1, true);
        holdProductInfo(uuid1);
        Activity activity = search(row, screen, 0);
        // held turns true once the screen has asked the cloud about the first device.
        AppTestSupport.waitFor(() -> held);
        StandInBleDevice second = new StandInBleDevice(String.format("AA:BB:CC:DD:E1:%02X", next++), productId, uuid2);
        StandInBleDeviceShadowBinder.acceptConnections(second);
        // The second device accepts connections before it comes into reach, so it can be paired
        // once it is listed.
        StandInBleDeviceShadowBinder.comeIntoReach(second);
        ListView list = activity.findViewById(R.id.blue_tooth_list_view);
        // The second device's info is not held, so it is listed alone while the first is still
        // waiting.
        AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        // Releasing lets the first device's info through, which adds the second row.
        release();
        AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
        tapFirst(activity);
        AppTestSupport.waitForNext(activity);
        // The first row is the second device, so only uuid2 may be bound, even though the first
        // device's info arrived after it.
        assertTrue(bound(uuid2));
        assertFalse(bound(uuid1));
    }

    @Test
    public void theSleepMonitorSearchPairsTheRowTappedWhateverOrderTheProductInfoComesIn() {
        pairsTheRowOfTheDeviceListedFirst(R.id.rl_add_pump, AddDeviceBlueToothSearchActivity.class,
                "vck8jak2", "uuidpump00000019", "uuidpump00000020");
    }

    @Test
    public void theWarmerSearchPairsTheRowTappedWhateverOrderTheProductInfoComesIn() {
        pairsTheRowOfTheDeviceListedFirst(R.id.rl_add_warmer, AddDeviceWarmerActivity.class,
                "z6aeepjg", "uuidwarmer000021", "uuidwarmer000022");
    }

    @Test
    public void aHomeWithTwoPumpsRefusesAThird() {
        // The home already holds one pump of each pump product, so a third pump must be refused.
        StandInCloud.store().addDevice(homeId, "Pump 1", "i6gsjfyf", null);
        StandInCloud.store().addDevice(homeId, "Pump 2", "uzunb3as", null);
        StandInBleDevice pump = device("i6gsjfyf", "uuidnewpump00013", true);
        AddDeviceNewPumpSearchActivity screen = search(R.id.rl_add_new_pump, AddDeviceNewPumpSearchActivity.class, 1);
        tapFirst(screen);
        AppTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(screen.getString(R.string.two_breast_pump_tip), ShadowToast.getTextOfLatestToast());
        // No next activity was started, so the refusal kept the user on the search screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(bound(pump.getUuid()));
    }

    @Test
    public void theSockSearchPairsASock() {
        StandInBleDevice sock = device("1pkdoam1", "uuidsock00000014", true);
        itsRowOpens(pairsAndGoesHome(search(R.id.rl_add_sock, AddDeviceSockSearchActivity.class, 1), sock),
                "1pkdoam1", com.tuya.smart.android.demo.socks.activity.SockActivity.class);
    }

    @Test
    public void theWarmerSearchPairsAWarmer() {
        StandInBleDevice warmer = device("z6aeepjg", "uuidwarmer000015", true);
        pairsAndGoesHome(search(R.id.rl_add_warmer, AddDeviceWarmerActivity.class, 1), warmer);
    }

    @Test
    public void aPumpThatCannotBeReachedShowsTheFailureAndRetrySearchesAgain() {
        StandInBleDevice pump = device("vck8jak2", "uuidpump00000016", false);
        AddDeviceBlueToothSearchActivity<?> screen = search(R.id.rl_add_pump, AddDeviceBlueToothSearchActivity.class, 1);
        tapFirst(screen);
        // popupWindow is a private field, read by reflection.
        PopupWindow popup = ReflectionHelpers.getField(screen, "popupWindow");
        // the link to the device times out on the main looper
        long end = System.currentTimeMillis() + 10000;
        // Each pass advances the main looper by 5 s of looper time so the link timeout can fire;
        // the loop gives up after 10 s of real time.
        while (!popup.isShowing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        }
        assertTrue(popup.isShowing());
        assertFalse(bound(pump.getUuid()));
        // the pop-up tells what happened and offers to try again
        View card = popup.getContentView();
        CameraPairingJobsTest.assertShows(card.findViewById(R.id.error_msg), screen.getString(R.string.care_add_fail_title));
        CameraPairingJobsTest.assertShows(card.findViewById(R.id.tv_retry_button), screen.getString(R.string.care_fw_try_again));

        // Retry closes the pop-up and searches again; the pump still advertises, so it is listed
        // once more.
        popup.getContentView().findViewById(R.id.tv_retry_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.isShowing());
        ListView list = screen.findViewById(R.id.blue_tooth_list_view);
        AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
    }
}
